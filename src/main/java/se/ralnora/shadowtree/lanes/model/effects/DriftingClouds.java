package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.actors.Effect;

/**
 * DriftingClouds render a random cloud in the background that crosses the lane from one side to the other, after which
 * it waits for some time before showing up again.
 */

public final class DriftingClouds implements Effect {

	/** The drift speed of clouds. */
	private static final Vector2 driftSpeed = new Vector2(20f, 30f);

	/** The currently drifting cloud. */
	private Image current;

	private final Image cloudOne;
	private final Image cloudTwo;
	private final Vector2 position = new Vector2();

	/**
	 * Starting in the waiting state with waitTime 0 makes the first update pick a cloud at once.
	 */
	private boolean waiting = true;

	private float elapsed = 0f;

	private float waitTime = 0f;

	/**
	 * Construct a new set of clouds.
	 */
	public DriftingClouds() {
		this.cloudOne = new Image(TextureAssets.getInstance().extraLightA);
		this.cloudTwo = new Image(TextureAssets.getInstance().extraLightB);
	}

	@Override
	public void update(final float delta) {
		if (!this.waiting) {
			// Both speed components are positive, so coordinates only grow; the exit check below
			// relies on that.
			this.current.moveBy(driftSpeed.x * delta, driftSpeed.y * delta);

			// Check if image leaves the area
			if (this.current.getX() > 720 || this.current.getY() > 1200) {
				// Draw next time around
				this.waitTime = (float) (Math.random() * 10);
				this.elapsed = 0f;
				this.waiting = true;
			}
		} else {
			this.elapsed += delta;
			if (this.elapsed >= this.waitTime) {
				// Pick a drifting cloud with a random size
				final float size = (float) Math.max(Math.random() * 2000, 400);
				// The two Image objects are reused, and only one drifts at a time.
				this.current = (Math.random() > 0.5) ? this.cloudOne : this.cloudTwo;
				this.current.setWidth(size);
				this.current.setHeight(size);

				// Set origin to center
				this.current.setOriginX(this.current.getWidth() / 2);
				this.current.setOriginY(this.current.getHeight() / 2);

				// Random rotation
				this.current.setRotation((float) (Math.random() * 360));

				// Position the cloud
				if (Math.random() > 0.5) {
					this.current.setPosition((float) (-this.current.getWidth() + (720 * Math.random())), -this.current.getHeight());
				} else {
					this.current.setPosition(-this.current.getWidth(), (float) (-this.current.getHeight() + (1200 * Math.random())));
				}

				this.waiting = false;
			}
		}
	}

	@Override
	public int getLayer() {
		return 512;
	}

	@Override
	public void draw(final Batch batch, final int layer, final float alpha) {
		if (!this.waiting) {
			// Drawn at 35% of the given alpha, and only while drifting.
			this.current.draw(batch, alpha * 0.35f);
		}
	}

	@Override
	public void drawShapes(final ShapeRenderer renderer) {
		// Does nothing
	}

}
