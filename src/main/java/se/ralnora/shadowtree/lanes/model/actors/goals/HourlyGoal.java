/*
 * Counts the game hours in which enough matching vehicles passed. onHour resets the per-hour tally
 * whenever the hour number changes. onVehiclePassed adds one count at the moment the tally reaches
 * the target, so each hour scores at most once.
 */
package se.ralnora.shadowtree.lanes.model.actors.goals;

import com.badlogic.gdx.graphics.Color;

/**
 * Counts the hours in which at least perHour vehicles of a type passed, ten points each. Mask 0
 * counts every vehicle. A target of 0 still needs one vehicle.
 */
public final class HourlyGoal extends Goal {

	private final int typeMask;
	private final int perHour;
	/**
	 * Stays -1 until the first onHour call, so that call always resets the tally.
	 */
	private int hour = -1;
	private int passed;

	public HourlyGoal(final int typeMask, final int perHour) {
		super(typeLabel(typeMask), 10);
		this.typeMask = typeMask;
		this.perHour = perHour;
	}

	@Override
	public void onHour(final int hour) {
		if (hour != this.hour) {
			this.hour = hour;
			passed = 0;
		}
	}

	/**
	 * @param laneMask the type mask of the vehicle that passed
	 */
	public void onVehiclePassed(final int laneMask) {
		if (matches(typeMask, laneMask)) {
			passed++;
			// Equality, not at-least, so later vehicles in the same hour add nothing: with perHour
			// 3 the third vehicle counts and the fourth does not.
			if (passed == Math.max(1, perHour)) {
				add(1);
			}
		}
	}

	@Override
	public int getLevelIndex() {
		return hour;
	}

	@Override
	public String getPrimaryText() {
		return getLabel() + " " + passed + "/" + perHour;
	}

	@Override
	public String getSecondaryText() {
		return getLabel() + " " + perHour + "/h";
	}

	@Override
	public Color getValueColor() {
		return passed >= Math.max(1, perHour) ? Color.GREEN : Color.WHITE;
	}

	@Override
	public boolean hasTimer() {
		return true;
	}
}
