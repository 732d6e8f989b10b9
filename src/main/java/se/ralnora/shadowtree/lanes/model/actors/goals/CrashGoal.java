/*
 * Each onCrash call adds one to the count, scored at minus ten; the value shows red once any crash
 * is counted.
 */
package se.ralnora.shadowtree.lanes.model.actors.goals;

import com.badlogic.gdx.graphics.Color;

/**
 * Counts the vehicles wrecked in crashes, minus ten points each.
 */
public final class CrashGoal extends Goal {

	public CrashGoal() {
		super("Crashes", -10);
	}

	public void onCrash() {
		add(1);
	}

	@Override
	public Color getValueColor() {
		return getCount() > 0 ? Color.RED : Color.WHITE;
	}
}
