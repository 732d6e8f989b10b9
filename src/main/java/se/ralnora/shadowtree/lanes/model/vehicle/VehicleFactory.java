package se.ralnora.shadowtree.lanes.model.vehicle;

import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.pathing.PathNode;
import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;
import se.ralnora.shadowtree.lanes.model.pathing.TrafficSource;

public final class VehicleFactory {
	/**
	 * Sets a static field, so the last constructed factory wins. spawn and several createVehicle
	 * bodies read this model, so construct a factory before spawning.
	 */
	public VehicleFactory(final LaneModel laneModel) {
		VehicleFactory.laneModel = laneModel;
	}

	public static void clearAllPools() {
		for (int i = 0; i < VehicleFactory$Type.VALUES.length; i++)
			VehicleFactory$Type.VALUES[i].clearPool();
	}

	/**
	 * Empties every pool before dropping the model. Spawning after this passes a null model.
	 */
	public static void dispose() {
		clearAllPools();
		laneModel = null;
	}

	public static PathVehicle spawn(final VehicleFactory$Type type, final PathNode node, final TrafficSource src) {
		return type.spawn(node, src, laneModel);
	}

	//set by the constructor
	static LaneModel laneModel;
}
