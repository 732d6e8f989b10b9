/*
 * Builds a car-type emergency vehicle with a red and a blue blinker added to its graphics group.
 * advance steps both blinker timers after the vehicle moves, and drawBlinker draws them.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.g2d.Batch;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

/**
 * A car with a red and a blue light.
 */
public final class Car extends EmergencyVehicle {
	private Blinker leftBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), RED, 0.4f, 0f);
	
	private Blinker rightBlinker;

	public Car(final SpriteSet sprites, final float maxSpeed, final float acceleration,
	           final int shadowX, final int shadowY) {
		super(sprites, maxSpeed, acceleration, 4, 2, 29, 8, 11, shadowX, shadowY);	
		// Origin and position cancel out (-w/2 - 18 + w/2 + 18 = 0), so the blinker pivots about
		// the group origin. The light sits 18 units along negative x and 2 below center.
		leftBlinker.setOrigin(leftBlinker.getWidth() / 2f + 18, leftBlinker.getHeight() / 2f + 2);
		leftBlinker.setPosition(-leftBlinker.getWidth() / 2f - 18, -leftBlinker.getHeight() / 2f - 2);
		
		group.addActor(leftBlinker);
		
		rightBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), BLUE, 0.4f, 0.2f);
		// Same placement mirrored in y: the -2 in the origin and the +2 in the position put this
		// light 2 units above center.
		rightBlinker.setOrigin(rightBlinker.getWidth() / 2f + 18, rightBlinker.getHeight() / 2f - 2);
		rightBlinker.setPosition(-rightBlinker.getWidth() / 2f - 18, -rightBlinker.getHeight() / 2f + 2);
		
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
