package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.model.actors.Effect;

/**
 * Image that pulses in size while it is activated.
 */

public final class GlowingImage extends Image implements Effect {

	private static final Color glowColor = new Color(1, 1, 1, 0.7f);

	private boolean active = false;

	private float timer = 0f;

	private float period = 2f;

	/**
	 * Starts at 3 with active false, so the first countdown to zero changes nothing.
	 */
	private int framesLeft = 3;

	private int layer;

	/**
	 * Construct the glowing image from a TextureRegion.
	 *
	 * @param region
	 *            the texture region object representing the sprite
	 */
	public GlowingImage(final TextureRegion region) {
		super(region);

		setColor(glowColor);
		this.layer = 512;
	}

	@Override
	public void update(final float delta) {
		if (this.active) {
			this.timer += delta;
			// A strict comparison lets the timer equal the period for one update; sin(2π) matches
			// the start, so there is no visible jump.
			if (this.timer > this.period) {
				this.timer -= this.period;
			}

			// Ranges from 0.4 to 1.0. With period 2, a timer of 0.5 gives sin(π/2) = 1, so 1.0.
			final float intensity = .4f + (((float) Math.sin((this.timer / this.period) * ((float) Math.PI * 2)) + 1) * .3f);
			setScale(intensity, intensity);
			setRotation(-GameSettings.boardRotation);
		}
		// Runs after the intensity step. Without another activate(), active drops on the third
		// update.
		if (this.framesLeft > 0) {
			this.framesLeft--;
			if (this.framesLeft == 0) {
				this.active = false;
			}
		}
	}

	@Override
	public int getLayer() {
		return this.layer;
	}

	@Override
	public void draw(final Batch batch, final int drawLayer, final float alpha) {
		if (this.active) {
			super.draw(batch, alpha);
		}
	}

	@Override
	public void drawShapes(final ShapeRenderer renderer) {
		// Does nothing
	}

	/**
	 * Activate the glow, the glow will disappear after three updates unless continuously activated.
	 */
	public void activate() {
		this.active = true;
		this.framesLeft = 3;
	}

}
