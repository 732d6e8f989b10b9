package se.ralnora.shadowtree.lanes.assets.ui;

/**
 * A pressable (though toggle-less) button
 */
public abstract class PressableTable extends LayoutTable {
	/**
	 * Creates a pressable table and registers its press listener.
	 */
	public PressableTable() {
		// Each instance registers its own listener, and that listener calls back into onPress and
		// onRelease.
		this.addListener(new PressListener(this));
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
