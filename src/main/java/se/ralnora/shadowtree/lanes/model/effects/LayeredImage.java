package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import se.ralnora.shadowtree.lanes.model.actors.Effect;

/**
 * Image that renders to a set layer.
 */

public class LayeredImage extends Image implements Effect {
	/**
	 * Fixed at construction; getLayer is final, so subclasses cannot change it.
	 */
	private int layer;

	/**
	 * Construct a new image with a layer.
	 *
	 * @param layer
	 *            the layer override.
	 * @param region
	 *            the texture region to be used.
	 */
	public LayeredImage(final int layer, final TextureRegion region) {
		super(region);

		this.layer = layer;
	}

	@Override
	public void update(final float delta) {
		// Does nothing
	}

	@Override
	public final int getLayer() {
		return this.layer;
	}

	@Override
	public void draw(final Batch batch, final int drawLayer, final float alpha) {
		// drawLayer is ignored, and the third argument goes straight to super.draw.
		super.draw(batch, alpha);
	}

	@Override
	public final void drawShapes(final ShapeRenderer renderer) {
		// Does nothing
	}

}
