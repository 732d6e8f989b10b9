/*
 * An articulated vehicle built from the tram2 sprites, with one more VehiclePart drawn from tram3
 * that shares its speed, acceleration and shadow offsets.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class BusVehicle extends ArticulatedVehicle {

	public BusVehicle (float maxSpeed, float acceleration, int shadowX, int shadowY) {
		super(TextureAssets.getInstance().tram2, maxSpeed, acceleration, 1, 1, 50, 2, 15, shadowX, shadowY, true);
		final VehiclePart front = new VehiclePart(this, TextureAssets.getInstance().tram3, maxSpeed, acceleration, 4, 1, 61, 8, 15, shadowX, shadowY);
		// The part needs this as its owner, which Java allows only after super has returned, so
		// the parts are attached here.
		setParts(new VehiclePart[] {front});
	}

}
