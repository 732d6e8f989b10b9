/*
 * A snowflake drawn as an unrotated square whose side shrinks as it fades, moved by
 * WeatherParticle.advance at 0.98 of frame time.
 */
package se.ralnora.shadowtree.lanes.model.weather;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class SnowParticle extends WeatherParticle {
	public SnowParticle() {
		super(TextureAssets.getInstance().waterDotAlias);
	}

	@Override
	public final void draw(Batch batch, int layer, float alpha) {
		Color batchColor = batch.getColor().cpy();
		
		// The particle's alpha replaces the batch alpha for this draw only, and the batch colour
		// is restored afterwards.
		batch.setColor(batchColor.r, batchColor.g, batchColor.b, this.alpha);
		batch.draw(region, x, y, 0, 0, size, size, 1, 1, 0);
		batch.setColor(batchColor.r, batchColor.g, batchColor.b, batchColor.a);
	}

	@Override
	public final void update(float delta) {
		advance(delta * 0.98f);
	}
}
