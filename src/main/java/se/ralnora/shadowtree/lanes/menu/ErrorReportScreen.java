/*
 * Builds a panel asking whether an anonymous bug report may be sent after an error. It shows a
 * header and a wrapped explanation over a tinted background, then Yes and No buttons split by a
 * 4-wide divider. Nothing is sent here; the choice is handled by whoever attaches listeners
 * through getYesButton and getNoButton. The panel's height is cursorY after the button row.
 */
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

        // Recorded so the background can be sized to exactly the label area once the label's
        // height is known.
        float startY = this.cursorY;

        // Background.
        Image image = new Image(TextureAssets.getInstance().whiteBlock);
        image.setColor(TextureAssets.darkTealTranslucent);
        image.setSize(getWidth(), 0);
        image.setPosition((getWidth() - image.getWidth()) / 2, this.cursorY);
        this.add(image);

        // Info text.
        Label infoLabel = new Label(
                "An unexpected error occured. To help with fixing this type of error in the future data " +
                        "can be sent to the developer. Do you accept an anonymous bug report to be sent?",
                TextureAssets.getInstance().labelStyle6);
        infoLabel.setPosition(10, this.cursorY);
        infoLabel.setWidth(getWidth() - 20);
        infoLabel.setWrap(true);
        // Adds 20 beyond getPrefHeight() as space under the text.
        infoLabel.setHeight(infoLabel.getPrefHeight() + 20);
        add(infoLabel);
        this.cursorY += infoLabel.getHeight();

        // Set before the buttons are added, so the tinted background ends where the button row
        // begins.
        image.setHeight(this.cursorY - startY);

        // Yes button.
        float buttonH = 75;
        yesButton = new TextButton("Yes");
        // Each half of getWidth() - 4 leaves room for the 4-wide divider. With getWidth() = 400 the buttons are
        // 198 and the divider lies at 198 to 202.
        yesButton.setSize((getWidth() - 4) / 2, buttonH);
        yesButton.setPosition(0, this.cursorY);
        add(yesButton);

        // Divider.
        Image dividerImage = new Image(TextureAssets.getInstance().whiteBlock);
        dividerImage.setColor(TextureAssets.darkTealTranslucent);
        dividerImage.setSize(4, yesButton.getHeight());
        dividerImage.setPosition(yesButton.getWidth(), this.cursorY);
        add(dividerImage);

        // No button.
        noButton = new TextButton("No");
        noButton.setSize((getWidth() - 4) / 2, buttonH);
        // Anchored to the right edge, so with getWidth() = 400 it starts at 202, just after the
        // divider.
        noButton.setPosition(getWidth() - noButton.getWidth(), this.cursorY);
        add(noButton);
        // The row advances cursorY once, by the shared button height of 75.
        this.cursorY += noButton.getHeight();

        this.setHeight(this.cursorY);
    }

    public final Actor getYesButton() {
        return yesButton;
    }

    public final Actor getNoButton() {
        return noButton;
    }
}
