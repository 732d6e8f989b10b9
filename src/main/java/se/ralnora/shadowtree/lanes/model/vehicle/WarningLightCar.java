package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

/**
 * A car with two amber warning lights.
 */
public final class WarningLightCar extends EmergencyVehicle {
	
	private static final Color AMBER = new Color(0.99f, 0.58f, 0f, 1f);

	private Blinker leftBlinker;
	private Blinker rightBlinker;
	
	public WarningLightCar(final SpriteSet sprites, final float x, final float y,
		final int from, final int to) {
		super(sprites, x, y, 4, 2, 50, 13, 15, from, to, 11);
		
		destroyBody();
		
		// Create the blinkers.
		leftBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), AMBER, 0.4f, 0f);
		leftBlinker.setOrigin(
			leftBlinker.getWidth() / 2f + 20, leftBlinker.getHeight() / 2f + 3);
		leftBlinker.setPosition(-leftBlinker.getWidth() / 2f - 20, -leftBlinker.getHeight() / 2f - 3);
		
		group.addActor(leftBlinker);
		
		rightBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), AMBER, 0.4f, 0.2f);
		rightBlinker.setOrigin(
			rightBlinker.getWidth() / 2f + 20, rightBlinker.getHeight() / 2f - 3);
		rightBlinker.setPosition(
			-rightBlinker.getWidth() / 2f - 20, -rightBlinker.getHeight() / 2f + 3);
		
		group.addActor(rightBlinker);
	}
	
	@Override
	public final boolean isLarge() {
		// Unlike Car and SmallCar, this vehicle reports false.
		return false;
	}
	
	@Override
	public final void advance(final float deltaSec, final float deltaKm) {
		super.advance(deltaSec, deltaKm);
		
		// Blinkers advance on the vehicle's own time step, so they pause when advance is not
		// called.
		leftBlinker.update(deltaSec);
		rightBlinker.update(deltaSec);
	}
	
	@Override
	protected final void drawBlinker(final Batch batch, final float snapshotInterpolation) {
		leftBlinker.draw(batch, snapshotInterpolation);
		rightBlinker.draw(batch, snapshotInterpolation);
	}
	
}
