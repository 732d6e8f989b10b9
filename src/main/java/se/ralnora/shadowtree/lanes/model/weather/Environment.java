/*
 * Runs the game clock and weather. A minute counter walks a daily light cycle of linked KeyFrames
 * from the current Season and fires TimedEvents, while a Weather constant spawns, updates and
 * pools WeatherParticles. update must run each frame to advance time, weather state, particles and
 * clouds. getAmbientColor then blends the current and next key frame and lets the weather tint the
 * result, and render draws the clouds and particles. Season and listener are static and read by
 * the Weather constants; those enum constants are singletons, so their pools, timers and cached
 * cycles outlast any one Environment and its resets.
 */
package se.ralnora.shadowtree.lanes.model.weather;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.ArrayList;
import java.util.List;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.model.effects.DriftingClouds;

public final class Environment {
	/**
	 * Notified by the DYNAMIC weather whenever it picks the weather it is moving towards.
	 */
	static WeatherListener listener;

	static Season season;

	/**
	 * cycleHead is the frame the season returns; currentFrame is the frame the ambient colour
	 * blends from, advanced by reset and getAmbientColor.
	 */
	private KeyFrame cycleHead;
	private KeyFrame currentFrame;
	private Weather weather;
	private DriftingClouds clouds;

	/**
	 * Game minutes since midnight, set back to 0 in update when a full day of 1440 is reached.
	 */
	private long minutes;

	private final List<TimedEvent> events = new ArrayList<TimedEvent>();

	/**
	 * Seconds accumulated towards the next particle spawn; leftover time carries over between
	 * frames.
	 */
	private float particleTimer = 0;
	private final List<WeatherParticle> particles = new ArrayList<WeatherParticle>();
	private float minuteTimer = 0;

	/**
	 * When set, update stops advancing minutes and firing events, but weather, particles and
	 * clouds keep updating.
	 */
	private boolean timeFrozen = false;

	private Color ambientColor;

	public Environment() {
		// Alpha stays 1, since getAmbientColor only writes r, g and b.
		ambientColor = new Color(0, 0, 0, 1);
		reset(false, Weather.CLEAR, Season.SUMMER);
	}

	private void reset(boolean freeze, Weather weatherType, Season season) {
		// Season must be assigned before getCycle and before weather.reset, because DYNAMIC's
		// reset reads Environment.season to choose snow.
		Environment.season = season;
		this.cycleHead = Environment.season.getCycle();
		minutes = 0;
		currentFrame = cycleHead;
	
		int last = 0;
		// Walks forward to the frame covering the current hour. Requiring the times to keep
		// increasing stops the walk before the wrap past midnight, so the circular list cannot
		// loop forever. Right after minutes is set to 0 the hour is 0, so the head frame is kept.
		while (currentFrame.next.time < getHour()
				&& currentFrame.next.time > last) {
			last = currentFrame.next.time;
			currentFrame = currentFrame.next;
		}

		// Events already due at the reset time are marked fired so they do not fire on the next
		// update.
		for (int i = 0; i < events.size(); i++) {
			TimedEvent event = events.get(i);
			if (event.time <= this.minutes) {
				event.triggered = true;
			}
		}

		this.timeFrozen = freeze;
		this.weather = weatherType;
		// Restarts the weather's own state, such as the thunder timer or the dynamic transition;
		// particles already spawned are dropped.
		this.weather.reset();
		this.particles.clear();
		particleTimer = 0;
		// Clouds exist only when GameSettings reports ads allowed, so every later cloud call
		// checks for null.
		if (GameSettings.getInstance().isAdsAllowed())
			clouds = new DriftingClouds();
		else
			clouds = null;
	}
	
	public final void setWeather(boolean freeze, Weather weatherType, Season season) {
		reset(freeze, weatherType, season);
	}

    public final void updateAmbience(float kinetics) {
        // Plain RAIN and THUNDER skip the traffic sound. Otherwise the volume is kinetics scaled
        // by getShade(1), which for DYNAMIC follows the active weather: rain at intensity 0.25
        // gives 0.75 of kinetics.
        if (weather != Weather.RAIN && weather != Weather.THUNDER) {
            SoundManager.getInstance().playBank(SoundManager.traffic, kinetics * weather
                    .getShade(1));
        }
    }

