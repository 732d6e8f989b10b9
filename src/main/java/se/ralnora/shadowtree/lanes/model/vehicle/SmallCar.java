/*
 * Builds a smaller emergency car that reports isLarge true, with blue and red blinkers placed like
 * Car's but 15 units out instead of 18. advance steps both blinker timers, and drawBlinker draws
 * them.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.g2d.Batch;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

/**
 * A smaller car with a blue and a red light.
 */
public final class SmallCar extends EmergencyVehicle {
	
	private Blinker leftBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), BLUE, 0.4f, 0f);
	private Blinker rightBlinker;
	
	public SmallCar(final SpriteSet sprites, final float maxSpeed, final float acceleration,
	                final int shadowX, final int shadowY) {
		super(sprites, maxSpeed, acceleration, 3, 2, 26, 8, 11, shadowX, shadowY);
		
		// Origin plus position is zero on both axes, so the blinker pivots about the group origin.
		// The light sits 15 units along negative x and 2 below center.
		leftBlinker.setOrigin(leftBlinker.getWidth() / 2f + 15, leftBlinker.getHeight() / 2f + 2);
		leftBlinker.setPosition(-leftBlinker.getWidth() / 2f - 15, -leftBlinker.getHeight() / 2f - 2);
		
		group.addActor(leftBlinker);
		
		rightBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), RED, 0.4f, 0.2f);
		// Mirror of the first light, 2 units above center.
		rightBlinker.setOrigin(rightBlinker.getWidth() / 2f + 15, rightBlinker.getHeight() / 2f - 2);
		rightBlinker.setPosition(-rightBlinker.getWidth() / 2f - 15, -rightBlinker.getHeight() / 2f + 2);
		
		group.addActor(rightBlinker);
	}
	
	@Override
	public final boolean isLarge() {
		return true;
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
