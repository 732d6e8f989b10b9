package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.model.actors.Effect;
import se.ralnora.shadowtree.lanes.model.pathing.PathEventListener;

/**
 * Image that pulses in size and transparency while visible.
 */

public final class PulsingImage extends Image implements Effect, PathEventListener {

	private static final Color pulseColor = new Color(0.89f, 0.18f, 0f, 0.8f);

	/**
	 * Never assigned, so getLayer always returns 0.
	 */
	private int layer;

	private float time = 0f;

	private float period = 1f;

	/**
	 * Construct the pulsing image from a TextureRegion.
	 *
	 * @param region
	 *            the texture region object representing the sprite
	 */
	public PulsingImage(final TextureRegion region) {
		super(region);

		setColor(pulseColor);
	}

	@Override
	public void update(final float delta) {
		// Does nothing
	}

	@Override
	public int getLayer() {
		return this.layer;
	}

	@Override
	public void draw(final Batch batch, final float alpha) {
		if (isVisible()) {
			super.draw(batch, alpha);
		}
	}

	@Override
	public void draw(final Batch batch, final int layer, final float alpha) {}

	@Override
	public void drawShapes(final ShapeRenderer renderer) {
		// Does nothing
	}

	@Override
	public void onEvent(final String event, final Object sender) {
		// Does nothing
	}

	@Override
	public void act(final float delta) {
		if (isVisible()) {
			this.time += delta;
			// Wrapping keeps the sine argument within one period.
			if (this.time > this.period) {
				this.time -= this.period;
			}

			// Maps the sine from -1..1 into 0.3..1.3; at time 0.25 of a period of 1 this gives
			// 1.3. getColor().a gets intensity minus 0.3, so it stays within 0..1.
			final float intensity = ((float) Math.sin((this.time / this.period) * ((float) Math.PI * 2)) + 1) * 0.5f + 0.3f;
			setScale(intensity, intensity);
			getColor().a = intensity - 0.3f;
			setRotation(-GameSettings.boardRotation);
		}
	}

}
