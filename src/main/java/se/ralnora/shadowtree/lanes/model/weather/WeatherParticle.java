/*
 * Base for weather particles. spawn starts one with full life and a direction, and advance changes
 * life and derives fade, size and position from it. isDead lets the Weather pool reuse the
 * particle once life drops below 50.
 */
package se.ralnora.shadowtree.lanes.model.weather;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import se.ralnora.shadowtree.lanes.model.actors.Effect;

public abstract class WeatherParticle implements Effect {
    protected TextureRegion region;

    protected float dirX, dirY;
    protected float alpha, life,  size, angle;
    protected float x = 0, y = 0;

    public WeatherParticle(TextureRegion region) {
        this.region = region;
    }

    public final void spawn(float angle, float dirX, float dirY) {
        this.life = 700;
        this.dirX = dirX;
        this.dirY = dirY;
        this.angle = angle;
    }

    public final boolean isDead() {
        return life < 50;
    }

    @Override
    public final int getLayer() {
        // Every weather particle draws on layer 0.
        return 0;
    }

    @Override
    public final void drawShapes(ShapeRenderer renderer) {

    }

    protected final void advance(float delta) {
        life /= 31f * delta;

        // Alpha is life as a fraction of the spawn value of 700, and size is ten times alpha: a
        // life of 350 gives alpha 0.5 and size 5.
        alpha = (life / 700);

        size = alpha * 10;

        // The particle sits on a ray from the fixed point 360, 600 along its direction, at a
        // distance equal to its life.
        x = 360f + dirX * life;
        y = 600f + dirY * life;
    }

}
