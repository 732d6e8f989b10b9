package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.assets.ui.ToggleSwitch;

public final class GraphicsOptionsScreen extends InfoPanel {

    // Toggles
    private final ToggleSwitch shadowsToggle;
    /**
     * Each toggle is assigned exactly once in the constructor, as Java requires for final fields.
     */
    private final ToggleSwitch eyeCandyToggle;
    private final ToggleSwitch skidMarksToggle;
    private final ToggleSwitch smokeToggle;
    private final ToggleSwitch extraLightsToggle;
    private final ToggleSwitch weatherToggle;

    public GraphicsOptionsScreen() {
        addHeader("Graphics Options");

        // Taken before the background and rows, so cursorY - startY at the end covers every row
        // and both notes.
        final float startY = this.cursorY;

        // Background.
        Image image = new Image(TextureAssets.getInstance().markerA);
        image.a(TextureAssets.darkTealTranslucent);
        // Starts with 0 and is resized once all rows are placed.
        image.c(m(), 0);
        image.a((m() - image.m()) / 2, this.cursorY);
        this.e(image);

        int height;

        this.cursorY += 10;

        Label infoLabel = new Label(
                "Please note that disabling sound and music can increase the performance and framerate of the game.",
                TextureAssets.getInstance().labelStyle6
        );
        infoLabel.D();
        // 10 in from each side matches the 10 used for the x of each row below.
        infoLabel.d(m() - 20);
        infoLabel.e(infoLabel.K());
        infoLabel.a(10, this.cursorY);
        infoLabel.c(8);
        e(infoLabel);
        this.cursorY += infoLabel.n();
        this.cursorY += 10;

        // Toggle skid marks.
        {
            // Every row is 40; rows stack in code order, which differs from the field order.
            height = 40;
            Label label = new Label("Vehicle skid marks", TextureAssets.getInstance().labelStyle6);
            label.c(m() - 20, height);
            label.a(10, this.cursorY);
            label.c(8);
            e(label);
            // The toggle is placed after cursorY advances, but it uses label.l(), so it stays on
            // the row just added.
            this.cursorY += label.n();

            skidMarksToggle = new ToggleSwitch();
            // Right margin of 10 matches the label's left margin. The y is l() plus half the
            // difference of the two n() values. Worked example: 40 and 24 give l() + 8.
            skidMarksToggle.a(
                    m() - skidMarksToggle.m() - 10,
                    label.l() + ((label.n() - skidMarksToggle.n()) / 2)
            );
            e(skidMarksToggle);
        }

        // Toggle smoke.
        {
            // Same 40 row as the others; keep the heights equal so the stack stays even.
            height = 40;
            Label label = new Label("Smoke", TextureAssets.getInstance().labelStyle6);
            label.c(m() - 20, height);
            label.a(10, this.cursorY);
            label.c(8);
            e(label);
            this.cursorY += label.n();

            smokeToggle = new ToggleSwitch();
            smokeToggle.a(
                    m() - smokeToggle.m() - 10,
                    label.l() + ((label.n() - smokeToggle.n()) / 2)
            );
            e(smokeToggle);
        }

        // Toggle shadows.
        {
            height = 40;
            Label label = new Label("Vehicle shadows", TextureAssets.getInstance().labelStyle6);
            label.c(m() - 20, height);
            label.a(10, this.cursorY);
            label.c(8);
            e(label);
            this.cursorY += label.n();

            shadowsToggle = new ToggleSwitch();
            shadowsToggle.a(
                    m() - shadowsToggle.m() - 10,
                    label.l() + ((label.n() - shadowsToggle.n()) / 2)
            );
            e(shadowsToggle);
        }

        // Toggle extra lights.
        {
            height = 40;
            Label label = new Label("Vehicle extra lights", TextureAssets.getInstance().labelStyle6);
            label.c(m() - 20, height);
            label.a(10, this.cursorY);
            label.c(8);
            e(label);
            this.cursorY += label.n();

            extraLightsToggle = new ToggleSwitch();
            extraLightsToggle.a(
                    m() - extraLightsToggle.m() - 10,
                    label.l() + ((label.n() - extraLightsToggle.n()) / 2)
            );
            e(extraLightsToggle);
        }

        // Toggle eye candy.
        {
            height = 40;
            Label label = new Label("Eye candy traffic", TextureAssets.getInstance().labelStyle6);
            label.c(m() - 20, height);
            label.a(10, this.cursorY);
            label.c(8);
            e(label);
            this.cursorY += label.n();

            eyeCandyToggle = new ToggleSwitch();
            eyeCandyToggle.a(
                    m() - eyeCandyToggle.m() - 10,
                    label.l() + ((label.n() - eyeCandyToggle.n()) / 2)
            );
            e(eyeCandyToggle);
        }

        // Toggle weather
        {
            height = 40;
            Label label = new Label("Weather", TextureAssets.getInstance().labelStyle6);
            label.c(m() - 20, height);
            label.a(10, this.cursorY);
            label.c(8);
            e(label);
            this.cursorY += label.n();

            weatherToggle = new ToggleSwitch();
            weatherToggle.a(
                    m() - weatherToggle.m() - 10,
                    label.l() + ((label.n() - weatherToggle.n()) / 2)
            );
            e(weatherToggle);
        }

        this.cursorY += 10;

        // Shares the name "label" with no clash because each row's label lives in its own block.
        Label label = new Label(
                "Settings will take effect when you start playing.",
                TextureAssets.getInstance().labelStyle6
        );
        label.D();
        label.d(m() - 20);
        label.e(label.K());
        label.a(10, this.cursorY);
        label.c(8);
        e(label);
        this.cursorY += label.n();
        this.cursorY += 10;

        // Resize background.
        image.e(this.cursorY - startY);

        this.addDoubleDivider();

        // Final cursorY is used as the panel's total extent, including the divider.
        this.e(this.cursorY);
    }

    /**
     * @return ToggleSwitch the eye candy toggle.
     */
    public final ToggleSwitch getEyeCandyToggle() {
        return eyeCandyToggle;
    }

    /**
     * @return ToggleSwitch the skid marks toggle.
     */
    public final ToggleSwitch getSkidMarksToggle() {
        return skidMarksToggle;
    }

    /**
     * @return ToggleSwitch the smoke toggle.
     */
    public final ToggleSwitch getSmokeToggle() {
        return smokeToggle;
    }

    /**
     * @return ToggleSwitch the extra lights toggle.
     */
    public final ToggleSwitch getExtraLightsToggle() {
        return extraLightsToggle;
    }

    /**
     * @return ToggleSwitch the shadows toggle.
     */
    public final ToggleSwitch getShadowsToggle() {
        return shadowsToggle;
    }

    /**
     * @return ToggleSwitch the weather toggle.
     */
    public final ToggleSwitch getWeatherToggle() {
        return weatherToggle;
    }
}
