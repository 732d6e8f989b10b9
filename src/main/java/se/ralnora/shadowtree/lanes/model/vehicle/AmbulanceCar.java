package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.g2d.Batch;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class AmbulanceCar extends EmergencyVehicle {

	/**
	 * Both blinkers have a 0.4 period. The lower one starts 0.2 in, which is one half-period, so
	 * the two flash alternately.
	 */
	private Blinker upperBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), RED, 0.4f, 0);
	private Blinker lowerBlinker;


	public AmbulanceCar (SpriteSet spriteSet, float x, float y, int obstMask, int ignoreLanes) {
		super(spriteSet, x, y, 4, 1, 34, 6, 13, obstMask, ignoreLanes);
		upperBlinker.setOrigin(upperBlinker.getWidth()/2f + 12, upperBlinker.getHeight()/2 + 3);
		upperBlinker.setPosition(-upperBlinker.getWidth()/2f - 12, -upperBlinker.getHeight()/2 - 3);
		group.addActor(upperBlinker);
		lowerBlinker = new Blinker(TextureAssets.getInstance().getRegion("extra_light"), RED, 0.4f, 0.2f);
		lowerBlinker.setOrigin(lowerBlinker.getWidth()/2f + 12, lowerBlinker.getHeight()/2 - 3);
		lowerBlinker.setPosition(-lowerBlinker.getWidth()/2 - 12, -lowerBlinker.getHeight()/2 + 3);
		group.addActor(lowerBlinker);
	}


	@Override
	public final void advance (float time, float detectionMult) {
		// The parent advances first, then both blinkers step by the same time.
		super.advance(time, detectionMult);
		upperBlinker.update(time);
		lowerBlinker.update(time);
	}


	@Override
	protected final void drawBlinker (Batch batch, float alpha) {
		upperBlinker.draw(batch, alpha);
		lowerBlinker.draw(batch, alpha);
	}


	/**
	 * True here makes the EmergencyVehicle constructor set lookAhead and backTime to 3.
	 */
	@Override
	public final boolean isLarge() { return true; }

}
