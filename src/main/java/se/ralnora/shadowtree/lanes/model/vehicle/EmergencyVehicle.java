/*
 * Base for vehicles with a siren and flashing lights. Each advance plays the siren at the
 * vehicle's position while it is alive and active. draw calls the subclass's drawBlinker after the
 * body. stopSiren clears active, and no method in this class sets it true again. The constructor
 * reads the subclass's isLarge to raise lookAhead and backTime.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;

public abstract class EmergencyVehicle extends Vehicle {

	public static final Color BLUE = new Color(0, .5f, 1, 1), RED = new Color(1, .1f, 0, 1);
	protected boolean active = true;


	public EmergencyVehicle (SpriteSet spriteSet, float maxSpeed, float acceleration, int imageX, int imageY, int length, int pivot, int width, int shadowX, int shadowY, int extraX) {
		super(spriteSet, maxSpeed, acceleration, imageX, imageY, length, pivot, width, shadowX, shadowY, extraX);
		// isLarge is called here, before any subclass field initializer runs, so an override must
		// answer without using its own fields.
		if (isLarge()) {
			lookAhead = 3;
			backTime = 3;
		}
	}


	public EmergencyVehicle (SpriteSet spriteSet, float maxSpeed, float acceleration, int imageX, int imageY, int length, int pivot, int width, int shadowX, int shadowY) {
		// Delegates with extraX set to 0.
		this(spriteSet, maxSpeed, acceleration, imageX, imageY, length, pivot, width, shadowX, shadowY, 0);
	}


	public final void stopSiren() { active = false; }


	@Override
	public void advance (float delta, float rate) {
		super.advance(delta, rate);
		// The siren is sent every frame with the current position, and a dead or silenced vehicle
		// stops sending it.
		if (!isDead() && active) SoundManager.getInstance().playPositional(SoundManager.siren, position.x, position.y);
	}


	@Override
	public final void draw (Batch batch, int flags, float alpha) {
		super.draw(batch, flags, alpha);
		// Blinkers are drawn after the body, and only when the flags have any bit of 0x54 set.
		if ((flags & 0x54) != 0) drawBlinker(batch, alpha);
	}


	protected abstract void drawBlinker (Batch batch, float alpha);

	public abstract boolean isLarge();

}
