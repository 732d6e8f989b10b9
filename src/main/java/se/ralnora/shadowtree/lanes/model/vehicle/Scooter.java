package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.actors.DrawableWidget;
import se.ralnora.shadowtree.lanes.model.pathing.PathNode;
import se.ralnora.shadowtree.lanes.model.pathing.TrafficSource;

/**
 * A vehicle with a rider and a colored marker at the back.
 */
public final class Scooter extends Vehicle {
	
	/** A secondary-colored indicator on the scooter body. */
	protected final DrawableWidget marker;
	/** A separate rider widget. None is created, so the constructor skips its offset. */
	private DrawableWidget rider;

	public Scooter(final SpriteSet sprites, final float x, final float y,
		final int from, final int to, final int textureId,
		final int offsetX, final int offsetY
	) {
		super(sprites, x, y, from, 4, to, textureId, 7, offsetX, offsetY);
		
		// The sum of from and to places both the rider and the marker at the rear. For example,
		// from 10 and to 12 give 22.
		int length = to + from;
		// Move the rider backwards.
		float dx = offsetX / 3f;
		// For offsetX 9 and length 22 the rider x offset is 3 - 22 = -19; the y offset is always 7
		// lower.
		float dy = offsetY / 3f;
		// There may be no rider, so the offset is only set when one exists.
		if (rider != null) {
			rider.setPosition(dx + -length, dy + -7);
		}
		
		// Create a color marker on the back of the scooter.
		TextureRegion marksTexture = TextureAssets.getInstance().tinyMarker;
		marker = new DrawableWidget(marksTexture);
		// The origin is the exact negative of the offset, so the marker rotates about the
		// scooter's position rather than its own corner.
		marker.setOrigin(length - 2, marksTexture.getRegionHeight() / 2);
		marker.setPosition(-length + 2, -marksTexture.getRegionHeight() / 2);
		group.addActor(marker);
	}
	
	@Override
	public final void enter(final PathNode firstNode,
		final TrafficSource source, final LaneModel model
	) {
		super.enter(firstNode, source, model);
		// The color is re-picked on every enter, so a reused scooter can change color.
		marker.setColor(VehicleType.pickRandom(VehicleType.SECONDARY_COLORS));
	}
	
	@Override
	public final void draw(final Batch batch, final int laneFlags, final float snapshotInterpolation) {
		super.draw(batch, laneFlags, snapshotInterpolation);
		
		// Only draw the color marker if the scooter isn't broken/dead.
		if (!isDead() && (laneFlags & 0x54) != 0) {
			// The marker also needs one of the bits 0x04, 0x10 or 0x40 in laneFlags.
			marker.draw(batch, snapshotInterpolation);
		}
	}
	
}
