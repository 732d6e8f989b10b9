/*
 * addProgress adds the given steps to the count, each worth minus five; for example,
 * addProgress(3) gives count 3 and score -15.
 */
package se.ralnora.shadowtree.lanes.model.actors.goals;

import com.badlogic.gdx.graphics.Color;

/**
 * Adds up the road rage steps of waiting vehicles, minus five points each.
 */
public final class ProgressGoal extends Goal {

	public ProgressGoal() {
		super("Road rage", -5);
	}

	public void addProgress(final int progress) {
		add(progress);
	}

	@Override
	public Color getValueColor() {
		return getCount() > 0 ? Color.RED : Color.WHITE;
	}
}
