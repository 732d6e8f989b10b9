/*
 * Receives progress from Resettable vehicles spawned outside mode 3, adds it to the spawner's
 * progress goal, then tells the model's collision listener, if one is set, that a vehicle was
 * targeted.
 */
package se.ralnora.shadowtree.lanes.model;

import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;
import se.ralnora.shadowtree.lanes.model.vehicle.ProgressListener;
import se.ralnora.shadowtree.lanes.model.vehicle.Resettable;

final class VehicleEventListener implements ProgressListener {
    final LaneModel model;

    VehicleEventListener(final LaneModel laneModel) {
        model = laneModel;
    }

    @Override
    public final <T extends PathVehicle & Resettable> void onProgress(final int progress) {
        model.spawner.addProgress(progress);
        if (model.listener != null) {
            model.listener.onVehicleTargeted();
        }
    }
}
