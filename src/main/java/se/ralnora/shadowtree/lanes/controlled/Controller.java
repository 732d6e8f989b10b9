package se.ralnora.shadowtree.lanes.controlled;

/**
 * Base controller class to drive models and receive input.
 *
 *
 */
public abstract class Controller {

	/**
	 * Listener to receive controller messages through
	 */
	protected ControllerCallback listener;

    /** Update the controller with time that has passed, including timer step */
	public abstract void update(float delta);

	// Additional updates, used for updating model state without advancing gameplay
	public void postUpdate(float delta) {
	}

	public abstract void setActive(boolean active);

	protected void onKeyDown(int keyCode) {}

	/**
	 * Listener to notify that we're done and what to show the user next.
	 */
	protected void notifyComplete() {
		// The listener may be null until setListener is called; completion is then silently
		// dropped.
		if (listener != null) {
			listener.onComplete();
		}
	}

	/**
	 * Replaces any earlier listener; subclasses read the field directly.
	 */
	public final void setListener(final ControllerCallback listener) {
		this.listener = listener;
	}

}
