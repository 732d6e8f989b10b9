package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.assets.ui.TextButton;

public final class ErrorReportScreen extends InfoPanel {

    // Buttons
    private final Actor yesButton;
    private final Actor noButton;

    public ErrorReportScreen() {
        addHeader("Error");

        // Taken before the text, so the background covers only the message.
        float startY = this.cursorY;

        // Background.
        Image image = new Image(TextureAssets.getInstance().markerA);
        image.a(TextureAssets.darkTealTranslucent);
        image.c(m(), 0);
        image.a((m() - image.m()) / 2, this.cursorY);
        this.e(image);

        // Info text.
        Label infoLabel = new Label(
                "An unexpected error occured. To help with fixing this type of error in the future data " +
                        "can be sent to the developer. Do you accept an anonymous bug report to be sent?",
                TextureAssets.getInstance().labelStyle6);
        infoLabel.a(10, this.cursorY);
        // Wrap width leaves 10 on each side, matching the x of 10.
        infoLabel.d(m() - 20);
        infoLabel.D();
        // Adds 20 beyond K() as space under the text.
        infoLabel.e(infoLabel.K() + 20);
        e(infoLabel);
        this.cursorY += infoLabel.n();

        // Resized before the buttons, which are placed below the background.
        image.e(this.cursorY - startY);

        // Yes button.
        float buttonH = 75;
        yesButton = new TextButton("Yes");
        // Each half of m() - 4 leaves room for the 4-wide divider. With m() = 400 the buttons are
        // 198 and the divider lies at 198 to 202.
        yesButton.c((m() - 4) / 2, buttonH);
        yesButton.a(0, this.cursorY);
        e(yesButton);

        // Divider.
        Image dividerImage = new Image(TextureAssets.getInstance().markerA);
        dividerImage.a(TextureAssets.darkTealTranslucent);
        dividerImage.c(4, yesButton.n());
        dividerImage.a(yesButton.m(), this.cursorY);
        e(dividerImage);

        // No button.
        noButton = new TextButton("No");
        noButton.c((m() - 4) / 2, buttonH);
        // Right-aligned so both buttons end flush with the edges.
        noButton.a(m() - noButton.m(), this.cursorY);
        e(noButton);
        // Advanced once after the row, since both buttons share one y.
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
