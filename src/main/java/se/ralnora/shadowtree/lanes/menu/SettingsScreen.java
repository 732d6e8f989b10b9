/*
 * Builds the settings panel as a column. Seven 40-tall rows share one tinted background: six
 * labelled on/off switches and a four-option road rage difficulty picker. Below them come
 * full-width 75-tall buttons separated by 4-tall dividers. cursorY from InfoPanel advances after
 * each row or button and finally becomes the panel height. No listeners are attached here; the
 * caller reaches every switch, option and button through the getters.
 */
package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.assets.ui.LabeledButton;
import se.ralnora.shadowtree.lanes.assets.ui.ToggleSwitch;
import se.ralnora.shadowtree.lanes.assets.ui.ToggleTable;

public final class SettingsScreen extends InfoPanel {

    /**
     * Switches for the six labelled rows, in the order they are stacked.
     */
    private final ToggleSwitch soundToggle;
    private final ToggleSwitch musicToggle;
    private final ToggleSwitch carCrashToggle;
    private final ToggleSwitch anonDataToggle;
    private final ToggleSwitch tutorialToggle;
    private final ToggleSwitch zoomToggle;

    /**
     * Difficulty options, left to right from Off to Hard.
     */
    private final ToggleTable offButton;
    private final ToggleTable easyButton;
    private final ToggleTable normalButton;
    private final ToggleTable hardButton;

    /**
     * Footer buttons in stacking order: privacy, reset, input code, graphics.
     */
    private final Actor privacyButton;
    private final Actor resetButton;
    private final Actor inputCodeButton;
    private final Actor graphicsButton;

