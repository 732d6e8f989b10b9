/*
 * Builds a tractor as an articulated vehicle with exactly one trailer part. The trailer's texture
 * and dimensions are picked at random from five equally likely choices, and the one-element array
 * goes to setParts.
 */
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
	public Tractor(final SpriteSet sprites, final float maxSpeed, final float acceleration,
	               final int imageX, final int length, final int pivot,
	               final int shadowX, final int shadowY) {
		super(sprites, maxSpeed, acceleration, imageX, 1, length, pivot, 13, shadowX, shadowY, false);
		
		// Starts null, but the switch always replaces it: (int) (Math.random() * 5) is 0 to 4 and
		// each value has a case, so setParts never gets null.
		VehiclePart[] parts = null;
		
		// Tractor trailers - always single.
		switch ((int) (Math.random() * 5)) {
			// The cases differ only in trailer texture and numbers; speed, acceleration and shadow
			// offsets come from the tractor's own arguments.
			case 0:
				parts = new VehiclePart[] {
					new VehiclePart(this, TextureAssets.getInstance().van3, maxSpeed, acceleration, 2, 1, 57, 10, 13,
						shadowX, shadowY)
				};
				break;
				
			case 1:
				parts = new VehiclePart[] {
					new VehiclePart(this, TextureAssets.getInstance().van4, maxSpeed, acceleration, 2, 1, 40, 8, 13,
						shadowX, shadowY)
				};
				break;
				
			case 2:
				parts = new VehiclePart[] {
					new VehiclePart(this, TextureAssets.getInstance().truck3, maxSpeed, acceleration, 4, 1, 52, 9, 13,
						shadowX, shadowY)
				};
				break;
				
			case 3:
				parts = new VehiclePart[] {
					new VehiclePart(this, TextureAssets.getInstance().van5, maxSpeed, acceleration, 3, 1, 71, 15, 13,
						shadowX, shadowY)
				};
				break;
				
			case 4:
				parts = new VehiclePart[] {
					new VehiclePart(this, TextureAssets.getInstance().truck2, maxSpeed, acceleration, 3, 1, 72, 15,
						13, shadowX, shadowY)
				};
				break;
				
		}
		setParts(parts);
	}
	
}
