package se.ralnora.shadowtree.lanes.assets.ui;

/**
 * A button that can be toggled; while toggled it is not released when the
 * pointer exits it.
 */
public abstract class ToggleTable extends LayoutTable {
	/** Is the button currently toggled? */
	boolean toggled = false;

	/**
	 * Creates a toggle table and registers its toggle listener.
	 */
	public ToggleTable() {
		this.addListener(new ToggleListener(this));
	}

	/**
	 * Sets whether the button is toggled on. Calls {@link #onPress} when
	 * toggled on and {@link #onRelease} when toggled off.
	 *
	 * @param toggled Sets whether the button is toggled
	 */
	public final void setToggled(final boolean toggled) {
		// The flag is stored before the callback, so onPress, onRelease and the listener's exit
		// check all see the new state. The callback runs even if the state did not change.
		this.toggled = toggled;

		if (toggled) {
			this.onPress();
		}
		else {
			this.onRelease();
		}
	}

	/**
	 * Called when button is pressed.
	 */
	protected abstract void onPress();

	/**
	 * Called when button is released.
	 */
	protected abstract void onRelease();
}