    public SettingsScreen() {
		addHeader("Settings");


        // Start of the tinted area, kept so the background can be sized once all rows exist.
        float headerY = cursorY;

        // Background image
        final Image background = new Image(TextureAssets.getInstance().whiteBlock);
        background.setColor(TextureAssets.darkTealTranslucent);
        // Zero height until the rows have been counted.
        background.setSize(getWidth(), 0);
        background.setPosition((getWidth() - background.getWidth()) / 2, cursorY);
        addActor(background);


        // Sound toggle

        Label label = new Label("Sound", TextureAssets.getInstance().labelStyle6);
        label.setSize(getWidth() - 20, 40);
        label.setPosition(10, cursorY);
        label.setAlignment(Align.left);
        addActor(label);
        // Advanced before the switch is placed, so the switch reads the row's start from
        // label.getY().
        cursorY += label.getHeight();

        soundToggle = new ToggleSwitch();
        // Right-aligned 10 in from the edge and centred in the 40-tall row; for example, a 30-tall
        // switch is offset by 5.
        soundToggle.setPosition(getWidth() - soundToggle.getWidth() - 10, label.getY() + (label.getHeight() - soundToggle.getHeight()) / 2);
        addActor(soundToggle);

        // Music toggle

        label = new Label("Music", TextureAssets.getInstance().labelStyle6);
        label.setSize(getWidth() - 20, 40);
        label.setPosition(10, cursorY);
        label.setAlignment(Align.left);
        addActor(label);
        cursorY += label.getHeight();

        musicToggle = new ToggleSwitch();
        musicToggle.setPosition(getWidth() - musicToggle.getWidth() - 10, label.getY() + (label.getHeight() - musicToggle.getHeight()) / 2);
        addActor(musicToggle);

        // Car Accident toggle

        label = new Label("Car crash vibrates device", TextureAssets.getInstance().labelStyle6);
        label.setSize(getWidth() - 20, 40);
        label.setPosition(10, cursorY);
        label.setAlignment(Align.left);
        addActor(label);
        cursorY += label.getHeight();

        carCrashToggle = new ToggleSwitch();
        carCrashToggle.setPosition(getWidth() - carCrashToggle.getWidth() - 10, label.getY() + (label.getHeight() - carCrashToggle.getHeight()) / 2);
        addActor(carCrashToggle);

        // Anonymous data

        label = new Label("Send anonomys data", TextureAssets.getInstance().labelStyle6);
        label.setSize(getWidth() - 20, 40);
        label.setPosition(10, cursorY);
        label.setAlignment(Align.left);
        addActor(label);
        cursorY += label.getHeight();

        anonDataToggle = new ToggleSwitch();
        anonDataToggle.setPosition(getWidth() - anonDataToggle.getWidth() - 10, label.getY() + (label.getHeight() - anonDataToggle.getHeight()) / 2);
        addActor(anonDataToggle);

        // Tutorial toggle

        label = new Label("Enable tutorials", TextureAssets.getInstance().labelStyle6);
        label.setSize(getWidth() - 20, 40);
        label.setPosition(10, cursorY);
        label.setAlignment(Align.left);
        addActor(label);
        cursorY += label.getHeight();

        tutorialToggle = new ToggleSwitch();
        tutorialToggle.setPosition(getWidth() - tutorialToggle.getWidth() - 10, label.getY() + (label.getHeight() - tutorialToggle.getHeight()) / 2);
        addActor(tutorialToggle);

        // Zoom toggle

        label = new Label("Enable zoom", TextureAssets.getInstance().labelStyle6);
        label.setSize(getWidth() - 20, 40);
        label.setPosition(10, cursorY);
        label.setAlignment(Align.left);
        addActor(label);
        cursorY += label.getHeight();

        zoomToggle = new ToggleSwitch();
        zoomToggle.setPosition(getWidth() - zoomToggle.getWidth() - 10, label.getY() + (label.getHeight() - zoomToggle.getHeight()) / 2);
        addActor(zoomToggle);

        // Road rage toggles

        label = new Label("Road rage difficulty", TextureAssets.getInstance().labelStyle6);
        label.setSize(getWidth() - 20, 40);
        label.setPosition(10, cursorY);
        label.setAlignment(Align.left);
        addActor(label);

        // cursorY is not advanced after this label, so the four options sit on the label's row.
        offButton = new SmallSelectableRow("Off");
        offButton.setSize(75, 40);
        // Offsets step by 77, which is a 75-wide option plus a gap of 2. At width 480 the options
        // start at 172, 249, 326 and 403, and Hard ends 2 short of the edge.
        offButton.setPosition(getWidth() - 308, cursorY);
        addActor(offButton);

        easyButton = new SmallSelectableRow("Easy");
        easyButton.setSize(75, 40);
        easyButton.setPosition(getWidth() - 231, cursorY);
        addActor(easyButton);

        normalButton = new SmallSelectableRow("Normal");
        normalButton.setSize(75, 40);
        normalButton.setPosition(getWidth() - 154, cursorY);
        addActor(normalButton);

        hardButton = new SmallSelectableRow("Hard");
        hardButton.setSize(75, 40);
        hardButton.setPosition(getWidth() - 77, cursorY);

        addActor(hardButton);
        // One row advance covers the label and all four options.
        cursorY += label.getHeight();

        // Footer

        cursorY += 2;

        // Set background size
        background.setHeight(cursorY - headerY);

        // +== Button =====================+
        // | Privacy Information            |
        // +================================+
        privacyButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_info"), "Privacy information");
        // Footer buttons start past the background, which spans from headerY through the seven
        // rows plus the 2 extra units: 7 × 40 + 2 = 282.
        privacyButton.setSize(getWidth(), 75);
        privacyButton.setPosition((getWidth() - privacyButton.getWidth()) / 2, cursorY);
        addActor(privacyButton);
        cursorY += privacyButton.getHeight();

        // === Divider ================
        {
            final Image divider = new Image(TextureAssets.getInstance().whiteBlock);
            divider.setColor(TextureAssets.darkTealTranslucent);
            divider.setSize(getWidth(), 4);
            divider.setPosition((getWidth() - divider.getWidth()) / 2, cursorY);
            addActor(divider);
            cursorY += divider.getHeight();
        }

        // +== Button =====================+
        // | Reset progress                |
        // +===============================+
        resetButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_again"), "Reset progress");
        resetButton.setSize(getWidth(), 75);
        resetButton.setPosition((getWidth() - resetButton.getWidth()) / 2, cursorY);
        addActor(resetButton);
        cursorY += resetButton.getHeight();

        // === Divider ================
        {
            final Image divider = new Image(TextureAssets.getInstance().whiteBlock);
            divider.setColor(TextureAssets.darkTealTranslucent);
            divider.setSize(getWidth(), 4);
            divider.setPosition((getWidth() - divider.getWidth()) / 2, cursorY);
            // The divider is built either way but added and counted only with debug drawing on.
            // Without debug drawing, no space is taken before the input code slot.
            if (GameSettings.getInstance().isDebugDraw()) {
                addActor(divider);
                cursorY += divider.getHeight();
            }
        }

        // +== Button =====================+
        // | Input code                    |
        // +===============================+
        inputCodeButton = new LabeledButton(TextureAssets.getInstance().whiteBlock, "Input code");
        inputCodeButton.setSize(getWidth(), 75);
        inputCodeButton.setPosition((getWidth() - inputCodeButton.getWidth()) / 2, cursorY);
        // The same gate applies here. Outside debug drawing the button is never added and takes no
        // space, yet getInputCodeButton still returns it.
        if (GameSettings.getInstance().isDebugDraw()) {
            addActor(inputCodeButton);
            cursorY += inputCodeButton.getHeight();
        }

        // === Divider ================
        {
            final Image divider = new Image(TextureAssets.getInstance().whiteBlock);
            divider.setColor(TextureAssets.darkTealTranslucent);
            divider.setSize(getWidth(), 4);
            divider.setPosition((getWidth() - divider.getWidth()) / 2, cursorY);
            // Always added, so without debug drawing it sits directly between the reset and
            // graphics buttons.
            addActor(divider);
            cursorY += divider.getHeight();
        }

        // +== Button =================+
        // | Graphics options           |
        // +============================+
        graphicsButton = new LabeledButton(TextureAssets.getInstance().getRegion("icon_graphics"), "Graphics options");
        graphicsButton.setSize(getWidth(), 75);
        graphicsButton.setPosition((getWidth() - graphicsButton.getWidth()) / 2, cursorY);
        addActor(graphicsButton);
        cursorY += graphicsButton.getHeight();

        // Without debug drawing, the total is 282 for the rows plus 75 + 4 + 75 + 4 + 75 = 233 for
        // the footer, so cursorY ends 515 past headerY.
        setHeight(cursorY);
	}

