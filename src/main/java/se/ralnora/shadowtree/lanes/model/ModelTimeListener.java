/*
 * Timed event added by the LaneModel constructor; each trigger clears the model's eventPending
 * flag so emergency checks can become due again.
 */
package se.ralnora.shadowtree.lanes.model;

import se.ralnora.shadowtree.lanes.model.weather.TimedEvent;

final class ModelTimeListener extends TimedEvent {
    final LaneModel model;

    ModelTimeListener(final LaneModel laneModel) {
        model = laneModel;
    }

    @Override
    public final void trigger() {
        model.eventPending = false;
    }
}
