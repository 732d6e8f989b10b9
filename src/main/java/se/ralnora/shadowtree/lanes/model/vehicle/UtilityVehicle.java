/*
 * An articulated vehicle whose single part is a BlinkerPart carrying the amber light. Its own body
 * draws an extra image, taken from the sprite set's getFrame5, on top of itself. That image is
 * placed relative to the group origin and is drawn only in the same flag cases as the lights.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class UtilityVehicle extends ArticulatedVehicle {

	/**
	 * Package-private so that BlinkerPart can tint its light with the same amber.
	 */
	final static Color amberColor = new Color(.99f, .58f, 0, 1f);

	private final Image indicatorImage;


	public UtilityVehicle (SpriteSet spriteSet, float maxSpeed, float acceleration, int shadowX, int shadowY) {
		super(spriteSet, maxSpeed, acceleration, 2, 1, 24, 0, 17, shadowX, shadowY, false);
		VehiclePart[] parts = new VehiclePart[1];
		// BlinkerPart takes this as its owner, which Java allows only once super has returned.
		parts[0] = new BlinkerPart(this, TextureAssets.getInstance().bus16, maxSpeed, acceleration, shadowX, shadowY);
		setParts(parts);
		indicatorImage = new Image(spriteSet.getFrame5());
		// The origin (17, 13) and the position (-17, -13) cancel, so the image rotates about the
		// group origin with its lower-left corner at (-17, -13).
		indicatorImage.setOrigin(17, 13);
		indicatorImage.setPosition(-17, -13);
		group.addActor(indicatorImage);
	}


	@Override
	public final void draw (Batch batch, int flags, float alpha) {
		super.draw(batch, flags, alpha);
		// The overlay is drawn after the body, and only when the flags have any bit of 0x54 set.
		if ((flags & 0x54) != 0) indicatorImage.draw(batch, alpha);
	}

}
