/*
 * Tints an image green or red in response to path events, starting green. The image is placed on
 * layer 1024 through the LayeredImage constructor.
 */
package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import se.ralnora.shadowtree.lanes.model.pathing.PathEventListener;

/**
 * Switches color based on events.
 */
public final class ColorSwitchSprite extends LayeredImage implements PathEventListener {


	private static final Color onColor = Color.GREEN;
	private static final Color offColor = Color.RED;

	private final String offEvent;
	private final String onEvent;
	
	public ColorSwitchSprite(TextureRegion region, String offEvent, String onEvent) {
		
		super(1024, region);
		
		setColor(onColor);

		this.offEvent = offEvent;
		this.onEvent = onEvent;
		
	}

	@Override
	public void onEvent(String event, Object sender) {
		// The on name is checked first, so it wins if both names are equal; event must not be
		// null.
		if (event.equals(onEvent)) {
			setColor(onColor);
		}
		else if (event.equals(offEvent)) {
			setColor(offColor);
		}
	}
}
