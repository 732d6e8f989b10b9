/*
 * A callback that Environment fires once per game day when its minute counter reaches time;
 * Environment sets and clears triggered.
 */
package se.ralnora.shadowtree.lanes.model.weather;

public abstract class TimedEvent {
	long time;
	boolean triggered = false;

	public abstract void trigger();
}
