package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import se.ralnora.shadowtree.lanes.model.actors.Effect;

/**
 * Image that grows and fades out while visible.
 */

public final class FadingImage extends Image implements Effect {

	/**
	 * This counter starts at 1, grows by 80 per act(float) call, and also drives the fade in the
	 * draw method.
	 */
	private float scale = 0f;

	private int layer = 512;

	/**
	 * Creates a new FadingImage with given texture region.
	 *
	 * @param region
	 *            the texture-region to use in the image.
	 */
	public FadingImage(final TextureRegion region) {
		super(region);
		setSize(1f, 1f);

		setOrigin(getWidth() / 2, getHeight() / 2);

		reset();
	}

	@Override
	public void update(final float delta) {
		// Does nothing
	}

	/**
	 * Restarts the counter at 1 so the image can be reused; isExpired is false afterwards.
	 */
	public void reset() {
		this.scale = 1f; // initial scale
		setScale(this.scale);
	}

	@Override
	public int getLayer() {
		return this.layer;
	}

	@Override
	public void draw(final Batch batch, final int drawLayer, final float alpha) {}

	@Override
	public void drawShapes(final ShapeRenderer renderer) {
		// Does nothing
	}

	@Override
	public void act(final float delta) {
		if (isVisible()) {
			// The fixed step ignores delta, so the effect lasts a fixed number of calls: 1 + 25 ×
			// 80 = 2001 expires after 25 calls.
			this.scale += 80f;
			setScale(this.scale);
		}
	}

	/**
	 * The effect is over and we want to remove it.
	 *
	 * @return if fade effect is over
	 */
	public boolean isExpired() {
		return (this.scale > 2000);
	}

	@Override
	public void draw(final Batch batch, final float parentAlpha) {
		if (isVisible() && !isExpired()) {
			// The opacity factor runs from about 1 at 1, to 0.5 at 1001, to near 0 at 2000.
			super.draw(batch, (1f - this.scale / 2000f) * parentAlpha);
		}
	}
}
