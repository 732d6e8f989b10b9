package se.ralnora.shadowtree.lanes.model.weather;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;

/**
 * The constructor argument is the number of seconds between particle spawns; -1 disables spawning.
 * RAIN's 0.02 gives about 50 particles a second.
 */
public enum Environment$Weather {
	CLEAR(-1) {
		@Override
		final WeatherParticle createParticle() {
			return null;
		}

		@Override
		final float getLifetime() {
			return 80f;
		}
	},
	THUNDER(0.02f) {
		// Fields inside a constant body are shared by every Environment, because the constant is a
		// singleton.
		private boolean mCurrentThunder = true;
		private float mThunderTick = 0f, mThunderMax = 0f;

		@Override
		final WeatherParticle createParticle() {
			return new RainParticle();
		}

		@Override
		final void applyTint(Color c, float percentage) {
			// A flash brightens towards white, otherwise darken like rain
			if (mCurrentThunder && mThunderTick < 0.2f) {
				float f = percentage;

				c.t += (1 - c.t) * f;
				c.u += (1 - c.u) * f;
				c.v += (1 - c.v) * f;
			} else {
				// At full percentage each channel moves halfway toward the night colour: t = 1
				// becomes 0.58.
				float f = (1 - percentage * 0.5f);

				c.t = (c.t - 0.16f) * f + 0.16f;
				c.u = (c.u - (102f / 255)) * f + (102f / 255);
				c.v = (c.v - (153f / 255)) * f + (153f / 255);
			}

		}

		@Override
		final void reset() {
			mCurrentThunder = false;
			// Ends any flash and waits 3 to 23 s before the next one.
			mThunderMax = 3f + (float) Math.random() * 20f;
		}

		@Override
		public final float getDarkness() {
			return 0.75f;
		}

		@Override
		final void update(float delta, float percentage) {
			mThunderTick += delta;
			if (mThunderTick > mThunderMax) {
				// Quiet and flash phases alternate. A quiet phase ends in a flash of 0.5 to 3 s; a
				// flash ends with the thunder sound and a new quiet phase.
				if (mCurrentThunder) {
					this.reset();
                    SoundManager.getInstance().playBank(SoundManager.thunder, percentage);
                } else {
					mThunderMax = 0.5f + (float) Math.random() * 2.5f;
					mCurrentThunder = true;
				}

				mThunderTick = 0;
			}
            SoundManager.getInstance().playBank(SoundManager.rain, percentage);
        }

		@Override
		final float getShade(float percentage) {
			return 1 - percentage;
		}

		@Override
		final float getTint(float percentage) {
			return 1 - percentage;
		}

		@Override
		final float getLifetime() {
			// Half of the base 60, so 30.
			return super.getLifetime() * 0.5f;
		}
	},
	RAIN(0.02f) {
		@Override
		final WeatherParticle createParticle() {
			return new RainParticle();
		}

		@Override
		final void applyTint(Color c, float percentage) {
			float f = (1 - percentage * 0.5f);

			c.t = (c.t - 0.16f) * f + 0.16f;
			c.u = (c.u - (102f / 255)) * f + (102f / 255);
			c.v = (c.v - (153f / 255)) * f + (153f / 255);
		}

		@Override
		public final float getDarkness() {
			return 0.4f;
		}

		@Override
		final void update(float delta, float percentage) {
            SoundManager.getInstance().playBank(SoundManager.rain, percentage);

        }

		@Override
		final float getShade(float percentage) {
			return 1 - percentage;
		}

		@Override
		final float getTint(float percentage) {
			return 1 - percentage;
		}
	},
	SNOW(0.07f) {
		@Override
		final WeatherParticle createParticle() {
			return new SnowParticle();
		}

		@Override
		final void applyTint(Color c, float percentage) {
			float f = (1 - percentage * 0.5f);

			c.t = (c.t - 0.16f) * f + 0.16f;
			c.u = (c.u - (102f / 255)) * f + (102f / 255);
			c.v = (c.v - (153f / 255)) * f + (153f / 255);
		}

		@Override
		final float getTint(float percentage) {
			return 1 - percentage;
		}
	},
	DYNAMIC(-1) {
		// Delegates to mCurrentWeather and fades toward mNextWeather over mWeatherMax seconds.
		// mRain is whichever constant supplies sound, shade and tint this frame.
		private Environment$Weather mCurrentWeather, mNextWeather, mRain;

		private float mRainPercentage;
		private float mWeatherTick = 0f, mWeatherMax = 0f;

		@Override
		final WeatherParticle createParticle() {
			return null;
		}

		@Override
		final WeatherParticle nextParticle() {
			if (mNextWeather != null) {
				// While clearing, particles still come from the weather that is fading out.
				if (mNextWeather == CLEAR) {
					return mCurrentWeather.nextParticle();
				} else {
					return mNextWeather.nextParticle();
				}
			}
			return mCurrentWeather.nextParticle();
		}

		@Override
		final float getTimeMax() {
			if (mNextWeather != null) {
				if (mNextWeather == CLEAR) {
					// While clearing, the spawn interval grows with the tick. While fading in it
					// shrinks toward the target: RAIN with max 10 at tick 0 spawns every 0.12 s.
					return mCurrentWeather.getTimeMax()
							+ (mWeatherTick / 100f);
				} else {
					return mNextWeather.getTimeMax()
							+ ((mWeatherMax - mWeatherTick) / 100f);
				}
			}
			return mCurrentWeather.getTimeMax();
		}

		@Override
		final void applyTint(Color c, float percentage) {
			if (mNextWeather != null) {
				if (mNextWeather == CLEAR) {
					// f falls from 1 to 0 as the current weather clears.
					float f = (1 - (mWeatherTick / mWeatherMax));
					mCurrentWeather.applyTint(c, f);
				} else {
					float f = (mWeatherTick / mWeatherMax);
					mNextWeather.applyTint(c, f);
				}
			} else {
				mCurrentWeather.applyTint(c, 1);
			}
		}

		@Override
		public final float getDarkness() {
			return mNextWeather != null ? mNextWeather.getDarkness()
					: mCurrentWeather.getDarkness();
		}

		@Override
		final void reset() {
			mCurrentWeather = CLEAR;
			mRain = CLEAR;
			mRainPercentage = 1;
			// Runs before the tick is zeroed; it also sets mWeatherMax.
			this.pickNextWeather(true);
			mWeatherTick = 0;
		}

		@Override
		final void update(float delta, float percentage) {
			mWeatherTick += delta;

			if (mNextWeather != null) {
				if (mNextWeather == CLEAR) {
					mRain = mCurrentWeather;
					mRainPercentage = 1 - (mWeatherTick / mWeatherMax);
				} else {
					mRain = mNextWeather;
					mRainPercentage = (mWeatherTick / mWeatherMax);
				}
			} else {
				mRain = mCurrentWeather;
				mRainPercentage = percentage;
			}

			// Only the delegate's update runs, so its sounds and thunder timing follow the fade
			// percentage.
			mRain.update(delta, mRainPercentage);

			// When a fade ends, the next weather becomes current and holds for 20 s plus up to its
			// lifetime, 20 to 100 s for CLEAR. When a hold ends, a new fade is picked.
			if (mWeatherTick > mWeatherMax) {
				if (mNextWeather == null) {
					this.pickNextWeather(false);
				} else {
					mCurrentWeather = mNextWeather;
					mNextWeather = null;
					mWeatherMax = (float) (20 + Math.random()
							* mCurrentWeather.getLifetime());
				}
				mWeatherTick = 0;
			}
		}

		private void pickNextWeather(boolean initial) {
			// At start there is a 35% chance of fading into precipitation. Later, clear is always
			// followed by precipitation and precipitation by clear. Winter gives snow; otherwise
			// 30% thunder and 70% rain.
			if ((initial && Math.random() > 0.65)
					|| (!initial && mCurrentWeather == CLEAR)) {
				if (Environment.season == Environment$Season.WINTER) {
					mNextWeather = SNOW;
				} else if (Math.random() > 0.7) {
					mNextWeather = THUNDER;
				} else {
					mNextWeather = RAIN;
				}
			} else {
				mNextWeather = CLEAR;
			}
			if (Environment.listener != null) {
				Environment.listener.onWeatherChanged(mNextWeather);
			}
			// Each fade lasts 6 to 12 s.
			mWeatherMax = (float) (6 + Math.random() * 6);
		}

		@Override
		final float getShade(float percentage) {
			return mRain.getShade(mRainPercentage);
		}

		@Override
		final float getTint(float percentage) {
			return mRain.getTint(mRainPercentage);
		}
	};

