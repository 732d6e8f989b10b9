/*
 * Routes path events for a LaneModel by type name. Overlay events add an actor to, or remove it
 * from, the model's actors. Pass events forward an Integer lane mask to the spawner, and spawn
 * events for large emergency vehicles start siren tracking. Every other event type goes to each of
 * the model's path listeners in list order.
 */
package se.ralnora.shadowtree.lanes.model;

import com.badlogic.gdx.scenes.scene2d.Actor;

import se.ralnora.shadowtree.lanes.model.pathing.PathEventListener;
import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;
import se.ralnora.shadowtree.lanes.model.vehicle.EmergencyVehicle;

final class OverlayEventHandler implements PathEventListener {
    final LaneModel model;

    OverlayEventHandler(final LaneModel laneModel) {
        model = laneModel;
    }

    @Override
    public final void onEvent(final String eventType, final Object sender) {
        // The sender must match the event type: an Actor for overlays, an Integer for pass and a
        // PathVehicle for spawn, otherwise the cast throws.
        if (eventType.equals("addOverlay")) {
            model.getActors().add((Actor) sender);
        } else if (eventType.equals("removeOverlay")) {
            model.getActors().remove((Actor) sender);
        } else if (eventType.equals("pass")) {
            model.getSpawner().onVehiclePassed(((Integer)sender).intValue());
        } else if (eventType.equals("spawn")) {
            PathVehicle vehicle = (PathVehicle) sender;
            // Clearing seenOnScreen means the alert fires only after this vehicle has been fully
            // on screen. updateSirenIcon then places the icon at once.
            if (vehicle instanceof EmergencyVehicle && ((EmergencyVehicle) vehicle).isLarge()) {
                model.trackedVehicle.set(vehicle, true);
                model.seenOnScreen = false;
                model.updateSirenIcon();
            }
        } else {
            for (int i = 0; i < model.pathListeners.size(); i++) {
                model.pathListeners.get(i).onEvent(eventType, sender);
            }
        }
    }
}
