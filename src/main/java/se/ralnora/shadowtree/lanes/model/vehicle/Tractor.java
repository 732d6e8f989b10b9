package se.ralnora.shadowtree.lanes.model.vehicle;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

/**
 * A simple tractor.
 */
public final class Tractor extends ArticulatedVehicle {
	
	/**
	 * Creates a tractor with one randomly chosen trailer.
	 */
	public Tractor(final SpriteSet sprites, final float x, final float y,
	               final int from, final int width, final int textureId,
	               final int offsetX, final int offsetY) {
		// The constructor's javadoc promises exactly one trailer.
		super(sprites, x, y, from, 1, width, textureId, 13, offsetX, offsetY, false);
		
		VehiclePart[] parts = null;
		
		// Tractor trailers - always single.
		switch ((int) (Math.random() * 5)) {
			// (int) (Math.random() * 5) yields 0 to 4, so each of the five trailers has a
			// one-in-five chance.
			case 0:
				parts = new VehiclePart[] {
					new VehiclePart(this, TextureAssets.getInstance().van3, x, y, 2, 1, 57, 10, 13,
						offsetX, offsetY)
				};
				break;
				
			case 1:
				parts = new VehiclePart[] {
					new VehiclePart(this, TextureAssets.getInstance().van4, x, y, 2, 1, 40, 8, 13,
						offsetX, offsetY)
				};
				break;
				
			case 2:
				parts = new VehiclePart[] {
					new VehiclePart(this, TextureAssets.getInstance().truck3, x, y, 4, 1, 52, 9, 13,
						offsetX, offsetY)
				};
				break;
				
			case 3:
				parts = new VehiclePart[] {
					new VehiclePart(this, TextureAssets.getInstance().van5, x, y, 3, 1, 71, 15, 13,
						offsetX, offsetY)
				};
				break;
				
			case 4:
				parts = new VehiclePart[] {
					new VehiclePart(this, TextureAssets.getInstance().truck2, x, y, 3, 1, 72, 15,
						13, offsetX, offsetY)
				};
				break;
				
		}
		// Every case from 0 to 4 assigns parts, so it is never null here.
		setParts(parts);
	}
	
}
