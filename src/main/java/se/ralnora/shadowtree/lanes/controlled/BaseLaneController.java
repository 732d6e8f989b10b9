/*
 * Shared base for controllers that drive a LaneModel each frame. update runs the model's per-step
 * updates through tick and does nothing while disabled. tick also counts time and calls
 * LaneModel.init once more than stepInterval seconds have built up. postUpdate runs only
 * model.update, which refreshes the model without the path, vehicle and crash steps. Subclasses
 * can freeze path movement with setModelEnabled while the rest of the model keeps animating.
 */
package se.ralnora.shadowtree.lanes.controlled;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.model.LaneModel;

/**
 * A controller operating on a {@link LaneModel}. Keeps track of the timer for regular update of the model.
 *
 *
 */
public abstract class BaseLaneController extends Controller {

	private boolean enabled = true;
	private float elapsed = 0;
	private float stepInterval = 1;
	private boolean modelEnabled = true;
	private final LaneModel model;
	
	public BaseLaneController(final LaneModel model) {
		this.model = model;
	}
	
	@Override
	public void update(float delta) {
		if (!enabled) { return; }

		if (GameSettings.getInstance().isGameAnnounced()) {
			// While isGameAnnounced is set, each frame runs FPS_LIMIT full steps with the same
			// delta, so elapsed also grows FPS_LIMIT times faster.
			for (int i = 0; i < GameSettings.FPS_LIMIT; i++) {
				tick(delta);
				model.update(delta);
			}
		} else {
			tick(delta);
		}
	}

	private void tick(float delta) {
		if (modelEnabled) {
			this.model.advancePaths(delta);
		}

		this.model.updateDecorations(delta);
		this.model.updateVehicles(delta);
		this.model.updateEnvironment(delta);

		this.model.updateEffects(delta);
		this.model.updateActors(delta);

		// Difficulty 2 skips crash updates; every other value runs them.
		if (this.model.getDifficulty() != 2) {
			this.model.updateCrashes(delta);
		}

		// Example: with delta 0.016 and stepInterval 1, the 63rd tick brings elapsed to 1.008,
		// which resets it to 0 and calls init; the leftover 0.008 is dropped.
		elapsed += delta;
		if (elapsed > stepInterval) {
			elapsed = 0;
			LaneModel.init();
		}
	}

	@Override
	public void setActive(boolean active) {
	}

	@Override
	public void postUpdate(float delta) {
		if (!enabled) { return; }
		
		// Update model actors
		this.model.update(delta);
	}
	
	protected final void setModelEnabled(boolean enabled) {
		this.modelEnabled = enabled;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}
	
}
