/*
 * Builds a confirmation panel: a header, a wrapped warning over a tinted background, then a row of
 * Yes and No buttons split by a 4-wide divider. The constructor advances cursorY past each part
 * and sets the panel's height to the final value. No handlers are attached here; callers wire the
 * buttons through getYesButton and getNoButton.
 */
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

        float startY = this.cursorY;

        // Background
        Image image = new Image(TextureAssets.getInstance().whiteBlock);
        image.setColor(TextureAssets.darkTealTranslucent);
        // Height stays zero until the label is added, then covers only the label area, not the
        // buttons.
        image.setSize(getWidth(), 0);
        image.setPosition((getWidth() - image.getWidth()) / 2, this.cursorY);
        this.add(image);

        // Info
        Label infoLabel = new Label(
                "When clearing the progress all high scores will be reset, this cannot be undone. " +
                        "Are you sure you want to clear all progress?",
                TextureAssets.getInstance().labelStyle6);
        infoLabel.setPosition(10, this.cursorY);
        // The left offset of 10 and a width of getWidth() - 20 leave 10 on each side, and the
        // width must be set before getPrefHeight is read so wrapping is measured against it.
        infoLabel.setWidth(getWidth() - 20);
        infoLabel.setWrap(true);
        // Adds 20 beyond getPrefHeight() as space under the text.
        infoLabel.setHeight(infoLabel.getPrefHeight() + 20);
        add(infoLabel);
        this.cursorY += infoLabel.getHeight();

        // Resize background
        image.setHeight(this.cursorY - startY);

        // "Yes" button
        float buttonH = 75;
        yesButton = new TextButton("Yes");
        // Two halves of getWidth() - 4 leave room for the 4-wide divider. With getWidth() = 400: yes 198,
        // divider 198 to 202, no 202 to 400.
        yesButton.setSize((getWidth() - 4) / 2, buttonH);
        yesButton.setPosition(0, this.cursorY);
        add(yesButton);

        // Divider
        Image dividerImage = new Image(TextureAssets.getInstance().whiteBlock);
        dividerImage.setColor(TextureAssets.darkTealTranslucent);
        dividerImage.setSize(4, yesButton.getHeight());
        dividerImage.setPosition(yesButton.getWidth(), this.cursorY);
        add(dividerImage);

        // "No" button
        noButton = new TextButton("No");
        noButton.setSize((getWidth() - 4) / 2, buttonH);
        noButton.setPosition(getWidth() - noButton.getWidth(), this.cursorY);
        add(noButton);
        // Only the No button's height advances cursorY, because both buttons share the row and
        // buttonH.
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
