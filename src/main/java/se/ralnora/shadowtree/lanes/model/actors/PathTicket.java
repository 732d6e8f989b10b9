package se.ralnora.shadowtree.lanes.model.actors;

import java.util.ArrayList;
import java.util.List;

import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;

/**
 * A ticket is handed out to a PathVehicle and is only valid
 * for the path it was filled for.
 */
public final class PathTicket {

	/**
	 * One pool is shared by all vehicles. It never shrinks, and invalid tickets are reused.
	 */
	private static List<PathTicket> tickets
			= new ArrayList<PathTicket>();
	
	/**
	 * Yielding tickets are additionally only valid
	 * while the vehicle is not dead.
	 */
	private boolean yielding;
	
	/**
	 * The vehicle that filled this ticket
	 */
	private PathVehicle vehicle;
	
	/**
	 * What {@link PathVehicle#getPathCount()}
	 * the vehicle that filled this ticket had when
	 * it was filled.
	 */
	private int pathVersion;
	
	public final PathVehicle getVehicle() {
		return vehicle;
	}

	/**
	 * @return Whether or not to get permitted to enter
	 * a junction this ticket has been filled
	 * to function on.
	 */
	public final boolean isValid() {
		// A ticket goes invalid once the vehicle's path count changes or it reaches route end. A
		// yielding ticket also goes invalid once the vehicle dies.
		return vehicle != null
				// This is the current path at the vehicle
				&& pathVersion == vehicle.getPathCount()
				// And the vehicle has more driving ahead of it.
				&& !vehicle.isEndOfRoute()
				// Yielding tickets also need a vehicle that is not dead
				&& (!yielding || !vehicle.isDead());
	}

	/**
	 * Fill in this ticket with the referenced vehicle.
	 * 
	 * @param vehicle {@link #vehicle vehicle}
	 * @param yielding {@link #yielding yielding}
	 */
	public final void set(PathVehicle vehicle, boolean yielding) {
		this.vehicle = vehicle;
		if (this.vehicle != null) {
			// Vehicle's path count has to match current ticket path
			// to make it valid.
			this.pathVersion = this.vehicle.getPathCount();
		}
		this.yielding = yielding;
	}
	
	/**
	 * Clear out this ticket so that it can be refilled.
	 */
	public final void release() {
		set(null, false);
	}

	/**
	 * Returns an existing ticket that is no longer valid,
	 * or a newly created ticket if none exists, filled with the supplied PathVehicle.
	 */
	public static PathTicket acquire(PathVehicle vehicle) {
		
		PathTicket ticket = null;
		// Look for a free ticket
		for (int i = 0; i < tickets.size(); i++) {
			
			// The first invalid ticket, including a released one, is reused.
			if (!tickets.get(i).isValid()) {
				ticket = tickets.get(i);
				break;
			}
		}
		
		if (ticket == null) {
			// OK so all tickets are handed out, create a new one.
			ticket = new PathTicket();
			
			tickets.add(ticket);
		}
		// Acquired tickets are never yielding; only set(vehicle, true) makes one.
		ticket.set(vehicle, false);
		
		return ticket;
	}
}
