/*
 * Gives an articulated vehicle a zero-length link with no sprite. It has all-zero dimensions,
 * ignores enable requests and reports an empty collision shape.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import se.ralnora.shadowtree.lanes.model.geom.Shape;
import se.ralnora.shadowtree.lanes.model.geom.Shapes;

/**
 * Empty connector between truck trailer articulations.
 */
public final class ConnectorPart extends VehiclePart {

	final ArticulatedVehicle parentVehicle;

	/**
	 * @param owner the vehicle asset
	 */
	public ConnectorPart(final ArticulatedVehicle owner) {
		super(owner, null, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		this.parentVehicle = owner;
	}

	@Override
	public final void setEnabled(final boolean enable) {
	}

	@Override
	public final Shape getShape() {
		return Shapes.empty();
	}
}
