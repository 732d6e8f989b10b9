package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;

public abstract class EmergencyVehicle extends Vehicle {

	public static final Color BLUE = new Color(0, .5f, 1, 1), RED = new Color(1, .1f, 0, 1);
	protected boolean active = true;


	/**
	 * isLarge runs here, before subclass fields are initialised, so overrides must return a value
	 * that does not depend on instance state.
	 */
	public EmergencyVehicle (SpriteSet spriteSet, float x, float y, int variation, int laneOffset, int lag, int obstDir, int size, int obstMask, int ignoreLanes, int bridgeSide) {
		super(spriteSet, x, y, variation, laneOffset, lag, obstDir, size, obstMask, ignoreLanes, bridgeSide);
		if (isLarge()) {
			lookAhead = 3;
			backTime = 3;
		}
	}


	public EmergencyVehicle (SpriteSet spriteSet, float x, float y, int variation, int laneOffset, int lag, int obstDir, int size, int obstMask, int ignoreLanes) {
		this(spriteSet, x, y, variation, laneOffset, lag, obstDir, size, obstMask, ignoreLanes, 0);
	}


	/**
	 * Clearing active stops the siren in advance; blinkers are still drawn.
	 */
	public final void destroyBody() { active = false; }


	@Override
	public void advance (float alpha, float crashDetMult) {
		super.advance(alpha, crashDetMult);
		// The siren is requested on every advance while the vehicle is alive and active, at its
		// current position.
		if (!isDead() && active) SoundManager.getInstance().playPositional(SoundManager.siren, ((Vector2) position).x, ((Vector2) position).y);
	}


	@Override
	public final void draw (Batch batch, int mask, float alpha) {
		super.draw(batch, mask, alpha);
		// Blinkers are drawn after the body, and only when the mask has any bit of 0x54 set.
		if ((mask & 0x54) != 0) drawBlinker(batch, alpha);
	}


	protected abstract void drawBlinker (Batch batch, float alpha);

	public abstract boolean isLarge();

}
