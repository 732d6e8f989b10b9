package se.ralnora.shadowtree.lanes.model.weather;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class RainParticle extends WeatherParticle {
    public RainParticle() {
        super(TextureAssets.getInstance().waterDot);

    }

    @Override
    public final void draw(Batch b, int layer, float alpha) {
        Color tmp = b.getColor().cpy();

        // Only alpha changes; colour channels keep the batch tint, and the old colour is restored
        // afterwards.
        b.setColor(tmp.r, tmp.g, tmp.b, this.alpha);
        // A streak size*2 long and 2 thick, rotated to the spawn angle.
        b.draw(region, x, y, 0, 0, size * 2, 2, 1, 1, angle);
        b.setColor(tmp.r, tmp.g, tmp.b, tmp.a);
    }

    @Override
    public final void update(float delta) {
        // Rain steps with delta scaled by 1.02, snow by 0.98.
        advance(delta * 1.02f);
    }
}
