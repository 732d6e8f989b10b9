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

	public Scooter(final SpriteSet sprites, final float maxSpeed, final float acceleration,
		final int imageX, final int length, final int pivot,
		final int shadowX, final int shadowY
	) {
		super(sprites, maxSpeed, acceleration, imageX, 4, length, pivot, 7, shadowX, shadowY);
		
		// The sum of imageX and length places both the rider and the marker at the rear. For example,
		// imageX 10 and length 12 give 22.
		int rearOffset = length + imageX;
		// Move the rider backwards.
		float riderX = shadowX / 3f;
		// For shadowX 9 and rearOffset 22 the rider x offset is 3 - 22 = -19; the y offset is always 7
		// lower.
		float riderY = shadowY / 3f;
		// There may be no rider, so the offset is only set when one exists.
		if (rider != null) {
			rider.setPosition(riderX + -rearOffset, riderY + -7);
		}
		
		// Create a color marker on the back of the scooter.
		TextureRegion marksTexture = TextureAssets.getInstance().tinyMarker;
		marker = new DrawableWidget(marksTexture);
		// The origin is the exact negative of the offset, so the marker rotates about the
		// scooter's position rather than its own corner.
		marker.setOrigin(rearOffset - 2, marksTexture.getRegionHeight() / 2);
		marker.setPosition(-rearOffset + 2, -marksTexture.getRegionHeight() / 2);
		group.addActor(marker);
	}
	
	@Override
	public final void enter(final PathNode node,
		final TrafficSource lane, final LaneModel model
	) {
		super.enter(node, lane, model);
		// The color is re-picked on every enter, so a reused scooter can change color.
		marker.setColor(VehicleType.pickRandom(VehicleType.SECONDARY_COLORS));
	}
	
	@Override
	public final void draw(final Batch batch, final int flags, final float alpha) {
		super.draw(batch, flags, alpha);
		
		// Only draw the color marker if the scooter isn't broken/dead.
		if (!isDead() && (flags & 0x54) != 0) {
			// The marker also needs one of the bits 0x04, 0x10 or 0x40 in flags.
			marker.draw(batch, alpha);
		}
	}
	
}
