/*
 * Builds the graphics settings panel: a tinted background, a wrapped note, six rows of a 40-high
 * label with a ToggleSwitch at its right, and a closing note. Rows stack by advancing cursorY in
 * the order skid marks, smoke, shadows, extra lights, eye candy and weather. The toggles' states
 * are neither read nor set here. Callers reach each toggle through a getter whose name differs
 * from the field name.
 */
package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.assets.ui.ToggleSwitch;

public final class GraphicsOptionsScreen extends InfoPanel {

    // Toggles
    private final ToggleSwitch shadowsToggle;
    private final ToggleSwitch eyeCandyToggle;
    private final ToggleSwitch skidMarksToggle;
    private final ToggleSwitch smokeToggle;
    private final ToggleSwitch extraLightsToggle;
    private final ToggleSwitch weatherToggle;

    public GraphicsOptionsScreen() {
        addHeader("Graphics Options");

        // Start of the background; its height becomes cursorY - startY after the closing note is
        // placed.
        final float startY = this.cursorY;

        // Background.
        Image image = new Image(TextureAssets.getInstance().whiteBlock);
        image.setColor(TextureAssets.darkTealTranslucent);
        image.setSize(getWidth(), 0);
        image.setPosition((getWidth() - image.getWidth()) / 2, this.cursorY);
        this.add(image);

        // Reused row height; every row sets it to 40 before sizing its label.
        int height;

        // A 10 padding at the top of the content, mirrored by another 10 after the closing note.
        this.cursorY += 10;

        Label infoLabel = new Label(
                "Please note that disabling sound and music can increase the performance and framerate of the game.",
                TextureAssets.getInstance().labelStyle6
        );
        infoLabel.setWrap(true);
        infoLabel.setWidth(getWidth() - 20);
        // Width is set and wrap enabled first, so getPrefHeight reflects the wrapped line count at
        // getWidth() - 20.
        infoLabel.setHeight(infoLabel.getPrefHeight());
        infoLabel.setPosition(10, this.cursorY);
        infoLabel.setAlignment(Align.left);
        add(infoLabel);
        // Moves past the note and then a further 10 gap before the first row.
        this.cursorY += infoLabel.getHeight();
        this.cursorY += 10;

        // Toggle skid marks.
        {
            height = 40;
            Label label = new Label("Vehicle skid marks", TextureAssets.getInstance().labelStyle6);
            // The label spans the row from x 10 to getWidth() - 10 and the toggle overlaps its
            // right end; left alignment puts the text at the opposite end from the toggle.
            label.setSize(getWidth() - 20, height);
            label.setPosition(10, this.cursorY);
            label.setAlignment(Align.left);
            add(label);
            // The toggle is placed after cursorY advances, but it uses label.getY(), so it stays on
            // the row just added.
            this.cursorY += label.getHeight();

            skidMarksToggle = new ToggleSwitch();
            // Right margin of 10 matches the label's left margin. The y is getY() plus half the
            // difference of the two getHeight() values. Worked example: 40 and 24 give getY() + 8.
            skidMarksToggle.setPosition(
                    getWidth() - skidMarksToggle.getWidth() - 10,
                    label.getY() + ((label.getHeight() - skidMarksToggle.getHeight()) / 2)
            );
            add(skidMarksToggle);
        }

        // Toggle smoke.
        {
            height = 40;
            Label label = new Label("Smoke", TextureAssets.getInstance().labelStyle6);
            label.setSize(getWidth() - 20, height);
            label.setPosition(10, this.cursorY);
            label.setAlignment(Align.left);
            add(label);
            // Same pattern as the skid marks row: advance by 40, then center the toggle on the
            // label's y.
            this.cursorY += label.getHeight();

            smokeToggle = new ToggleSwitch();
            smokeToggle.setPosition(
                    getWidth() - smokeToggle.getWidth() - 10,
                    label.getY() + ((label.getHeight() - smokeToggle.getHeight()) / 2)
            );
            add(smokeToggle);
        }

        // Toggle shadows.
        {
            height = 40;
            Label label = new Label("Vehicle shadows", TextureAssets.getInstance().labelStyle6);
            label.setSize(getWidth() - 20, height);
            label.setPosition(10, this.cursorY);
            label.setAlignment(Align.left);
            add(label);
            // Each row adds exactly 40 to cursorY, so the six rows take 240 in total.
            this.cursorY += label.getHeight();

            shadowsToggle = new ToggleSwitch();
            shadowsToggle.setPosition(
                    getWidth() - shadowsToggle.getWidth() - 10,
                    label.getY() + ((label.getHeight() - shadowsToggle.getHeight()) / 2)
            );
            add(shadowsToggle);
        }

        // Toggle extra lights.
        {
            height = 40;
            Label label = new Label("Vehicle extra lights", TextureAssets.getInstance().labelStyle6);
            label.setSize(getWidth() - 20, height);
            label.setPosition(10, this.cursorY);
            label.setAlignment(Align.left);
            add(label);
            this.cursorY += label.getHeight();

            extraLightsToggle = new ToggleSwitch();
            extraLightsToggle.setPosition(
                    getWidth() - extraLightsToggle.getWidth() - 10,
                    label.getY() + ((label.getHeight() - extraLightsToggle.getHeight()) / 2)
            );
            add(extraLightsToggle);
        }

        // Toggle eye candy.
        {
            height = 40;
            Label label = new Label("Eye candy traffic", TextureAssets.getInstance().labelStyle6);
            label.setSize(getWidth() - 20, height);
            label.setPosition(10, this.cursorY);
            label.setAlignment(Align.left);
            add(label);
            this.cursorY += label.getHeight();

            eyeCandyToggle = new ToggleSwitch();
            eyeCandyToggle.setPosition(
                    getWidth() - eyeCandyToggle.getWidth() - 10,
                    label.getY() + ((label.getHeight() - eyeCandyToggle.getHeight()) / 2)
            );
            add(eyeCandyToggle);
        }

        // Toggle weather
        {
            height = 40;
            Label label = new Label("Weather", TextureAssets.getInstance().labelStyle6);
            label.setSize(getWidth() - 20, height);
            label.setPosition(10, this.cursorY);
            label.setAlignment(Align.left);
            add(label);
            this.cursorY += label.getHeight();

            weatherToggle = new ToggleSwitch();
            weatherToggle.setPosition(
                    getWidth() - weatherToggle.getWidth() - 10,
                    label.getY() + ((label.getHeight() - weatherToggle.getHeight()) / 2)
            );
            add(weatherToggle);
        }

        // Gap between the last toggle row and the closing note.
        this.cursorY += 10;

        Label label = new Label(
                "Settings will take effect when you start playing.",
                TextureAssets.getInstance().labelStyle6
        );
        label.setWrap(true);
        label.setWidth(getWidth() - 20);
        // Height follows the wrapped text, as for the opening note.
        label.setHeight(label.getPrefHeight());
        label.setPosition(10, this.cursorY);
        label.setAlignment(Align.left);
        add(label);
        this.cursorY += label.getHeight();
        this.cursorY += 10;

        // Resize background.
        image.setHeight(this.cursorY - startY);

        // Added after the background height is fixed, so the divider is not counted in cursorY -
        // startY.
        this.addDoubleDivider();

        this.setHeight(this.cursorY);
    }

    /**
     * @return ToggleSwitch the eye candy toggle.
     */
    public final ToggleSwitch getCandySwitch() {
        return eyeCandyToggle;
    }

    /**
     * @return ToggleSwitch the skid marks toggle.
     */
    public final ToggleSwitch getSkidsSwitch() {
        return skidMarksToggle;
    }

    /**
     * @return ToggleSwitch the smoke toggle.
     */
    public final ToggleSwitch getSmokeSwitch() {
        return smokeToggle;
    }

    /**
     * @return ToggleSwitch the extra lights toggle.
     */
    public final ToggleSwitch getLightsSwitch() {
        return extraLightsToggle;
    }

    /**
     * @return ToggleSwitch the shadows toggle.
     */
    public final ToggleSwitch getShadowsSwitch() {
        return shadowsToggle;
    }

    /**
     * @return ToggleSwitch the weather toggle.
     */
    public final ToggleSwitch getWeatherSwitch() {
        return weatherToggle;
    }
}