	public static Season getSeason() {
		return season;
	}

	public final float getCloudiness() {
		return weather.getDarkness();
	}

	public final void update(float delta) {
		if (!timeFrozen) {
			// Simulate one minute
			minuteTimer += delta;
			// A game minute passes each time more than 0.1 s of real time has accumulated. The
			// timer is zeroed rather than reduced, so excess time is dropped, and a day of 1440
			// minutes lasts at least 144 seconds.
			if (minuteTimer > 0.1f) {
				minuteTimer = 0;
				minutes++;
				// Each event not yet triggered fires once when minutes reaches its time.
				for (int i = 0; i < events.size(); i++) {
					TimedEvent event = events.get(i);
					if (!event.triggered && event.time <= minutes) {
						event.trigger();
						event.triggered = true;
					}
				}
				// At the day wrap all events are re-armed so they fire again the next day.
				if (minutes >= 24 * 60) {
					minutes = 0;
					for (int i = 0; i < events.size(); i++) {
						TimedEvent event = events.get(i);
						event.triggered = false;
					}
				}
			}
		}

		weather.update(delta, 1);

		// A non-positive interval, such as CLEAR's -1, means no particles are spawned.
		if (weather.getSpawnInterval() > 0) {
			particleTimer += delta;
			int i = 0;
			// Spawns one particle per whole interval elapsed, capped at 31 per update so a long
			// frame cannot flood the list; RAIN's 0.02 with a 0.1 s frame gives 5.
			while (particleTimer >= weather.getSpawnInterval()) {
				particleTimer -= weather.getSpawnInterval();
				particles.add(weather.nextParticle());
				i++;
				if (i > 30) {
					break;
				}
			}
		}
		// The index advances only when nothing was removed, since remove shifts the next particle
		// into slot i.
		for (int i = 0; i < particles.size();) {
			WeatherParticle particle = particles.get(i);
			particle.update(delta);
			if (particle.isDead()) {
				particles.remove(i);
			} else {
				i++;
			}
		}
		if (clouds != null)
			clouds.update(delta);
	}

	public final void render(Batch batch) {
		// getTint(1) is 1 for CLEAR and 0 for RAIN, THUNDER and SNOW, so clouds show fully only in
		// clear weather and partly while DYNAMIC fades.
		float alpha = weather.getTint(1);

		if (clouds != null && alpha > 0) {
			clouds.draw(batch, 0, alpha * 1);
		}

		// Resets the batch tint so particles draw with only their own alpha.
		batch.setColor(Color.WHITE);
		for (int i = 0; i < particles.size(); i++) {
			WeatherParticle particle = particles.get(i);
			particle.draw(batch, 0, 1);
		}
	}

	public final long getMinutes() {
		return minutes;
	}

	public final int getMinute() {
		// With 750 minutes, getMinute gives 30, getHour 12 and getTimeOfDay 12.5.
		return (int) (minutes % 60);
	}

	public final int getHour() {
		return (int) ((minutes / 60) % 24);
	}

	public final float getTimeOfDay() {
		return (minutes / 60f) % 24;
	}

	public final Color getAmbientColor() {
		// Steps to the next frame once the hour reaches its start. It moves only one step per
		// call, so it must be called at least once during each frame's first hour.
		if (getHour() == currentFrame.next.time) {
			currentFrame = currentFrame.next;
		}

		Color c1 = currentFrame.color, c2 = currentFrame.next.color;

		// Fraction of the way through the current frame. A frame at 7 lasting 11 hours gives progress =
		// 0.5 at 12.5.
		float progress = (getTimeOfDay() - currentFrame.time) / currentFrame.duration;

		ambientColor.r = c1.r + (c2.r - c1.r) * progress;
		ambientColor.g = c1.g + (c2.g - c1.g) * progress;
		ambientColor.b = c1.b + (c2.b - c1.b) * progress;

		// The weather then pulls the blended colour toward its own look, as rain does halfway
		// toward the night colour.
		weather.applyTint(ambientColor, 1);

		return ambientColor;
	}

