/*
 * One point in the daily light cycle: a colour, a start hour and a link to the next frame, with
 * duration holding the hours until that next frame.
 */
package se.ralnora.shadowtree.lanes.model.weather;

import com.badlogic.gdx.graphics.Color;

final class KeyFrame {
	Color color;
	int time;
	private byte blend;

	int duration;
	KeyFrame next;

	public KeyFrame(Color color, int time, byte blend) {
		this.color = color;
		this.time = time;
		// Blend is capped at 16.
		if (blend > 16)
			this.blend = 16;
		else
			this.blend = blend;
	}

	public final void linkNext(KeyFrame next) {
		this.next = next;
		// Hours until the next frame, wrapping past midnight
		if (next.time < time) {
			// The 23:00 frame linked to a 4:00 frame gives 4 + 24 - 23 = 5 hours.
			duration = next.time + 24 - time;
		} else {
			duration = next.time - time;
		}
	}
}
