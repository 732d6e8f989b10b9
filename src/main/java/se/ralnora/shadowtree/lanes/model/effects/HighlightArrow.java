package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.model.actors.Effect;

/**
 * Draws the frame of the highest index requested since the last update, wobbling over time.
 */

public final class HighlightArrow implements Effect {

	private float time = 0f;

	private int currentIndex = -1;
	private int pendingIndex = -1;

	private int posX;
	private int posY;

	/**
	 * Shows the highlighting arrow.
	 *
	 * @param posX
	 *            coordinates from left on screen
	 * @param posY
	 *            coordinate from bottom on screen
	 */
	public HighlightArrow(final int posX, final int posY) {
		this.posX = posX;
		this.posY = posY;
	}

	@Override
	public void update(final float delta) {
		// A request lasts one update only. pendingIndex resets to -1, so the arrow hides unless
		// setPendingIndex is called before every update.
		this.currentIndex = this.pendingIndex;
		int maxIndex = TextureAssets.getInstance().trafficLightFrames.length;
		// Clamps to the last frame. An empty frame array gives -1, so nothing is drawn.
		if (this.currentIndex >= maxIndex) {
			this.currentIndex = maxIndex - 1;
		}
		this.pendingIndex = -1;

		if (this.currentIndex >= 0) {
			this.time += delta;
		} else {
			// Resetting while hidden makes the wobble restart from 0 when the arrow reappears.
			this.time = 0f;
		}
	}

	@Override
	public int getLayer() {
		return 512;
	}

	@Override
	public void draw(final Batch batch, final int layer, final float alpha) {
		if (this.currentIndex >= 0) {
			TextureRegion frame = TextureAssets.getInstance().trafficLightFrames[this.currentIndex];

			// One full wobble per time unit, with an offset of up to ±6.
			float timePoint = (float) Math.sin(this.time * Math.PI * 2);

			batch.setColor(Color.WHITE);
			// The wobble moves x when boardRotation is nonzero and y when it is zero.
			batch.draw(frame, this.posX - frame.getRegionWidth() / 2
					+ ((GameSettings.boardRotation == 0) ? 0 : 6 * timePoint), this.posY - frame.getRegionHeight() / 2
					+ ((GameSettings.boardRotation != 0) ? 0 : 6 * timePoint), frame.getRegionWidth() / 2, frame.getRegionHeight() / 2, frame.getRegionWidth(), frame.getRegionHeight(), 1, 1, -GameSettings.boardRotation);
		}

	}

	@Override
	public void drawShapes(final ShapeRenderer renderer) {
		// Does nothing
	}

	public void setPendingIndex(final int pending) {
		// Keeps the highest index since the last update. Negative requests never replace the
		// starting -1.
		if (pending > this.pendingIndex) {
			this.pendingIndex = pending;
		}
	}

}