	public final void addEvent(TimedEvent event) {
		// The event's time is set to 1440 before it is stored, so it fires when the minute counter
		// reaches a full day, just before the wrap back to 0.
		event.time = 24 * 60;
		events.add(event);
	}

	public static void setListener(WeatherListener listener) {
		Environment.listener = listener;
	}

/**
 * Each constant passes its spawn interval in seconds to the constructor and overrides only the
 * hooks it needs. The defaults leave the tint unchanged and give full shade, a 60 s lifetime and
 * zero darkness.
 */
public enum Weather {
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
		// THUNDER alternates between a wait (mCurrentThunder false) and a flash phase;
		// mThunderTick counts seconds in the phase and mThunderMax is its length.
		private boolean mCurrentThunder = true;
		private float mThunderTick = 0f, mThunderMax = 0f;

		@Override
		final WeatherParticle createParticle() {
			return new RainParticle();
		}

		@Override
		final void applyTint(Color color, float percentage) {
			// A flash brightens towards white, otherwise darken like rain
			if (mCurrentThunder && mThunderTick < 0.2f) {
				color.r += (1 - color.r) * percentage;
				color.g += (1 - color.g) * percentage;
				color.b += (1 - color.b) * percentage;
			} else {
				// At percentage 1 each channel moves halfway toward NIGHT_COLOR's values: an r of
				// 1 becomes (1 - 0.16) * 0.5 + 0.16 = 0.58.
				float factor = (1 - percentage * 0.5f);

				color.r = (color.r - 0.16f) * factor + 0.16f;
				color.g = (color.g - (102f / 255)) * factor + (102f / 255);
				color.b = (color.b - (153f / 255)) * factor + (153f / 255);
			}

		}

		@Override
		final void reset() {
			mCurrentThunder = false;
			// Waits 3 to 23 seconds before the next flash.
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
				// Ending a flash plays thunder and starts a new wait; ending a wait starts a flash
				// lasting 0.5 to 3 seconds.
				if (mCurrentThunder) {
					this.reset();
                    SoundManager.getInstance().playBank(SoundManager.thunder, percentage);
                } else {
					mThunderMax = 0.5f + (float) Math.random() * 2.5f;
					mCurrentThunder = true;
				}

				mThunderTick = 0;
			}
            // The rain sound plays at the given intensity on every update.
            SoundManager.getInstance().playBank(SoundManager.rain, percentage);
        }

		@Override
		final float getShade(float percentage) {
			// Shade and tint both fall to 0 at full intensity, muting traffic and hiding clouds.
			return 1 - percentage;
		}

		@Override
		final float getTint(float percentage) {
			return 1 - percentage;
		}

