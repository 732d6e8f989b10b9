/*
 * Base of the level goals: subclasses turn game events into calls to add, which raises the count
 * and sets the updated flag until clearUpdated is called. The score is count times multiplier, so
 * a negative multiplier turns every counted event into a penalty. The overridable text, colour,
 * level index and timer methods let each goal shape its own row, and onHour lets a goal follow the
 * game clock.
 */
package se.ralnora.shadowtree.lanes.model.actors.goals;

import com.badlogic.gdx.graphics.Color;

import se.ralnora.shadowtree.lanes.controlled.Strings;
import se.ralnora.shadowtree.lanes.model.vehicle.VehicleFactory;

/**
 * One level goal and its scoreboard row. It counts events, and each counted event is worth the
 * multiplier in points, so the score is count times multiplier.
 */
public abstract class Goal {

	private final String label;
	private final int multiplier;
	private int count;
	private boolean updated;

	Goal(final String label, final int multiplier) {
		this.label = label;
		this.multiplier = multiplier;
	}

	/**
	 * The plural label of the vehicle type with this mask; mask 0 gives "vehicles".
	 */
	static String typeLabel(final int typeMask) {
		// The mask becomes a vehicle type through VehicleFactory.Type.fromMask, and that type's
		// plural label key is looked up through Strings.
		return Strings.get(VehicleFactory.Type.fromMask(typeMask).getPluralLabel());
	}

	/**
	 * Mask 0 matches every vehicle, any other mask the vehicles that share a bit with it.
	 */
	static boolean matches(final int typeMask, final int laneMask) {
		// For example, typeMask 6 and laneMask 4 share the bit 4, so the result is true; with
		// laneMask 1 no bit is shared, so it is false.
		return typeMask == 0 || (typeMask & laneMask) != 0;
	}

	/**
	 * Called on every model tick with the environment's whole hour.
	 */
	public void onHour(final int hour) {
	}

	/**
	 * A change tells the row that a new period began and its value must be shown again.
	 */
	public int getLevelIndex() {
		return 0;
	}

	/**
	 * The name shown while playing.
	 */
	public String getPrimaryText() {
		return label;
	}

	/**
	 * The name shown on the result screens.
	 */
	public String getSecondaryText() {
		return label;
	}

	public String getValueText() {
		return String.valueOf(count);
	}

	public Color getValueColor() {
		return Color.WHITE;
	}

	public final int getMultiplier() {
		return multiplier;
	}

	/**
	 * Whether the row shows the dial of the minutes in the current hour.
	 */
	public boolean hasTimer() {
		return false;
	}

	public final boolean isUpdated() {
		return updated;
	}

	public final void clearUpdated() {
		updated = false;
	}

	public final int getScore() {
		// For example, three crashes at multiplier -10 give -30.
		return count * multiplier;
	}

	public final String getLabel() {
		return label;
	}

	public final int getCount() {
		return count;
	}

	/**
	 * Adds to the count and marks the row for a refresh.
	 */
	final void add(final int amount) {
		count += amount;
		updated = true;
	}
}
