package se.ralnora.shadowtree.lanes.model.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Effect which wraps another Effect and fades it out.
 *
 */
public final class FadingEffect implements Effect {

	private final float duration;
	private final Effect delegate;
	private float elapsed;

	/**
	 * @param duration duration to fade out in
	 * @param effect effect to fade out
	 */
	public FadingEffect(float duration, Effect effect) {
		this.duration = duration;
		this.delegate = effect;
		this.elapsed = 0;
	}
	
	/**
	 * Only advance moves the fade; update forwards to the delegate without it.
	 */
	public final void advance(float delta) {
		elapsed += delta;
		delegate.update(delta);
	}

	public final boolean isFinished() {
		return elapsed >= duration;
	}

	@Override
	public final void update(float delta) {
		delegate.update(delta);
	}

	@Override
	public int getLayer() {
		return delegate.getLayer();
	}

	@Override
	public final void draw(Batch batch, int layer, float parentAlpha) {
		// The alpha factor is 1 - elapsed/duration, held at 0 once elapsed passes duration:
		// duration 2 with elapsed 0.5 gives 0.75.
		delegate.draw(batch, layer, (1 - (elapsed > duration ? 1 : elapsed / duration)) * parentAlpha);
	}

	@Override
	public final void drawShapes(ShapeRenderer renderer) {
		delegate.drawShapes(renderer);
	}
}
