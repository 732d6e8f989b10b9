package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.assets.ui.TextButton;

/**
 * Screen asking the user to confirm the clearing of progress.
 */
public final class ClearProgressScreen extends InfoPanel {

    // Buttons
    private final Actor yesButton;
    private final Actor noButton;

    public ClearProgressScreen() {
        addHeader("Clear Progress?");

        // Taken before the text, so the background spans only the info label.
        float startY = this.cursorY;

        // Background
        Image image = new Image(TextureAssets.getInstance().markerA);
        image.a(TextureAssets.darkTealTranslucent);
        image.c(m(), 0);
        image.a((m() - image.m()) / 2, this.cursorY);
        this.e(image);

        // Info
        Label infoLabel = new Label(
                "When clearing the progress all high scores will be reset, this cannot be undone. " +
                        "Are you sure you want to clear all progress?",
                TextureAssets.getInstance().labelStyle6);
        infoLabel.a(10, this.cursorY);
        // Wrap width leaves 10 on each side, matching the x of 10.
        infoLabel.d(m() - 20);
        infoLabel.D();
        // Adds 20 beyond K() as space under the text.
        infoLabel.e(infoLabel.K() + 20);
        e(infoLabel);
        this.cursorY += infoLabel.n();

        // Resize background
        image.e(this.cursorY - startY);

        // "Yes" button
        float buttonH = 75;
        yesButton = new TextButton("Yes");
        // Two halves of m() - 4 leave room for the 4-wide divider. With m() = 400: yes 198,
        // divider 198 to 202, no 202 to 400.
        yesButton.c((m() - 4) / 2, buttonH);
        yesButton.a(0, this.cursorY);
        e(yesButton);

        // Divider
        Image dividerImage = new Image(TextureAssets.getInstance().markerA);
        dividerImage.a(TextureAssets.darkTealTranslucent);
        dividerImage.c(4, yesButton.n());
        // Starts where the "Yes" width ends.
        dividerImage.a(yesButton.m(), this.cursorY);
        e(dividerImage);

        // "No" button
        noButton = new TextButton("No");
        noButton.c((m() - 4) / 2, buttonH);
        // Aligned to the right edge, so any gap falls at the divider, not the edge.
        noButton.a(m() - noButton.m(), this.cursorY);
        e(noButton);
        // Advanced once for the whole row, since both buttons share one y.
        this.cursorY += noButton.n();

        this.e(this.cursorY);
    }

    public final Actor getYesButton() {
        return yesButton;
    }

    public final Actor getNoButton() {
        return noButton;
    }
}
