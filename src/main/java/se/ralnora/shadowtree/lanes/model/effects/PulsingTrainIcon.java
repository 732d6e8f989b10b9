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
 * extends the image that represents the train warning icon at a rail crossing,
 * so that the image pulses in size when it's active.
 */
public final class PulsingTrainIcon extends Image implements Effect, PathEventListener {

	private static final Color warningColor = new Color(0.89f,
			0.18f, 0f, 0.8f);

	/**
	 * whether the icon is being flashed or not
	 */
	private boolean active = false;

	/**
	 * the time for counting periods
	 */
	private float pulseTime = 0f;

	/**
	 * the period length
	 */
	private float pulsePeriod = 2f; // two seconds per period

	private int layer;
	
	// Will trigger if event starts with any of these prefixes
	private String[] triggerPrefixes;

	/**
	 * triggerPrefixes must not be null, since onEvent iterates it directly.
	 */
	public PulsingTrainIcon(TextureRegion region, String[] triggerPrefixes) {
		super(region);

		setColor(warningColor);

		layer = 512;
		
		this.triggerPrefixes = triggerPrefixes;
	}

	/**
	 * advances the animation cycle and updates the scale
	 */
	@Override
	public final void update(float delta) {

		if (active) {

			pulseTime += delta;

			// Subtracting keeps the overshoot, so the pulse stays in phase across frames.
			if (pulseTime > pulsePeriod) {
				pulseTime -= pulsePeriod;
			}

			float angle = pulseTime / pulsePeriod * (float) Math.PI * 2f;

			final float min = 0.3f;

			// Scale swings between 0.3 and 1.3 once per 2-second period; at pulseTime 0.5 the
			// angle is a quarter turn and scale peaks at 1.3.
			float scale = min + ((float) Math.sin(angle) + 1f) * 0.5f;

			setScale(scale, scale);

			setRotation(-GameSettings.boardRotation);
		}
	}

	@Override
	public int getLayer() {
		return layer;
	}

	@Override
	public final void draw(Batch batch, int layer, float parentAlpha) {

		if (active) {
			// The layer argument is not used here.
			super.draw(batch, parentAlpha);
		}
	}

	@Override
	public final void drawShapes(ShapeRenderer renderer) {}

	@Override
	public void onEvent(String event, Object sender) {
		
		for (String prefix : triggerPrefixes) {
			// An event must match a trigger prefix first, and only then is it checked for the on
			// or off prefix; the first matching prefix ends the search.
			if (event.startsWith(prefix)) {
				if (event.startsWith("trainiconon")) {
					// Repeated on events leave a running pulse alone; only a fresh activation
					// restarts it at zero.
					if (!active) {
						pulseTime = 0;
					}
					active = true;
				}
				else if (event.startsWith("trainiconoff")) {
					active = false;
				}
				break;
			}
		}
	}
}
