/*
 * Builds a three-part articulated truck: a head, two textured trailer sections and a spriteless
 * connector, all of which follow the head along the path. While it is alive and moving faster than
 * 0.5, each advance also requests a positional sound at the head.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;

/**
 * Articulated truck asset.
 */
public final class ArticulatedTruck extends ArticulatedVehicle {


	/**
	 * @param maxSpeed the maximum speed
	 * @param acceleration the acceleration
	 * @param shadowX the shadow x-offset
	 * @param shadowY the shadow y-offset
	 */
	public ArticulatedTruck(final float maxSpeed, final float acceleration, final int shadowX, final int shadowY) {
		// The head is 75 long with pivot 0, and colorParts is true, so on enter the head and its
		// textured parts get one shared random tint.
		super(TextureAssets.getInstance().bus12, maxSpeed, acceleration, 1, 1, 75, 0, 17, shadowX, shadowY, true);

		// On enter the parts are laid back from the head's node at 75, 96 and 171 units, because
		// each offset adds the previous part's length (21, then 75).
		VehiclePart[] parts = new VehiclePart[3];
		parts[0] = new VehiclePart(this, TextureAssets.getInstance().bus13, maxSpeed, acceleration, 1, 1, 21, 0, 17, shadowX, shadowY);
		parts[1] = new VehiclePart(this, TextureAssets.getInstance().bus14, maxSpeed, acceleration, 4, 1, 75, 0, 17, shadowX, shadowY);
		parts[2] = new ConnectorPart(this);
		setParts(parts);
	}

	@Override
	public final void advance(float delta, float rate) {
		super.advance(delta, rate);
		if (!isDead() && speed > 0.5f) {
			SoundManager.getInstance().playPositional(SoundManager.train, position.x, position.y);
		}
	}
}
