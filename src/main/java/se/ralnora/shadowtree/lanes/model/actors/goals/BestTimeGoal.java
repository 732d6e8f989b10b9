/*
 * Holds best as both its count and its score; the constructor clears the updated flag that add
 * sets.
 */
package se.ralnora.shadowtree.lanes.model.actors.goals;

/**
 * The level's best time in game hours, shown beside the current run.
 */
public final class BestTimeGoal extends Goal {

	public BestTimeGoal(final int best) {
		super("Best", 1);
		add(best);
		clearUpdated();
	}
}
