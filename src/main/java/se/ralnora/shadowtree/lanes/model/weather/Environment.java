package se.ralnora.shadowtree.lanes.model.weather;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.ArrayList;
import java.util.List;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.model.effects.DriftingClouds;

/**
 * Holds the in-game clock in minutes, the day-colour keyframe ring, the weather, its particles and
 * the timed events.
 */
public final class Environment {
	/**
	 * Static so the weather constants can read the season and notify the listener.
	 */
	static WeatherListener listener;

	static Environment$Season season;

	private KeyFrame cycleHead;
	private KeyFrame currentState;
	private Environment$Weather weather;
	private DriftingClouds clouds;

	private long minutes;

	private final List<TimedEvent> events = new ArrayList<TimedEvent>();

	private float spawnTimer = 0;
	private final List<WeatherParticle> particles = new ArrayList<WeatherParticle>();
	private float stepTimer = 0;

	private boolean timeFrozen = false;

	private Color ambientColor;

	public Environment() {
		ambientColor = new Color(0, 0, 0, 1);
		reset(false, Environment$Weather.CLEAR, Environment$Season.SUMMER);
	}

	private void reset(boolean freeze, Environment$Weather weatherType, Environment$Season season) {
		Environment.season = season;
		this.cycleHead = Environment.season.getCycle();
		minutes = 0;
		currentState = cycleHead;
	
		int last = 0;
		while (currentState.next.time < getHour()
				&& currentState.next.time > last) {
			last = currentState.next.time;
			currentState = currentState.next;
		}

		// Events at or before the current minute are marked fired so they do not fire straight
		// after a reset.
		for (int i = 0; i < events.size(); i++) {
			TimedEvent e = events.get(i);
			if (e.time <= this.minutes) {
				e.triggered = true;
			}
		}

		this.timeFrozen = freeze;
		this.weather = weatherType;
		// Must run after the season is assigned, because DYNAMIC picks snow from it.
		this.weather.reset();
		this.particles.clear();
		spawnTimer = 0;
		if (GameSettings.getInstance().isAdsAllowed())
			clouds = new DriftingClouds();
		else
			clouds = null;
	}
	
	public final void setWeather(boolean freeze, Environment$Weather weatherType, Environment$Season season) {
		reset(freeze, weatherType, season);
	}

    public final void updateAmbience(float distance) {
        if (weather != Environment$Weather.RAIN && weather != Environment$Weather.THUNDER) {
            SoundManager.getInstance().playBank(SoundManager.traffic, distance * weather
                    .getShade(1));
        }
    }

	public static Environment$Season getSeason() {
		return season;
	}

	public final float getCloudiness() {
		return weather.getDarkness();
	}

	public final void update(float delta) {
		if (!timeFrozen) {
			// Simulate one minute
			stepTimer += delta;
			if (stepTimer > 0.1f) {
				stepTimer = 0;
				minutes++;
				for (int i = 0; i < events.size(); i++) {
					TimedEvent e = events.get(i);
					if (!e.triggered && e.time <= minutes) {
						e.trigger();
						e.triggered = true;
					}
				}
				// At 1440 minutes the clock wraps to 0 and every event is re-armed.
				if (minutes >= 24 * 60) {
					minutes = 0;
					for (int i = 0; i < events.size(); i++) {
						TimedEvent e = events.get(i);
						e.triggered = false;
					}
				}
			}
		}

		weather.update(delta, 1);

		if (weather.getTimeMax() > 0) {
			spawnTimer += delta;
			int i = 0;
			// Leftover time carries over, but at most 31 particles are added per call so a long
			// frame cannot flood the list.
			while (spawnTimer >= weather.getTimeMax()) {
				spawnTimer -= weather.getTimeMax();
				particles.add(weather.nextParticle());
				i++;
				if (i > 30) {
					break;
				}
			}
		}
		for (int i = 0; i < particles.size();) {
			WeatherParticle step = particles.get(i);
			step.update(delta);
			if (step.isDead()) {
				// The index only advances when nothing is removed, because removal shifts the next
				// particle into slot i.
				particles.remove(i);
			} else {
				i++;
			}
		}
		if (clouds != null)
			clouds.update(delta);
	}

	public final void render(Batch b) {
		float alpha = weather.getTint(1);

		if (clouds != null && alpha > 0) {
			clouds.render(b, 0, alpha * 1);
		}

		b.setColor(Color.b);
		for (int i = 0; i < particles.size(); i++) {
			WeatherParticle step = particles.get(i);
			step.render(b, 0, 1);
		}
	}

	public final long getMinutes() {
		return minutes;
	}

	public final int getSecond() {
		// Returns minutes % 60, in the range 0 to 59.
		return (int) (minutes % 60);
	}

	public final int getHour() {
		return (int) ((minutes / 60) % 24);
	}

	public final float getTimeOfDay() {
		// Fractional hour; 390 minutes gives 6.5.
		return (minutes / 60f) % 24;
	}

	public final Color getAmbientColor() {
		// Moves at most one keyframe per call, when the hour reaches the next frame's time.
		if (getHour() == currentState.next.time) {
			currentState = currentState.next;
		}

		Color c1 = currentState.color, c2 = currentState.next.color;

		// Fraction of the way through the current frame. A frame at 7 lasting 11 hours gives p =
		// 0.5 at 12.5.
		float p = (getTimeOfDay() - currentState.time) / currentState.duration;

		ambientColor.t = c1.t + (c2.t - c1.t) * p;
		ambientColor.u = c1.u + (c2.u - c1.u) * p;
		ambientColor.v = c1.v + (c2.v - c1.v) * p;

		// The same Color instance is reused and returned on every call.
		weather.applyTint(ambientColor, 1);

		return ambientColor;
	}

	public final void addEvent(TimedEvent e) {
		e.time = 24 * 60;
		events.add(e);
	}

	public static void setListener(WeatherListener listener) {
		Environment.listener = listener;
	}
}
