package se.ralnora.shadowtree.lanes.controlled;

/**
 * Used to get messages from the hosting driver class.
 *
 */
public interface ControllerCallback extends ValueLookup {

	void onComplete();

	/**
	 * The main menu play button calls this after loading a random level.
	 */
	void onCancel();

}