    public ToggleSwitch getSoundSwitch() {
        return soundToggle;
    }

    /**
     * The switch in the car crash vibration row.
     */
    public ToggleSwitch getVibrateSwitch() {
        return carCrashToggle;
    }

    /**
     * The switch in the anonymous data row.
     */
    public ToggleSwitch getSendDataSwitch() {
        return anonDataToggle;
    }

    public ToggleSwitch getMusicSwitch() {
        return musicToggle;
    }

    public ToggleSwitch getTutorialsSwitch() {
        return tutorialToggle;
    }

    public ToggleSwitch getZoomSwitch() {
        return zoomToggle;
    }

    public Actor getResetButton() {
        return resetButton;
    }

    public Actor getInputCodeButton() {
        return inputCodeButton;
    }

    public Actor getPrivacyButton() {
        return privacyButton;
    }

    public Actor getGraphicsButton() {
        return graphicsButton;
    }

    /**
     * Each difficulty getter returns the option in its fixed slot; this class keeps no link
     * between the four options.
     */
    public ToggleTable getOffButton() {
        return offButton;
    }

    public ToggleTable getEasyButton() {
        return easyButton;
    }

    public ToggleTable getNormalButton() {
        return normalButton;
    }

    public ToggleTable getHardButton() {
        return hardButton;
    }
}
