/*
 * Runs a fixed ring of ten smoke particles. A new particle is emitted at the origin at a steady
 * rate and overwrites the oldest slot. update advances the emission clock and grows, drifts and
 * spins every live particle. draw reuses one sprite for all particles, fading alpha from the
 * newest to the oldest. stopEmitting halts new particles while existing ones fade out.
 */
package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.actors.DrawableWidget;
import se.ralnora.shadowtree.lanes.model.actors.Effect;

/**
 * Simple procedural smoke effect.
 */

public final class SmokeEmitter implements Effect {

	private final TextureRegion smokeRegion = TextureAssets.getInstance().getRegion("extra_smoke");

	/**
	 * Each row holds x, y and rotation in degrees. A row whose x is 0 counts as unused and is
	 * skipped.
	 */
	private float[][] particleData;

	private float[] particleScales;

	private DrawableWidget smokeSprite;

	/**
	 * Next slot to be overwritten, which is the oldest live particle.
	 */
	private int head = 0;

	private int originX;

	private int originY;

	private float elapsed = 0;

	private int interval = 10;

	private boolean emitting = true;

	private float speed;

	/**
	 * Construct an emitter of smoke.
	 *
	 * @param preSeed
	 *            if particles should be placed in advance
	 * @param speed
	 *            factor for particle growth and movement
	 * @param originX
	 *            x coordinate of emitter
	 * @param originY
	 *            y coordinate of emitter
	 * @param color
	 *            color of the smoke particles
	 */
	public SmokeEmitter(final boolean preSeed, final float speed, final int originX, final int originY, final Color color) {
		this.originX = originX;
		this.originY = originY;
		this.speed = speed;

		this.particleData = new float[10][3];
		this.particleScales = new float[10];

		this.smokeSprite = new DrawableWidget(this.smokeRegion);
		this.smokeSprite.setOrigin(this.smokeSprite.getWidth() / 2, this.smokeSprite.getHeight() / 2);
		this.smokeSprite.setColor(color);

		// Pre-seeding spaces the slots 3 units apart in x with growing scales, so smoke is visible
		// on the first frame.
		if (preSeed) {
			for (int i = 0; i < this.particleScales.length; i++) {
				this.particleData[i][0] = (i * 3) + originX;
				this.particleData[i][1] = originY;
				this.particleData[i][2] = (float) Math.random() * 360f;
				this.particleScales[i] = i * .1f * speed;
			}
		}
	}

	@Override
	public void update(final float delta) {
		// Emission fires when elapsed reaches interval (10). With delta 1/60, step is 0.5, so one
		// particle every 20 updates.
		float step = delta * 30;

		this.elapsed += step;

		if (this.emitting && this.elapsed >= this.interval) {
			this.particleScales[this.head] = (.1f + (float) Math.random() * .03f) * this.speed;
			this.particleData[this.head][0] = this.originX;
			this.particleData[this.head][1] = this.originY;
			// Rotation is truncated to whole degrees here, while pre-seeded rotations keep their
			// fractional part.
			this.particleData[this.head][2] = (int) (Math.random() * 360);

			// Wraps after slot 9, so the eleventh emission overwrites slot 0.
			this.head = (this.head + 1) % this.particleData.length;

			this.elapsed = 0;
		}

		for (int i = 0; i < this.particleData.length; i++) {
			if (this.particleData[i][0] != 0) {
				this.particleScales[i] += .02f * step * this.speed;
				this.particleData[i][0] += .5f * step * this.speed;
				// Rotation is divided by speed, so a 0.6 emitter spins faster per update than one
				// at 1.
				this.particleData[i][2] += 1f * step / this.speed;
			}
		}
	}

	/**
	 * Only later emissions use the new origin. Particles already emitted keep their positions.
	 */
	public void setOrigin(final int posX, final int posY) {
		this.originX = posX;
		this.originY = posY;
	}

	@Override
	public int getLayer() {
		return 512;
	}

	@Override
	public void draw(final Batch spriteBatch, final int drawLayer, final float alpha) {
		Color oldColor = spriteBatch.getColor().cpy();

		for (int i = 0; i < this.particleData.length; i++) {
			if (this.particleData[i][0] != 0) {
				// Example with head 3 and elapsed 0, giving age 1: slot 2, the newest, gets fade
				// 1, and slot 3, the oldest, gets 0.1. As elapsed nears 10, the oldest slot's fade
				// falls to 0 just before it is overwritten.
				float age = (this.interval - this.elapsed) / this.interval;

				float fade = 0;

				if (this.head <= i) {
					fade = (i - (this.head - age)) / this.particleData.length;
				} else {
					fade = 1 - (this.head - age - i) / this.particleData.length;
				}

				// Particles with a fade of 0 or below are not drawn.
				if (fade > 0) {
					this.smokeSprite.setPosition(this.particleData[i][0] - this.smokeSprite.getOriginX(), this.particleData[i][1]
							- this.smokeSprite.getOriginY());
					this.smokeSprite.setRotation(this.particleData[i][2]);
					this.smokeSprite.setScale(this.particleScales[i]);
					// The batch colour captured before the loop is restored before each particle
					// is drawn.
					spriteBatch.setColor(oldColor);
					this.smokeSprite.draw(spriteBatch, alpha * fade);
				}
			}
		}
	}

	@Override
	public void drawShapes(final ShapeRenderer renderer) {}

	/**
	 * elapsed keeps growing after this call, so age turns negative and every fade drops. The
	 * newest slot reaches 0 once elapsed hits 100, which is 200 updates at a delta of 1/60.
	 */
	public void stopEmitting() {
		this.emitting = false;
	}

}
