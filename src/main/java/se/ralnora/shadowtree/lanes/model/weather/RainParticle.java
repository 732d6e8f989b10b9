/*
 * A rain drop drawn as a thin streak along its travel direction using the water-dot texture;
 * WeatherParticle.advance moves it.
 */
package se.ralnora.shadowtree.lanes.model.weather;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class RainParticle extends WeatherParticle {
    public RainParticle() {
        super(TextureAssets.getInstance().waterDot);

    }

    @Override
    public final void draw(Batch batch, int layer, float alpha) {
        Color batchColor = batch.getColor().cpy();

        // Uses the particle's own fade instead of the alpha argument, then restores the batch
        // colour.
        batch.setColor(batchColor.r, batchColor.g, batchColor.b, this.alpha);
        // The streak is twice the particle size wide and 2 high, rotated about its corner by the
        // spawn angle in degrees.
        batch.draw(region, x, y, 0, 0, size * 2, 2, 1, 1, angle);
        batch.setColor(batchColor.r, batchColor.g, batchColor.b, batchColor.a);
    }

    @Override
    public final void update(float delta) {
        // Frame time is scaled by 1.02, against snow's 0.98.
        advance(delta * 1.02f);
    }
}
