/*
 * Callback that Cyclist calls with each newly reached rage step, 0 to 2.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;

public interface ProgressListener {
	public <T extends PathVehicle & Resettable>void onProgress(int step);
}
