package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.g2d.Batch;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class FireEngine extends EmergencyVehicle {

	/**
	 * The lower blinker's 0.2 offset is half of the 0.4 period, so upper and lower flash
	 * alternately.
	 */
	private Blinker upperBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), RED, 0.4f, 0);
	private Blinker lowerBlinker;


	public FireEngine (SpriteSet spriteSet, float x, float y, int obstMask, int ignoreLanes) {
		super(spriteSet, x, y, 5, 2, 54, 13, 15, obstMask, ignoreLanes);
		upperBlinker.e(upperBlinker.m()/2f + 6, upperBlinker.n()/2 + 4);
		upperBlinker.a(-upperBlinker.m()/2f - 6, -upperBlinker.n()/2 - 4);
		group.c(upperBlinker);
		lowerBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), RED, 0.4f, 0.2f);
		lowerBlinker.e(lowerBlinker.m()/2f + 6, lowerBlinker.n()/2 - 4);
		lowerBlinker.a(-lowerBlinker.m()/2 - 6, -lowerBlinker.n()/2 + 4);
		group.c(lowerBlinker);
	}


	@Override
	public final void advance (float time, float detectionMult) {
		// The parent advances first, then both blinkers step by the same time.
		super.advance(time, detectionMult);
		upperBlinker.a(time);
		lowerBlinker.a(time);
	}


	@Override
	protected final void drawBlinker (Batch batch, float alpha) {
		upperBlinker.a(batch, alpha);
		lowerBlinker.a(batch, alpha);
	}


	/**
	 * True here makes the EmergencyVehicle constructor set lookAhead and backTime to 3.
	 */
	@Override
	public final boolean isLarge() { return true; }

}
