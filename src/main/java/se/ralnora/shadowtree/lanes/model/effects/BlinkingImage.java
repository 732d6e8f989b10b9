package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Change image visibility periodically.
 */

public final class BlinkingImage extends LayeredImage {
	private boolean visible = true;
	private float timer = 0;
	private float period;

	/**
	 * Construct a new blinking image.
	 *
	 * @param region
	 *            the texture region object representing the sprite
	 * @param period
	 *            the time period between blinks.
	 * @param offset
	 *            offset for starting the update timer
	 */
	public BlinkingImage(final TextureRegion region, final float period, final float offset) {
		super(1024, region);
		this.period = period;
		// The offset preloads the timer. With offset 0.5 and period 0.7, the first toggle comes
		// after 0.2.
		this.timer = offset;
	}

	/**
	 * Construct a new blinking image.
	 *
	 * @param region
	 *            the texture region object representing the sprite
	 * @param period
	 *            the time period between blinks
	 */
	public BlinkingImage(final TextureRegion region, final float period) {
		this(region, period, 0);
	}

	@Override
	public void update(final float delta) {
		super.update(delta);

		this.timer += delta;
		if (this.timer >= this.period) {
			// Subtracting keeps the overshoot, so the phase does not drift with frame time. There
			// is at most one toggle per update, even if delta spans several periods.
			this.timer -= this.period;
			this.visible = !this.visible;
		}
	}

	@Override
	public void draw(final Batch batch, final int drawLayer, final float alpha) {
		// The hidden phase skips drawing entirely, but the timer keeps running.
		if (this.visible) {
			super.draw(batch, drawLayer, alpha);
		}
	}

}
