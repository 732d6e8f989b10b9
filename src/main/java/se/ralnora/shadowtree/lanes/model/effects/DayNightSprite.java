package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import se.ralnora.shadowtree.lanes.model.weather.Environment;

public final class DayNightSprite extends LayeredImage {

	private Environment environment;
	
	private float windowStart;
	private float windowEnd;
	
	// Optional second window, negative if unused
	private float secondWindowStart;
	private float secondWindowEnd;

	public DayNightSprite(int layer, TextureRegion region,
			Environment environment, float windowStart, float windowEnd, float secondWindowStart, float secondWindowEnd) {
		super(layer, region);
		
		this.environment = environment;
		
		// Add a random timeframe to windows
		float windowDisturbance = 0.5f;
		// Each bound that is set gets up to 0.5 added at random, so 18 becomes somewhere from 18
		// to 18.5; unset bounds become -1.
		this.windowStart = windowStart >= 0f ? (float) (windowStart + Math.random() * windowDisturbance) : -1.0f;
		this.windowEnd   = windowEnd   >= 0f ? (float) (windowEnd   + Math.random() * windowDisturbance) : -1.0f;
		
		this.secondWindowStart = secondWindowStart >= 0f ? (float) (secondWindowStart + Math.random() * windowDisturbance) : -1.0f;
		this.secondWindowEnd   = secondWindowEnd   >= 0f ? (float) (secondWindowEnd   + Math.random() * windowDisturbance) : -1.0f;
	}

	@Override
	public final void draw(Batch batch, int layer, float parentAlpha) {
		
		// Check if we have a second interval to check
		if (secondWindowStart >= 0.0f) {
			
			float time = environment.getTimeOfDay();
			
			// If time is in first interval
			if (time > windowStart && time < windowEnd) {
				super.draw(batch, layer, parentAlpha);
			}
			// If time is in second interval
			else if (time > secondWindowStart && time < secondWindowEnd) {
				super.draw(batch, layer, parentAlpha);
			}
		}
		// We only have the first interval
		else {
			
			float time = environment.getTimeOfDay();
			
			// A lone window wraps: start 20 and end 6 draw when time is above 20 or below 6.
			if (time < windowEnd || time > windowStart) {
				super.draw(batch, layer, parentAlpha);
			}
		}
	}
}