		@Override
		final float getLifetime() {
			// 60 * 0.5 = 30 s, so DYNAMIC holds thunder for 20 to 50 s.
			return super.getLifetime() * 0.5f;
		}
	},
	RAIN(0.02f) {
		@Override
		final WeatherParticle createParticle() {
			return new RainParticle();
		}

		@Override
		final void applyTint(Color color, float percentage) {
			float factor = (1 - percentage * 0.5f);

			color.r = (color.r - 0.16f) * factor + 0.16f;
			color.g = (color.g - (102f / 255)) * factor + (102f / 255);
			color.b = (color.b - (153f / 255)) * factor + (153f / 255);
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
	/**
	 * SNOW keeps the default shade of 1, so traffic sound plays at full level, and the default
	 * darkness of 0.
	 */
	SNOW(0.07f) {
		@Override
		final WeatherParticle createParticle() {
			return new SnowParticle();
		}

		@Override
		final void applyTint(Color color, float percentage) {
			float factor = (1 - percentage * 0.5f);

			color.r = (color.r - 0.16f) * factor + 0.16f;
			color.g = (color.g - (102f / 255)) * factor + (102f / 255);
			color.b = (color.b - (153f / 255)) * factor + (153f / 255);
		}

		@Override
		final float getTint(float percentage) {
			return 1 - percentage;
		}
	},
	DYNAMIC(-1) {
		// Delegates to mCurrentWeather and fades toward mNextWeather over mWeatherMax seconds.
		// mActiveWeather is whichever constant supplies sound, shade and tint this frame.
		private Weather mCurrentWeather, mNextWeather, mActiveWeather;

		private float mActivePercentage;
		private float mWeatherTick = 0f, mWeatherMax = 0f;

		@Override
		final WeatherParticle createParticle() {
			return null;
		}

		@Override
		final WeatherParticle nextParticle() {
			// While fading to CLEAR the outgoing weather keeps supplying particles; otherwise the
			// incoming weather does.
			if (mNextWeather != null) {
				if (mNextWeather == CLEAR) {
					return mCurrentWeather.nextParticle();
				} else {
					return mNextWeather.nextParticle();
				}
			}
			return mCurrentWeather.nextParticle();
		}

		@Override
		final float getSpawnInterval() {
			// Fading out, the interval grows by a hundredth of a second per elapsed second, so
			// particles thin out. Fading in, it starts above the target and shrinks to it: RAIN
			// over 10 s starts at 0.02 + 0.1 = 0.12 and ends at 0.02. CLEAR toward CLEAR stays
			// negative for any 6 to 12 s transition, so nothing spawns.
			if (mNextWeather != null) {
				if (mNextWeather == CLEAR) {
					return mCurrentWeather.getSpawnInterval()
							+ (mWeatherTick / 100f);
				} else {
					return mNextWeather.getSpawnInterval()
							+ ((mWeatherMax - mWeatherTick) / 100f);
				}
			}
			return mCurrentWeather.getSpawnInterval();
		}

		@Override
		final void applyTint(Color color, float percentage) {
			// Tint scales with transition progress: 2 s into an 8 s transition, the incoming
			// weather applies at 0.25 and an outgoing one at 0.75.
			if (mNextWeather != null) {
				if (mNextWeather == CLEAR) {
					// factor falls from 1 to 0 as the current weather clears.
					float factor = (1 - (mWeatherTick / mWeatherMax));
					mCurrentWeather.applyTint(color, factor);
				} else {
					float factor = (mWeatherTick / mWeatherMax);
					mNextWeather.applyTint(color, factor);
				}
			} else {
				mCurrentWeather.applyTint(color, 1);
			}
		}

		@Override
		public final float getDarkness() {
			// Darkness jumps to the incoming weather's value as soon as a transition begins.
			return mNextWeather != null ? mNextWeather.getDarkness()
					: mCurrentWeather.getDarkness();
		}

		@Override
		final void reset() {
			// Restarts from CLEAR, then picks the first target.
			mCurrentWeather = CLEAR;
			mActiveWeather = CLEAR;
			mActivePercentage = 1;
			this.pickNextWeather(true);
			mWeatherTick = 0;
		}

		@Override
		final void update(float delta, float percentage) {
			mWeatherTick += delta;

			// During a transition the weather that is not CLEAR becomes active, with intensity
			// rising or falling with the tick. Outside a transition the current weather runs at
			// the caller's percentage.
			if (mNextWeather != null) {
				if (mNextWeather == CLEAR) {
					mActiveWeather = mCurrentWeather;
					mActivePercentage = 1 - (mWeatherTick / mWeatherMax);
				} else {
					mActiveWeather = mNextWeather;
					mActivePercentage = (mWeatherTick / mWeatherMax);
				}
			} else {
				mActiveWeather = mCurrentWeather;
				mActivePercentage = percentage;
			}

			mActiveWeather.update(delta, mActivePercentage);

			// A finished hold starts a 6 to 12 s transition. A finished transition makes the
			// target current and holds it for 20 s plus up to its lifetime, so 20 to 100 s for
			// CLEAR.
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
			// The first pick has a 35% chance of precipitation. Later picks alternate:
			// precipitation only after CLEAR, and CLEAR after anything else. Precipitation is snow
			// in WINTER, otherwise thunder 30% and rain 70%.
			if ((initial && Math.random() > 0.65)
					|| (!initial && mCurrentWeather == CLEAR)) {
				if (Environment.season == Season.WINTER) {
					mNextWeather = SNOW;
				} else if (Math.random() > 0.7) {
					mNextWeather = THUNDER;
				} else {
					mNextWeather = RAIN;
				}
			} else {
				mNextWeather = CLEAR;
			}
			// The listener hears the target weather as the transition starts, not when it
			// completes.
			if (Environment.listener != null) {
				Environment.listener.onWeatherChanged(mNextWeather);
			}
			mWeatherMax = (float) (6 + Math.random() * 6);
		}

		@Override
		final float getShade(float percentage) {
			// Both report the active weather at the intensity set by the last update, not at the
			// argument.
			return mActiveWeather.getShade(mActivePercentage);
		}

		@Override
		final float getTint(float percentage) {
			return mActiveWeather.getTint(mActivePercentage);
		}
	};

	/**
	 * Particles owned by this constant; dead ones are reused before new ones are created.
	 */
	protected List<WeatherParticle> mPool = new ArrayList<WeatherParticle>();
	protected int mPoolIndex = 0;
	/**
	 * Seconds between spawns; -1 turns spawning off.
	 */
	protected float mSpawnInterval;

	Weather(float timeMax) {
		mSpawnInterval = timeMax;
	}

	abstract WeatherParticle createParticle();

	void reset() {

	}

	void update(float delta, float percentage) {

	}

	void applyTint(Color color, float percentage) {

	}

	float getShade(float percentage) {
		return 1;
	}

	float getSpawnInterval() {
		return mSpawnInterval;
	}

	WeatherParticle nextParticle() {
		WeatherParticle particle = null;

		// Reuse the next dead particle in the pool, starting after the last one used
		for (int i = 1; i < mPool.size() + 1; i++) {
			int index = (mPoolIndex + i) % mPool.size();

			if (mPool.get(index).isDead()) {
				particle = mPool.get(index);
				mPoolIndex = index;
				break;
			}
		}

		// A new particle is created only when none is dead, and mPoolIndex stays unchanged in that
		// case.
		if (particle == null) {
			particle = createParticle();
			mPool.add(particle);
		}

		// Picks a random direction in radians; spawn gets it in degrees for the drawing rotation
		// plus its unit vector for movement.
		float angle = (float) (Math.random() * (float) (2 * Math.PI));
		particle.spawn((float) (angle * 180 / Math.PI),
				(float) Math.cos(angle), (float) Math.sin(angle));

		return particle;
	}

	float getLifetime() {
		return 60f;
	}

	public float getDarkness() {
		return 0f;
	}

	/**
	 * The default tint equals the intensity, so CLEAR at 1 shows clouds fully.
	 */
	float getTint(float percentage) {
		return percentage;
	}
}

/**
 * Each season supplies its dawn and dusk hours and a seven-frame circular light cycle; WINTER's
 * frames start later in the morning and end earlier in the evening.
 */
public enum Season {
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

			// The cycle is returned from the 23:00 night frame (20:00 in WINTER), which
			// Environment uses as its head.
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
	 * The colour that the rain, thunder and snow tints pull toward.
	 */
	private static final Color NIGHT_COLOR = new Color(0.16f, 102f / 255,
			153f / 255, 1);

	private int mDawn;
	private int mDusk;
	private KeyFrame mCycle;

	Season(int dawn, int dusk) {
		mDawn = dawn;
		mDusk = dusk;
	}

	/**
	 * Built on the first call and cached per constant, so every Environment shares the same frame
	 * objects.
	 */
	public final KeyFrame getCycle() {
		if (mCycle == null) {
			mCycle = buildCycle();
		}
		return mCycle;
	}

	public final int getDawn() {
		return mDawn;
	}

	public final int getDusk() {
		return mDusk;
	}

	abstract KeyFrame buildCycle();
}
}
