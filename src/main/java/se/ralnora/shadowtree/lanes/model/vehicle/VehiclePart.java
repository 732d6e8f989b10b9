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
	 * @param ownerVehicle the asset vehicle
	 * @param assets the frame set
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
	public VehiclePart(final ArticulatedVehicle ownerVehicle, final SpriteSet assets, final float x, final float y,
			final int rx, final int ry, final int l, final int p, final int z, final int dx, final int dy) {

		super(assets, x, y, rx, ry, l, p, z, dx, dy);
		this.owner = ownerVehicle;
		// Gap added after this part when the owner places its parts in enter.
		this.partLength = l - p;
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
	protected final void enterNode(final PathNode npc) {
		// At a branch the owner recorded, take the same next node the owner took. If the node is
		// not in the four-entry ring, use the default choice.
		final PathNode[][] path = this.owner.pathNodes;
		if (npc.hasBranch()) {
			for (int i = 0; i < path.length; ++i) {
				if (path[i][0] == npc) {
					super.enterNodeVia(npc, path[i][1]);
					return;
				}
			}
		}
		super.enterNode(npc);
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
