/*
 * Builds an emergency vehicle with two amber blinkers, calls stopSiren right after the superclass
 * constructor and reports isLarge false. advance steps both blinker timers, and drawBlinker draws
 * them.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

/**
 * A car with two amber warning lights.
 */
public final class WarningLightCar extends EmergencyVehicle {
	
	/**
	 * One static amber color instance used by both blinkers.
	 */
	private static final Color AMBER = new Color(0.99f, 0.58f, 0f, 1f);

	private Blinker leftBlinker;
	private Blinker rightBlinker;
	
	public WarningLightCar(final SpriteSet sprites, final float maxSpeed, final float acceleration,
		final int shadowX, final int shadowY) {
		super(sprites, maxSpeed, acceleration, 4, 2, 50, 13, 15, shadowX, shadowY, 11);
		
		stopSiren();
		
		// Create the blinkers.
		leftBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), AMBER, 0.4f, 0f);
		// Origin and position cancel (-w/2 - 20 + w/2 + 20 = 0), so the light pivots about the
		// group origin, 20 units along negative x and 3 below center.
		leftBlinker.setOrigin(
			leftBlinker.getWidth() / 2f + 20, leftBlinker.getHeight() / 2f + 3);
		leftBlinker.setPosition(-leftBlinker.getWidth() / 2f - 20, -leftBlinker.getHeight() / 2f - 3);
		
		group.addActor(leftBlinker);
		
		rightBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), AMBER, 0.4f, 0.2f);
		// Same distance, but 3 units above center; the two blinkers differ only in this offset and
		// in their last argument, 0f against 0.2f.
		rightBlinker.setOrigin(
			rightBlinker.getWidth() / 2f + 20, rightBlinker.getHeight() / 2f - 3);
		rightBlinker.setPosition(
			-rightBlinker.getWidth() / 2f - 20, -rightBlinker.getHeight() / 2f + 3);
		
		group.addActor(rightBlinker);
	}
	
	@Override
	public final boolean isLarge() {
		return false;
	}
	
	@Override
	public final void advance(final float delta, final float rate) {
		super.advance(delta, rate);
		
		leftBlinker.update(delta);
		rightBlinker.update(delta);
	}
	
	@Override
	protected final void drawBlinker(final Batch batch, final float alpha) {
		leftBlinker.draw(batch, alpha);
		rightBlinker.draw(batch, alpha);
	}
	
}
