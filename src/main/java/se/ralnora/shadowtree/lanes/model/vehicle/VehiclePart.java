package se.ralnora.shadowtree.lanes.model.vehicle;

import se.ralnora.shadowtree.lanes.assets.SpriteSet;
import se.ralnora.shadowtree.lanes.model.pathing.PathNode;

/**
 * Part of an articulated vehicle.
 */
public class VehiclePart extends Vehicle {

	final ArticulatedVehicle owner;
	int partLength;

	/**
	 * Create a vehicle.
	 * @param owner the asset vehicle
	 * @param sprite the frame set
	 * @param maxSpeed the maximum speed
	 * @param acceleration the acceleration
	 * @param imageX the x-offset for image
	 * @param imageY the y-offset for image
	 * @param length the length
	 * @param pivot the pivot position
	 * @param width the width
	 * @param shadowX the shadow x-offset
	 * @param shadowY the shadow y-offset
	 */
	public VehiclePart(final ArticulatedVehicle owner, final SpriteSet sprite, final float maxSpeed, final float acceleration,
			final int imageX, final int imageY, final int length, final int pivot, final int width, final int shadowX, final int shadowY) {

		super(sprite, maxSpeed, acceleration, imageX, imageY, length, pivot, width, shadowX, shadowY);
		this.owner = owner;
		// Gap added after this part when the owner places its parts in enter.
		this.partLength = length - pivot;
		// Parts never run their own signal sequence. Their indicators are copied from the owner
		// through setIndicators.
		this.signalsEnabled = false;
	}

	@Override
	public final boolean isClear() {
		// A part never reports itself as clear.
		return false;
	}

	@Override
	public final void setSignalLeft(final boolean enable) {
	}

	@Override
	public final void setSignalRight(final boolean enable) {
	}

	@Override
	public final boolean isEndOfRoute() {
		return owner.isEndOfRoute();
	}

	@Override
	public final int getPathCount() {
		return owner.getPathCount();
	}

	@Override
	protected final void enterNode(final PathNode node) {
		// At a branch the owner recorded, take the same next node the owner took. If the node is
		// not in the four-entry ring, use the default choice.
		final PathNode[][] choices = this.owner.branchChoices;
		if (node.hasBranch()) {
			for (int i = 0; i < choices.length; ++i) {
				if (choices[i][0] == node) {
					super.enterNodeVia(node, choices[i][1]);
					return;
				}
			}
		}
		super.enterNode(node);
	}

	public final void setOffset(final float x, final float y) {
		// Model position and actor group are moved together, so drawing matches the model.
		position.set(x, y);
		group.setPosition(x, y);
	}

	public final void setIndicators(final boolean signalLeft, final boolean signalRight,
			final boolean braking, final boolean blinkerOn) {
		this.signalLeft = signalLeft;
		this.signalRight = signalRight;
		this.braking = braking;
		this.blinkerOn = blinkerOn;
	}

	@Override
	public final void setSpeed(final float speed) {
		// Stores the owner's speed as given, so the part never brakes or accelerates on its own.
		this.speed = speed;
	}

	@Override
	public final int getLaneMask() {
		return owner.getLaneMask();
	}

	@Override
	public final String getName() {
		return owner.getName();
	}

}
