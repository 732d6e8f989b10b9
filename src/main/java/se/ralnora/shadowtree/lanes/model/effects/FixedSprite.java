package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import se.ralnora.shadowtree.lanes.model.actors.Effect;

/**
 * Display a sprite fixed in position, does not change.
 */

public final class FixedSprite implements Effect {

	private final TextureRegion region;
	private final Vector2 position;
	private final int layer;

	/**
	 * Positions the FixedSprite so that it is centered on given coordinates.
	 *
	 * @param layer
	 *            rendering layer, 0 for layer 2, anything else for layer 8
	 * @param region
	 *            visual for the sprite
	 * @param cx
	 *            sprite center x coordinate
	 * @param cy
	 *            sprite center y coordinate
	 */
	public FixedSprite(final int layer, final TextureRegion region, final float cx, final float cy) {
		this.region = region;
		// Subtracting half of the region's getRegionWidth() and getRegionHeight() turns the given centre into the drawing
		// corner.
		this.position = new Vector2(cx - this.region.getRegionWidth() / 2, cy - this.region.getRegionHeight() / 2);
		this.layer = layer;
	}

	@Override
	public void update(final float delta) {
		// Does nothing
	}

	@Override
	public int getLayer() {
		// Only 0 maps to layer 2; any other value, negative included, maps to 8.
		return (this.layer == 0) ? 2 : 8;
	}

	@Override
	public void draw(final Batch batch, final int layer, final float alpha) {
		// col holds the batch's colour from before the draw and is handed back afterwards. Its
		// first three components are reused with the given alpha.
		final Color col = batch.getColor().cpy();
		batch.setColor(col.r, col.g, col.b, alpha);
		batch.draw(this.region, this.position.x, this.position.y);
		batch.setColor(col);
	}

	@Override
	public void drawShapes(final ShapeRenderer renderer) {
		// Does nothing
	}

}
