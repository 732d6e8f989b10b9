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
	public ArticulatedTruck(final float x, final float y, final int dx, final int dy) {
		// Head is 75 long with pivot 0 and width 17, and gets a random colour shared with its
		// parts.
		super(TextureAssets.getInstance().bus12, x, y, 1, 1, 75, 0, 17, dx, dy, true);

		// Array order is placement order behind the head. The zero-length connector goes last and
		// shifts nothing.
		VehiclePart[] p = new VehiclePart[3];
		p[0] = new VehiclePart(this, TextureAssets.getInstance().bus13, x, y, 1, 1, 21, 0, 17, dx, dy);
		p[1] = new VehiclePart(this, TextureAssets.getInstance().bus14, x, y, 4, 1, 75, 0, 17, dx, dy);
		p[2] = new ConnectorPart(this);
		setParts(p);
	}

	@Override
	public final void advance(float delta, float target) {
		super.advance(delta, target);
		// The sound is requested on every advance while alive and faster than 0.5.
		if (!isDead() && speed > 0.5f) {
			SoundManager.getInstance().playPositional(SoundManager.train, position.x, position.y);
		}
	}
}
