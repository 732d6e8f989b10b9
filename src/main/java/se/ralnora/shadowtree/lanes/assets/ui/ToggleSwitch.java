package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

/**
 * Interface component allowing users to toggle something on or off.
 */
public final class ToggleSwitch extends Table {
    /** The knob image. */
    final Actor knob;

    /** The current state of the switch. */
    private boolean on = true;

    /** The low point (left) of the slider. */
    final int offX;

    /** The high point (right) of the slider. */
    final int onX;

    /** Action on change. */
    private SwitchListener listener;

    /**
     * Creates a switch with all its graphics.
     */
    public ToggleSwitch() {
		this.setTransform(false);
		this.setLayoutEnabled(false);

		// The size is set first because every child below is measured from it (130x30).
		this.setSize(130, 30);

		// An Image with no drawable draws nothing. It only serves as a size reference for the
		// labels and the line.
		Image sliderBG = new Image();
		sliderBG.setSize(this.getWidth(), this.getHeight());

		this.add(sliderBG);

		Label offText = new Label("off", TextureAssets.getInstance().labelStyle6);
		offText.setPosition(0, (sliderBG.getHeight() - offText.getHeight()) / 2);

		this.add(offText);

		Label onText = new Label("on", TextureAssets.getInstance().labelStyle6);
		onText.setPosition(sliderBG.getWidth() - onText.getWidth(), (sliderBG.getHeight() - onText.getHeight()) / 2);

		this.add(onText);

		Image line = new Image(TextureAssets.getInstance().whiteBlock);
		line.setColor(TextureAssets.teal);
		// The line spans the gap between the two labels, leaving 6 px on each side. For example,
		// with "off" 20 wide and "on" 16 wide, the line is 130-20-16-12 = 82 wide at x=26.
		line.setSize(sliderBG.getWidth() - offText.getWidth() - onText.getWidth() - 12, 10);
		line.setPosition(offText.getWidth() + 6, (sliderBG.getHeight() - line.getHeight()) / 2);

		this.add(line);

		this.knob = new Image(TextureAssets.getInstance().getRegion("circle"));
		this.knob.setSize(this.getHeight(), this.getHeight());
		// The knob is 30x30 and centered vertically on the line.
		this.knob.setY(line.getY() + line.getHeight() / 2 - this.knob.getHeight() / 2);
		this.add(this.knob);

		// offX is where the line starts. onX is where the line ends minus the knob width, so the
		// knob never overhangs; in the example above that gives 26 and 26+82-30 = 78.
		this.offX = (int) line.getX();
		this.onX = (int) (line.getX() + line.getWidth() - this.knob.getWidth());

		// The listener is still null at this point, so nothing is notified during construction.
		this.setOn(true);

		this.addListener(new SwitchDragListener(this));
    }

    /**
     * Sets the switch listener.
     *
     * @param listener Listener.
     */
    public void setListener(final SwitchListener listener) {
    	this.listener = listener;
    }

    /**
     * Whether the switch is currently on
     *
     * @return Whether switch is on.
     */
    public boolean isOn() {
    	return this.on;
    }

    /**
     * Sets this switch's state, moves the knob and notifies the listener.
     *
     * @param newState The new state of this switch.
     */
    public void setOn(final boolean newState) {
    	this.on = newState;

		if (newState) {
			this.knob.setX(this.onX);
		}
		else {
			this.knob.setX(this.offX);
		}

		// The listener is notified on every call, even when the state is unchanged.
		if (this.listener != null) this.listener.onSwitchChanged(this, newState);
    }
}
