package se.ralnora.shadowtree.lanes;

/**
 * 
 * Defines what a platform specific launch handler must do.
 *
 */
public interface SessionCallback {
	
	/**
	 * Called from create only when no player id is stored.
	 */
	public void onNewSession();
	
	/**
	 * Sets the initial zoom until zoom is fixed.
	 */
	public boolean isLargeScreen();

}
