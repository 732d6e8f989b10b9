/*
 * Each onVehiclePassed call adds one point. The value reads count/target, for example "3/5", and
 * turns green once the count reaches the target.
 */
package se.ralnora.shadowtree.lanes.model.actors.goals;

import com.badlogic.gdx.graphics.Color;

/**
 * Counts the vehicles that pass a light or stop sign, one point each, towards a target.
 */
public class PassGoal extends Goal {

	private final int target;

	public PassGoal(final int target) {
		// The public constructor has no type filter, so mask 0 only chooses the label here.
		this(0, target);
	}

	PassGoal(final int typeMask, final int target) {
		super(typeLabel(typeMask), 1);
		this.target = target;
	}

	public final void onVehiclePassed() {
		add(1);
	}

	@Override
	public String getValueText() {
		return getCount() + "/" + target;
	}

	@Override
	public Color getValueColor() {
		return getCount() >= target ? Color.GREEN : Color.WHITE;
	}
}
