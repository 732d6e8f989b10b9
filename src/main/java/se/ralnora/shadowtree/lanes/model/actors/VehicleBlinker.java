/*
 * Runs a fixed ten-second lifetime for a vehicle and, in its final sixth, flips the vehicle's
 * blinker every 0.15 seconds; it draws nothing itself. Callers poll isExpired to know when it is
 * done.
 */
package se.ralnora.shadowtree.lanes.model.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import se.ralnora.shadowtree.lanes.model.vehicle.Vehicle;

/**
 * Effect wrapper for Vehicle that toggles its blinker
 * during the last part of its lifetime.
 */
public final class VehicleBlinker implements Effect {

	private final Vehicle vehicle;
	private float elapsed = 0;
	private final float lifetime;
	private final float toggleInterval = .15f;
	private float toggleTimer = 0;
	
	public VehicleBlinker(Vehicle vehicle) {
		this.vehicle = vehicle;
		this.lifetime = 10;
	}
	
	@Override
	public final void update(float delta) {
		
		elapsed += delta;
		
		// The threshold is 10 * 5/6, about 8.33 seconds elapsed.
		if (elapsed > lifetime * 5f / 6f) {
			
			toggleTimer += delta;
			
			// Resetting to zero discards any overshoot, so toggles can be slightly more than 0.15
			// seconds apart.
			if (toggleTimer >= toggleInterval) {
				vehicle.setBlinkerOn(!vehicle.isBlinkerOn());
				toggleTimer = 0;
			}
		}
	}
	
	public final boolean isExpired() {
		return elapsed >= lifetime;
	}
	
	public final Vehicle getVehicle() {
		return vehicle;
	}

	@Override
	public int getLayer() {
		return 0;
	}

	@Override
	public final void draw(Batch batch, int layer, float alpha) {}

	@Override
	public final void drawShapes(ShapeRenderer renderer) {}
}
