/*
 * A vehicle part that adds one amber flashing light to a UtilityVehicle, which builds it as its
 * only part. It keeps the owner reference. Each advance steps the light alongside the part's own
 * motion, and each draw paints the light over the part's sprite.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.g2d.Batch;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

final class BlinkerPart extends VehiclePart {

	final UtilityVehicle owner;
	private final Blinker blinker;


	public BlinkerPart (UtilityVehicle owner, SpriteSet spriteSet, float maxSpeed, float acceleration, int shadowX, int shadowY) {
		super(owner, spriteSet, maxSpeed, acceleration, 3, 1, 26, 11, 17, shadowX, shadowY);
		this.owner = owner;
		// The amber comes from UtilityVehicle's package-private constant. A 0.6 period flashes
		// more slowly than the emergency lights' 0.4.
		blinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), UtilityVehicle.amberColor, 0.6f, 0);
		// The size is forced to 16 by 16 before the origin is computed, so the origin uses the new
		// size. The origin and the position cancel, which puts the light's centre at (-7, 0) from
		// the group origin, its rotation pivot.
		blinker.setSize(16, 16);
		blinker.setOrigin(blinker.getWidth()/2 + 7, blinker.getHeight()/2 + 0);
		blinker.setPosition(-blinker.getWidth()/2 - 7, -blinker.getHeight()/2 - 0);
		group.addActor(blinker);
	}


	@Override
	public final void advance (float delta, float rate) {
		super.advance(delta, rate);
		blinker.update(delta);
	}


	@Override
	public final void draw (Batch batch, int flags, float alpha) {
		super.draw(batch, flags, alpha);
		// The light is drawn after the part's own sprite, and only when the flags have any bit of
		// 0x54 set.
		if ((flags & 0x54) != 0) blinker.draw(batch, alpha);
	}

}
