/*
 * Animates a wave sprite that slides in along a fixed direction over six seconds and back out over
 * two, repeating forever. The direction is a unit vector at angle minus 90 degrees, and positions
 * are measured from a base point 20 pixels behind the start position. The same phase value h sets
 * the offset, the sprite height and the draw alpha.
 */
package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.actors.DrawableWidget;
import se.ralnora.shadowtree.lanes.model.actors.Effect;

public final class WaveEffect implements Effect {

	private float time = 0f;

	private static final TextureRegion waveTexture = TextureAssets.getInstance().getRegion("extra_wave");

	private boolean rising = true;

	private float sway = 1f;

	private final Vector2 direction;

	private final float unitX, unitY;
	private int baseX, baseY;

	private final DrawableWidget sprite;
	
	public WaveEffect(int posX, int posY, int angle, float start) {
		this.time = start;
		sprite = new DrawableWidget(waveTexture);
		sprite.setOrigin(waveTexture.getRegionWidth() / 2, waveTexture
				.getRegionHeight() / 2);
		sprite.setPosition(posX, posY);
		sprite.setRotation(angle);

		// store direction here
		direction = new Vector2();
		direction.set(1f, 0f);
		// For angle 0 this points to (0, -1).
		direction.setAngleDeg(angle - 90f);
		direction.setLength(1f);
		unitX = direction.x;
		unitY = direction.y;

		/*
		 * direction is stored at origo as a unit vector in the direction angle
		 * use direction.x, direction.y to adjust position
		 */

		final int backOffset = 20;

		baseX = (int) (posX - direction.x * backOffset);
		baseY = (int) (posY - direction.y * backOffset);
	}

	@Override
	public final void update(float delta) {

		time += delta;

		float outTime = 2f, inTime = 6f, timeLimit;

		if (rising) {
			timeLimit = inTime;
		}
		else {
			timeLimit = outTime;
		}

		if (time >= timeLimit) {
			// Subtracting keeps the overshoot so the cycle does not drift; the constructor's start
			// value sets the initial phase.
			time -= timeLimit;

			rising = !rising; // toggle
		}

		if (rising) {
			// waves get closer

			float h = (float) Math.sin(time / inTime * Math.PI / 2.0);

			// for rising waves, quarter a sin-period
			direction.set(unitX, unitY);
			// h climbs from 0 to 1, moving the sprite from the base out to 130 pixels along the
			// direction.
			direction.setLength(130 * h);

			sprite.setPosition(baseX + direction.x, baseY + direction.y);
			sprite.setHeight(h * waveTexture.getRegionHeight() + 25f);
			sway = h;
		}
		else {
			// waves leave

			float h = (float) Math.sin(Math.PI / 2.0 + time / outTime
					* Math.PI / 2.0);

			direction.set(unitX, unitY);
			// h falls from 1 to 0, so the offset shrinks from 130 to 100. The jump back to 0 when
			// rising restarts happens while sway, and so alpha, is 0.
			direction.setLength(100 + h * 30);

			sprite.setPosition(baseX + direction.x, baseY + direction.y);
			sprite.setHeight(h * waveTexture.getRegionHeight() + 25f);
			sway = h;
		}
	}

	@Override
	public final int getLayer() {
		return 4;
	}
	
	@Override
	public final void draw(Batch batch, int layer, float parentAlpha) {
		// wave fades with its sway
		sprite.draw(batch, sway * parentAlpha);
	}
	
	@Override
	public final void drawShapes(ShapeRenderer renderer) {}
}
