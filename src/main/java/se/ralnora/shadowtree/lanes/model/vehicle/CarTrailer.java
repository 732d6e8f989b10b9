package se.ralnora.shadowtree.lanes.model.vehicle;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class CarTrailer extends ArticulatedVehicle {

	public CarTrailer (SpriteSet spriteSet, float x, float y, int variation, int lag, int obstMask, int ignoreLanes) {
		super(spriteSet, x, y, variation, 2, lag, 0, 11, obstMask, ignoreLanes, false);
		VehiclePart[] parts = null;
		// (int)(Math.random()*2) is 0 or 1 with equal odds, so parts is always set. Adding a case
		// requires raising the multiplier, or parts stays null for it.
		switch ((int)(Math.random()*2)) {
			case 0:
				final VehiclePart trailerPart = new VehiclePart(this, TextureAssets.getInstance().truck10, x, y, 3, 1, 33, 9, 12, obstMask, ignoreLanes);
				parts = new VehiclePart[] {trailerPart};
				break;
			case 1:
				final VehiclePart altTrailerPart = new VehiclePart(this, TextureAssets.getInstance().truck11, x, y, 4, 2, 28, 7, 10, obstMask, ignoreLanes);
				parts = new VehiclePart[] {altTrailerPart};
				break;
		}
		setParts(parts);
	}

}
