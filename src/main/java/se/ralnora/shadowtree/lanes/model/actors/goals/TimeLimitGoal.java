/*
 * Counts hour changes while running: the first onHour only records the hour, each later new hour
 * adds one, and stop freezes the count. For example, hours 7, 7, 8, 9 give 2. The value turns
 * green once it exceeds best.
 */
package se.ralnora.shadowtree.lanes.model.actors.goals;

import com.badlogic.gdx.graphics.Color;

/**
 * The current run's time: the game hours that began since the run started, until stopped.
 */
public final class TimeLimitGoal extends Goal {

	private final int best;
	private int hour = -1;
	private boolean running = true;

	public TimeLimitGoal(final int best) {
		super("Time", 1);
		this.best = best;
	}

	@Override
	public void onHour(final int hour) {
		if (running && hour != this.hour) {
			if (this.hour != -1) {
				add(1);
			}
			this.hour = hour;
		}
	}

	/**
	 * @return the current time in game hours
	 */
	public int getHours() {
		return getCount();
	}

	/**
	 * Stops the time.
	 */
	public void stop() {
		running = false;
	}

	@Override
	public Color getValueColor() {
		return getCount() > best ? Color.GREEN : Color.WHITE;
	}

	@Override
	public boolean hasTimer() {
		return true;
	}
}
