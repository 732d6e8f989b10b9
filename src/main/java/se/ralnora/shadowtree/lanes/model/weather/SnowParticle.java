package se.ralnora.shadowtree.lanes.model.weather;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class SnowParticle extends WeatherParticle {
	public SnowParticle() {
		super(TextureAssets.getInstance().waterDotAlias);
	}

	@Override
	public final void render(Batch b, int layer, float alpha) {
		Color tmp = b.getColor();
		
		b.setColor(tmp.t, tmp.u, tmp.v, this.alpha);
		// An unrotated square, size by size.
		b.draw(region, x, y, 0, 0, size, size, 1, 1, 0);
		b.setColor(tmp.t, tmp.u, tmp.v, tmp.w);
	}

	@Override
	public final void update(float delta) {
		// Snow steps with delta scaled by 0.98, rain by 1.02.
		advance(delta * 0.98f);
	}
}
