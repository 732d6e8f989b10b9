/*
 * An emergency vehicle that always reports itself large and carries two red lights from the
 * "extra_light" region. They sit 3 units either side of the centre line in y. Each light flashes
 * with a 0.4 period, and the second starts 0.2 later, so the two alternate. advance steps both
 * lights every frame, and drawBlinker paints them when EmergencyVehicle.draw calls it.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.g2d.Batch;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class AmbulanceCar extends EmergencyVehicle {

	private Blinker upperBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), RED, 0.4f, 0);
	private Blinker lowerBlinker;


	public AmbulanceCar (SpriteSet spriteSet, float maxSpeed, float acceleration, int shadowX, int shadowY) {
		// The numbers fill imageX 4, imageY 1, length 34, pivot 6 and width 13. Because isLarge
		// returns true, the EmergencyVehicle constructor sets lookAhead and backTime to 3.
		super(spriteSet, maxSpeed, acceleration, 4, 1, 34, 6, 13, shadowX, shadowY);
		// The origin and the position cancel, so the light rotates and scales about the group's
		// origin while its centre sits at (-12, -3) in group space.
		upperBlinker.setOrigin(upperBlinker.getWidth()/2f + 12, upperBlinker.getHeight()/2 + 3);
		upperBlinker.setPosition(-upperBlinker.getWidth()/2f - 12, -upperBlinker.getHeight()/2 - 3);
		group.addActor(upperBlinker);
		// An offset of 0.2 is half the 0.4 period, so this light is dimmest when the upper one is
		// brightest. Its centre mirrors the upper light at (-12, 3).
		lowerBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), RED, 0.4f, 0.2f);
		lowerBlinker.setOrigin(lowerBlinker.getWidth()/2f + 12, lowerBlinker.getHeight()/2 - 3);
		lowerBlinker.setPosition(-lowerBlinker.getWidth()/2 - 12, -lowerBlinker.getHeight()/2 + 3);
		group.addActor(lowerBlinker);
	}


	@Override
	public final void advance (float delta, float rate) {
		super.advance(delta, rate);
		upperBlinker.update(delta);
		lowerBlinker.update(delta);
	}


	@Override
	protected final void drawBlinker (Batch batch, float alpha) {
		upperBlinker.draw(batch, alpha);
		lowerBlinker.draw(batch, alpha);
	}


	@Override
	public final boolean isLarge() { return true; }

}
