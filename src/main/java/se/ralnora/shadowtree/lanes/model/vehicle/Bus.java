/*
 * Builds a bus as an articulated vehicle from a front body, identical body sections and a closing
 * connector passed to setParts. While alive and faster than 0.5, each advance plays a positional
 * sound.
 */
package se.ralnora.shadowtree.lanes.model.vehicle;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;

public final class Bus extends ArticulatedVehicle {
	
	public Bus(final float maxSpeed, final float acceleration, final int shadowX, final int shadowY) {
		super(TextureAssets.getInstance().bus5, maxSpeed, acceleration, 3, 1, 104, 0, 19, shadowX, shadowY, false);
		
		// The cast truncates Math.random() * 2 to 0 or 1, so the array has 4 or 5 slots: 3 or 4
		// body sections plus the connector.
		VehiclePart[] parts = new VehiclePart[4 + (int) (Math.random() * 2)];
		
		// Create the parts of the bus.
		for (int i = 0; i < parts.length - 1; i++) {
			parts[i] = new VehiclePart(this, TextureAssets.getInstance().truck6, maxSpeed, acceleration, 4, 1, 167, 0, 19, shadowX, shadowY);
		}
		// The last part is a connector.
		parts[parts.length - 1] = new ConnectorPart(this);
		
		setParts(parts);
	}
	
	@Override
	public final void advance(final float delta, final float rate) {
		super.advance(delta, rate);
		if (!isDead() && (speed > 0.5f)) {
			SoundManager.getInstance().playPositional(SoundManager.train, position.x, position.y);
		}
	}
	
}
