package se.ralnora.shadowtree.lanes.model.weather;

import com.badlogic.gdx.graphics.Color;

/**
 * Each season is a ring of seven keyframes. Dawn and dusk hours are kept apart from the frame
 * times.
 */
public enum Environment$Season {
	SUMMER(5, 22) {
		@Override
		final KeyFrame buildCycle() {
			KeyFrame night1 = new KeyFrame(NIGHT_COLOR, 4, (byte) 4), dawn1 = new KeyFrame(
					DAY_COLOR, 6, (byte) 10), morning1 = new KeyFrame(
					DAY_COLOR, 7, (byte) 16), day = new KeyFrame(DAY_COLOR, 18,
					(byte) 16), evening1 = new KeyFrame(DAY_COLOR, 19,
					(byte) 11), sunset1 = new KeyFrame(new Color(1.0f, 0.9f,
					0.73f, 1f),
					20, (byte) 7), night2 = new KeyFrame(NIGHT_COLOR, 23,
					(byte) 4);

			night1.linkNext(dawn1);
			dawn1.linkNext(morning1);
			morning1.linkNext(day);
			day.linkNext(evening1);
			evening1.linkNext(sunset1);
			sunset1.linkNext(night2);
			night2.linkNext(night1);

			// The last frame is returned as the head of the ring.
			return night2;
		}
	},
	WINTER(7, 19) {
		@Override
		final KeyFrame buildCycle() {
			KeyFrame night1 = new KeyFrame(NIGHT_COLOR, 6, (byte) 4), dawn1 = new KeyFrame(
					DAY_COLOR, 8, (byte) 10), morning1 = new KeyFrame(
					DAY_COLOR, 9, (byte) 16), day = new KeyFrame(DAY_COLOR, 16,
					(byte) 16), evening1 = new KeyFrame(DAY_COLOR, 17,
					(byte) 11), sunset1 = new KeyFrame(new Color(1.0f, 0.9f,
					0.73f, 1f),
					18, (byte) 7), night2 = new KeyFrame(NIGHT_COLOR, 20,
					(byte) 4);

			night1.linkNext(dawn1);
			dawn1.linkNext(morning1);
			morning1.linkNext(day);
			day.linkNext(evening1);
			evening1.linkNext(sunset1);
			sunset1.linkNext(night2);
			night2.linkNext(night1);

			return night2;
		}
	};

	private static final Color DAY_COLOR = new Color(1, 1, 1, 1);
	/**
	 * The same values rain, snow and thunder pull the ambient colour toward.
	 */
	private static final Color NIGHT_COLOR = new Color(0.16f, 102f / 255,
			153f / 255, 1);

	private int mDawn;
	private int mDusk;
	private KeyFrame mLastState;

	Environment$Season(int dawn, int dusk) {
		mDawn = dawn;
		mDusk = dusk;
	}

	public final KeyFrame getCycle() {
		// Built once per constant and cached. Enum constants are singletons, so every Environment
		// shares the same ring.
		if (mLastState == null) {
			mLastState = buildCycle();
		}
		return mLastState;
	}

	public final int getDawn() {
		return mDawn;
	}

	public final int getDusk() {
		return mDusk;
	}

	abstract KeyFrame buildCycle();
}
