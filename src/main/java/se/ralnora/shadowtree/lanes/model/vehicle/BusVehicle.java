package se.ralnora.shadowtree.lanes.model.vehicle;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class BusVehicle extends ArticulatedVehicle {

	public BusVehicle (float x, float y, int obstMask, int ignoreLanes) {
		// A single extra section, built with the same position and masks, is attached through
		// setParts.
		super(TextureAssets.getInstance().tram2, x, y, 1, 1, 50, 2, 15, obstMask, ignoreLanes, true);
		final VehiclePart front = new VehiclePart(this, TextureAssets.getInstance().tram3, x, y, 4, 1, 61, 8, 15, obstMask, ignoreLanes);
		setParts(new VehiclePart[] {front});
	}

}