	/**
	 * The pool belongs to the constant, so every Environment shares it.
	 */
	protected List<WeatherParticle> mPool = new ArrayList<WeatherParticle>();
	protected int mPoolP = 0;
	protected float mTimeMax;

	Environment$Weather(float timeMax) {
		mTimeMax = timeMax;
	}

	abstract WeatherParticle createParticle();

	void reset() {

	}

	void update(float delta, float percentage) {

	}

	void applyTint(Color c, float percentage) {

	}

	float getShade(float percentage) {
		return 1;
	}

	float getTimeMax() {
		return mTimeMax;
	}

	WeatherParticle nextParticle() {
		WeatherParticle ret = null;

		// Reuse the next dead particle in the pool, starting after the last one used
		for (int i = 1; i < mPool.size() + 1; i++) {
			int index = (mPoolP + i) % mPool.size();

			if (mPool.get(index).isDead()) {
				ret = mPool.get(index);
				mPoolP = index;
				break;
			}
		}

		if (ret == null) {
			ret = createParticle();
			mPool.add(ret);
		}

		// Random direction: spawn gets degrees for sprite rotation plus the matching unit vector.
		float angle = (float) (Math.random() * (float) (2 * Math.PI));
		ret.spawn((float) (angle * 180 / Math.PI),
				(float) Math.cos(angle), (float) Math.sin(angle));

		return ret;
	}

	float getLifetime() {
		return 60f;
	}

	public float getDarkness() {
		return 0f;
	}

	float getTint(float percentage) {
		return percentage;
	}
}
