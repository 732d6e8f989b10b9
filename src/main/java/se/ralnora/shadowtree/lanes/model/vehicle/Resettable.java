package se.ralnora.shadowtree.lanes.model.vehicle;

/**
 * Cyclist implements this; resetRage clears rage progress and the last reported step.
 */
public interface Resettable {
	public void setListener(ProgressListener listener);
	public void setTimerEnabled(boolean enable);
	public void resetRage();
}
