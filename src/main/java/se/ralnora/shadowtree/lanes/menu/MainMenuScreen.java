/*
 * Builds the main menu: a centered title, then seven full-width, 75-high buttons stacked from
 * cursorY and separated by 4-high tinted dividers. Six are LabeledButtons with an icon region from
 * TextureAssets; the last is an AnimatedBanner for rating the game. The panel only lays out the
 * buttons and exposes them through getters; click handling is attached by the caller.
 */
package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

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
        // The title is placed 50 before the current cursorY and cursorY is not advanced, so its
        // space is not counted in the height set at the end.
        label.setY(cursorY - 50);
        // Full panel width with center alignment centers the title's text within the panel.
        label.setWidth(getWidth());
        label.setAlignment(Align.center);
        add(label);

        // SelectMapButton
        selectMapButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_play"), "Select map");
        selectMapButton.setSize(getWidth(), 75);
        // The width equals getWidth(), so the centering expression gives x = 0; the same holds for
        // every row below.
        selectMapButton.setPosition((getWidth() - selectMapButton.getWidth()) / 2, cursorY);
        add(selectMapButton);
        this.cursorY += selectMapButton.getHeight();
        // One divideImage variable is reused, but each row creates and adds a fresh Image, so
        // every divider is a separate actor.
        Image divideImage = new Image(TextureAssets.getInstance().whiteBlock);
        divideImage.setColor(TextureAssets.darkTealTranslucent);
        divideImage.setSize(getWidth(), 4);
        divideImage.setPosition((getWidth() - divideImage.getWidth()) / 2, this.cursorY);
        add(divideImage);
        // Each button and its divider advance cursorY by 79.
        this.cursorY += divideImage.getHeight();

        // QuickPlayButton
        quickPlayButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_play"), "Quick Play");
        quickPlayButton.setSize(getWidth(), 75);
        quickPlayButton.setPosition((getWidth() - quickPlayButton.getWidth()) / 2, cursorY);
        add(quickPlayButton);
        this.cursorY += quickPlayButton.getHeight();
        divideImage = new Image(TextureAssets.getInstance().whiteBlock);
        divideImage.setColor(TextureAssets.darkTealTranslucent);
        divideImage.setSize(getWidth(), 4);
        divideImage.setPosition((getWidth() - divideImage.getWidth()) / 2, this.cursorY);
        add(divideImage);
        this.cursorY += divideImage.getHeight();

        // HelpButton
        helpButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_help"), "Help");
        helpButton.setSize(getWidth(), 75);
        helpButton.setPosition((getWidth() - helpButton.getWidth()) / 2, cursorY);
        add(helpButton);
        this.cursorY += helpButton.getHeight();
        divideImage = new Image(TextureAssets.getInstance().whiteBlock);
        divideImage.setColor(TextureAssets.darkTealTranslucent);
        divideImage.setSize(getWidth(), 4);
        divideImage.setPosition((getWidth() - divideImage.getWidth()) / 2, this.cursorY);
        add(divideImage);
        this.cursorY += divideImage.getHeight();

        // AboutButton
        aboutButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_info"), "About");
        aboutButton.setSize(getWidth(), 75);
        aboutButton.setPosition((getWidth() - aboutButton.getWidth()) / 2, cursorY);
        add(aboutButton);
        this.cursorY += aboutButton.getHeight();
        divideImage = new Image(TextureAssets.getInstance().whiteBlock);
        divideImage.setColor(TextureAssets.darkTealTranslucent);
        divideImage.setSize(getWidth(), 4);
        divideImage.setPosition((getWidth() - divideImage.getWidth()) / 2, this.cursorY);
        add(divideImage);
        this.cursorY += divideImage.getHeight();

        // SettingsButton
        settingsButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_cog"), "Settings");
        settingsButton.setSize(getWidth(), 75);
        settingsButton.setPosition((getWidth() - settingsButton.getWidth()) / 2, cursorY);
        add(settingsButton);
        this.cursorY += settingsButton.getHeight();
        divideImage = new Image(TextureAssets.getInstance().whiteBlock);
        divideImage.setColor(TextureAssets.darkTealTranslucent);
        divideImage.setSize(getWidth(), 4);
        divideImage.setPosition((getWidth() - divideImage.getWidth()) / 2, this.cursorY);
        add(divideImage);
        this.cursorY += divideImage.getHeight();

        // BugReportButton
        bugReportButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_send"), "Found a bug?");
        bugReportButton.setSize(getWidth(), 75);
        bugReportButton.setPosition((getWidth() - bugReportButton.getWidth()) / 2, cursorY);
        add(bugReportButton);
        this.cursorY += bugReportButton.getHeight();
        divideImage = new Image(TextureAssets.getInstance().whiteBlock);
        divideImage.setColor(TextureAssets.darkTealTranslucent);
        divideImage.setSize(getWidth(), 4);
        divideImage.setPosition((getWidth() - divideImage.getWidth()) / 2, this.cursorY);
        add(divideImage);
        this.cursorY += divideImage.getHeight();

        // Rate button
        rateButton = new AnimatedBanner(TextureAssets.getInstance().getRegion("icon_android"), "Rate game");
        rateButton.setSize(getWidth(), 75);
        rateButton.setPosition((getWidth() - rateButton.getWidth()) / 2, cursorY);
        add(rateButton);
        // No divider follows the last button; starting from cursorY c, the rows end at c + 7 × 75
        // + 6 × 4 = c + 549.
        this.cursorY += rateButton.getHeight();

        // The height covers the buttons and dividers but not the title.
        this.setHeight(this.cursorY);
    }

    /**
     * Each getter returns a final field set once in the constructor, so repeated calls give the
     * same actor.
     */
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

    /**
     * Returns the AnimatedBanner created for the rate row.
     */
    public final Actor getRateButton() {
        return rateButton;
    }
}
