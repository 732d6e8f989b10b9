/*
 * Filters passes by mask before counting: onVehiclePassed(laneMask) calls the inherited counting
 * method only when matches finds a shared bit or the mask is 0.
 */
package se.ralnora.shadowtree.lanes.model.actors.goals;

/**
 * A pass goal that counts only the vehicles of one type.
 */
public final class VehicleTypeGoal extends PassGoal {

	private final int typeMask;

	public VehicleTypeGoal(final int typeMask, final int target) {
		super(typeMask, target);
		this.typeMask = typeMask;
	}

	/**
	 * @param laneMask the type mask of the vehicle that passed
	 */
	public void onVehiclePassed(final int laneMask) {
		if (matches(typeMask, laneMask)) {
			onVehiclePassed();
		}
	}
}
