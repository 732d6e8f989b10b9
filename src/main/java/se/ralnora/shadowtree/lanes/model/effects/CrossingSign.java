/*
 * Shows a red-tinted sign that pulses and blinks while at least one train is being tracked, and
 * plays a crossing sound during that time. Path events from vehicles add a ticket on an arrival
 * event and remove one on a crossing-off event. update advances the blink clock and prunes invalid
 * tickets, and draw renders only while the list is non-empty. The trains list is the state these
 * methods share.
 */
package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.List;

import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.model.actors.PathTicket;
import se.ralnora.shadowtree.lanes.model.pathing.PathEventListener;
import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;

/**
 * Displays a highly obvious, blinking sign for when trains are crossing the lanes.
 * Plays a sound while trains are present.
 */

public final class CrossingSign extends LayeredImage implements PathEventListener {

	private static final Color redColor = new Color(1, 0.2f, 0.2f, 1);

	private boolean blinkOn = true;

	private float blinkTimer = 0f;

	/**
	 * One ticket is added per arrival event, so a vehicle reported twice is held twice and must be
	 * removed twice.
	 */
	private final List<PathTicket> trains = new ArrayList<PathTicket>();

	/**
	 * Prefixes matched against the start of each event name before the event's own kind is
	 * checked.
	 */
	private final String[] triggers;

	private float blinkPeriod;

	private boolean blinkOnTrain;

	/**
	 * Construct a new CrossingSign.
	 *
	 * @param region
	 *            the image to be used
	 * @param triggers
	 *            the triggers, passed as an array
	 * @param blinkOnTrain
	 *            initial blink state when the first train arrives
	 */
	public CrossingSign(final TextureRegion region, final String[] triggers, final boolean blinkOnTrain) {
		super(1536, region);

		setColor(redColor);

		this.triggers = triggers;
		this.blinkPeriod = 0.4f;
		this.blinkOnTrain = blinkOnTrain;
	}

	@Override
	public void onEvent(final String event, final Object sender) {
		// Events from senders that are not vehicles are ignored.
		if (sender instanceof PathVehicle) {
			PathVehicle vehicle = (PathVehicle) sender;
			for (int i = 0; i < this.triggers.length; i++) {
				if (event.startsWith(this.triggers[i])) {
					// The blink clock is reset only when no train is held, so a second train does
					// not restart the rhythm of the first.
					if (event.startsWith("trainiconon")) {
						if (this.trains.isEmpty()) {
							this.blinkTimer = 0f;
							this.blinkOn = this.blinkOnTrain;
						}
						this.trains.add(PathTicket.acquire(vehicle));
					} else if (event.startsWith("traincrossoff")) {
						// Only the first ticket whose vehicle is the same object is removed, and
						// the method then returns.
						for (int j = 0; j < this.trains.size(); j++) {
							if (this.trains.get(j).getVehicle() == vehicle) {
								this.trains.remove(j);
								return;
							}
						}
					}
					// Stops after the first matching trigger, so an event matching several
					// prefixes is handled once.
					break;
				}
			}
		}
	}

	@Override
	public void update(final float delta) {
		super.update(delta);
		// While no train is held, the timer is frozen and no sound plays.
		if (!this.trains.isEmpty()) {
			this.blinkTimer += delta;

			if (this.blinkTimer >= this.blinkPeriod) {
				this.blinkTimer -= this.blinkPeriod;
				this.blinkOn = !this.blinkOn;
				// Pruning runs only on a toggle, once per 0.4 s. The index advances only when a
				// ticket is kept, so a removal does not skip the next entry.
				for (int i = 0; i < this.trains.size();) {
					if (!this.trains.get(i).isValid()) {
						this.trains.remove(i);
					} else {
						i++;
					}
				}
			}

			SoundManager.getInstance().playBank(SoundManager.trainCrossing, 1f);
		}
	}

	@Override
	public void draw(final Batch batch, final int drawLayer, final float alpha) {
		if (!this.trains.isEmpty() && this.blinkOn) {
			// Triangle wave over one period. With period 0.4, timer 0.1 gives 0.5, timer 0.2 gives
			// 1, and timer 0.3 gives 1.5, folded to 0.5. The drawn alpha peaks at 0.8 of the
			// incoming alpha.
			float blink = this.blinkTimer * 2 / this.blinkPeriod;
			blink = (this.blinkTimer > this.blinkPeriod / 2) ? 2f - blink : blink;
			super.draw(batch, drawLayer, blink * alpha * 0.8f);
		}
	}

}
