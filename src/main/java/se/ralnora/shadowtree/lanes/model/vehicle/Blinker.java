/*
 * A tinted scene2d Image whose drawn opacity pulses on a sine wave. update adds the frame time to
 * phase and wraps it into [-halfPeriod, halfPeriod). draw then scales the caller's alpha by a
 * factor between 0 and 1 taken from that phase.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class Blinker extends Image {

	private float halfPeriod, phase;


	public Blinker (TextureRegion region, Color color, float period, float offset) {
		super(region);
		setColor(color);
		halfPeriod = period / 2;
		phase = offset;
	}


	public final void update (float delta) {
		super.act(delta);
		phase += delta;
		// Subtracting one full period leaves the drawn brightness unchanged, because the sine
		// repeats every 2*halfPeriod.
		if (phase >= halfPeriod) phase -= 2*halfPeriod;
	}


	@Override
	public final void draw (Batch batch, float alpha) {
		// With a period of 0.4, halfPeriod is 0.2. A phase of 0.1 gives sin(PI/2) = 1, so full
		// alpha, while a phase of -0.1 gives an alpha of 0.
		super.draw(batch, (0.5f * (float)Math.sin(Math.PI/halfPeriod * phase) + 0.5f) * alpha);
	}

}
