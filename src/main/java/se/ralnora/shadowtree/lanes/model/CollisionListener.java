/*
 * Callback interface through which the lane model reports crashes, progress of targeted vehicles
 * and yielding vehicles to one listener.
 */
package se.ralnora.shadowtree.lanes.model;

import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;
import se.ralnora.shadowtree.lanes.model.vehicle.Resettable;

public interface CollisionListener {
    void onCollision(PathVehicle first, PathVehicle second);
    <T extends PathVehicle & Resettable> void onVehicleTargeted();
    void onEvent();
}
