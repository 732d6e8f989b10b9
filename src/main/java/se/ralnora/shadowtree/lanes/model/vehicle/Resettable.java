package se.ralnora.shadowtree.lanes.model.vehicle;

/**
 * Cyclist implements this; reset2 clears rage progress and the last reported step.
 */
public interface Resettable {
	public void setListener(ProgressListener listener);
	public void setTimerEnabled(boolean enable);
	public void reset2();
}
