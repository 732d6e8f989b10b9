/*
 * An articulated vehicle whose body sprites, image column and length come from the caller. At
 * construction it gets one trailer part, picked at random between two fixed designs, truck10 and
 * truck11. Each design has its own image cell, length, pivot and width.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class CarTrailer extends ArticulatedVehicle {

	public CarTrailer (SpriteSet spriteSet, float maxSpeed, float acceleration, int imageX, int length, int shadowX, int shadowY) {
		super(spriteSet, maxSpeed, acceleration, imageX, 2, length, 0, 11, shadowX, shadowY, false);
		VehiclePart[] parts = null;
		// Math.random()*2 lies in [0, 2), so the cast gives 0 or 1 with even odds, and one of the
		// two cases always fills parts.
		switch ((int)(Math.random()*2)) {
			case 0:
				final VehiclePart trailerPart = new VehiclePart(this, TextureAssets.getInstance().truck10, maxSpeed, acceleration, 3, 1, 33, 9, 12, shadowX, shadowY);
				parts = new VehiclePart[] {trailerPart};
				break;
			case 1:
				final VehiclePart altTrailerPart = new VehiclePart(this, TextureAssets.getInstance().truck11, maxSpeed, acceleration, 4, 2, 28, 7, 10, shadowX, shadowY);
				parts = new VehiclePart[] {altTrailerPart};
				break;
		}
		setParts(parts);
	}

}
