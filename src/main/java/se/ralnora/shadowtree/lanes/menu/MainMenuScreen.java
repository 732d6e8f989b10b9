package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.assets.ui.LabeledButton;

/**
 * Screen containing general options.
 */
public final class MainMenuScreen extends InfoPanel {

    // Buttons
    private final Actor selectMapButton;
    private final Actor quickPlayButton;
    private final Actor helpButton;
    private final Actor settingsButton;
    private final Actor aboutButton;
    private final Actor bugReportButton;
    private final Actor rateButton;

    public MainMenuScreen() {
        Label label = new Label("TRAFFIC CONTROL", TextureAssets.getInstance().labelStyle10);
        label.c(cursorY - 50);
        label.d(m());
        label.c(1);
        e(label);

        // SelectMapButton
        selectMapButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_play"), "Select map");
        // Every button is 75 high and is followed by a 4-high divider, except the last one.
        selectMapButton.c(m(), 75);
        selectMapButton.a((m() - selectMapButton.m()) / 2, cursorY);
        e(selectMapButton);
        this.cursorY += selectMapButton.n();
        // Each divider is a new Image; reusing the variable does not reuse the actor.
        Image divideImage = new Image(TextureAssets.getInstance().markerA);
        divideImage.a(TextureAssets.darkTealTranslucent);
        divideImage.c(m(), 4);
        divideImage.a((m() - divideImage.m()) / 2, this.cursorY);
        e(divideImage);
        this.cursorY += divideImage.n();

        // QuickPlayButton
        quickPlayButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_play"), "Quick Play");
        quickPlayButton.c(m(), 75);
        quickPlayButton.a((m() - quickPlayButton.m()) / 2, cursorY);

        // HelpButton
        helpButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_help"), "Help");
        helpButton.c(m(), 75);
        helpButton.a((m() - helpButton.m()) / 2, cursorY);
        e(helpButton);
        this.cursorY += helpButton.n();
        divideImage = new Image(TextureAssets.getInstance().markerA);
        divideImage.a(TextureAssets.darkTealTranslucent);
        divideImage.c(m(), 4);
        divideImage.a((m() - divideImage.m()) / 2, this.cursorY);
        e(divideImage);
        this.cursorY += divideImage.n();

        // AboutButton
        aboutButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_info"), "About");
        aboutButton.c(m(), 75);
        aboutButton.a((m() - aboutButton.m()) / 2, cursorY);
        e(aboutButton);
        this.cursorY += aboutButton.n();
        divideImage = new Image(TextureAssets.getInstance().markerA);
        divideImage.a(TextureAssets.darkTealTranslucent);
        divideImage.c(m(), 4);
        divideImage.a((m() - divideImage.m()) / 2, this.cursorY);
        e(divideImage);
        this.cursorY += divideImage.n();

        // SettingsButton
        settingsButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_cog"), "Settings");
        settingsButton.c(m(), 75);
        settingsButton.a((m() - settingsButton.m()) / 2, cursorY);
        e(settingsButton);
        this.cursorY += settingsButton.n();
        divideImage = new Image(TextureAssets.getInstance().markerA);
        divideImage.a(TextureAssets.darkTealTranslucent);
        divideImage.c(m(), 4);
        divideImage.a((m() - divideImage.m()) / 2, this.cursorY);
        e(divideImage);
        this.cursorY += divideImage.n();

        // BugReportButton
        bugReportButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_send"), "Found a bug?");
        bugReportButton.c(m(), 75);
        bugReportButton.a((m() - bugReportButton.m()) / 2, cursorY);
        e(bugReportButton);
        this.cursorY += bugReportButton.n();
        divideImage = new Image(TextureAssets.getInstance().markerA);
        divideImage.a(TextureAssets.darkTealTranslucent);
        divideImage.c(m(), 4);
        divideImage.a((m() - divideImage.m()) / 2, this.cursorY);
        e(divideImage);
        this.cursorY += divideImage.n();

        // Rate button
        rateButton = new AnimatedBanner(TextureAssets.getInstance().getRegion("icon_android"), "Rate game");
        rateButton.c(m(), 75);
        rateButton.a((m() - rateButton.m()) / 2, cursorY);
        e(rateButton);
        this.cursorY += rateButton.n();

        // Total extent of the menu, from the top to the end of the rate button.
        this.e(this.cursorY);
    }

    public final Actor getSelectMapButton() {
        return selectMapButton;
    }

    public final Actor getQuickPlayButton() {
        return quickPlayButton;
    }

    public final Actor getHelpButton() {
        return helpButton;
    }

    public final Actor getSettingsButton() {
        return settingsButton;
    }

    public final Actor getAboutButton() {
        return aboutButton;
    }

    public final Actor getBugReportButton() {
        return bugReportButton;
    }

    public final Actor getRateButton() {
        return rateButton;
    }
}
