/*
 * Builds one Effect from a numeric type code, a centre position and a data string, or returns
 * null. Most light cases scale the effect, put its origin at the region's centre, and place it so
 * that origin lands on (x, y). Cases 9, 11, 12 and 14 also register the effect with the model's
 * path listeners so it receives vehicle events. The smoke cases return null when smoke is disabled
 * in GameSettings.
 */
package se.ralnora.shadowtree.lanes.model.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.actors.Effect;

public final class RenderableFactory {
	/**
	 * These regions are looked up once, when the class is first initialised.
	 */
	private static final TextureRegion extraLightRegion = TextureAssets.getInstance().getRegion("extra_light");
	private static final TextureRegion extraLightDsRegion = TextureAssets.getInstance().getRegion("extra_light_ds");
	private static final TextureRegion trainIconRegion = TextureAssets.getInstance().getRegion("icon_train");

	private static final Color amberColor = new Color(1, 0.8f, 0.2f, 1);
	private static final Color blueColor = new Color(0.6f, 0.9f, 1, 0.7f);
	private static final Color whiteColor = new Color(1, 1, 1, 0.7f);
	private static final Color softWhiteColor = new Color(1, 1, 1, 0.6f);
	private static final Color yellowColor = new Color(1, 0.78f, 0, 0.6f);
	private static final Color halfWhiteColor = new Color(1, 1, 1, 0.5f);

	/**
	 * Returns null for codes outside 0 to 18. The cases that read data call length() or split() on
	 * it, so data must not be null there. Non-numeric data throws NumberFormatException in the
	 * cases that parse it.
	 */
	public static Effect create(int x, int y, int type, String data, LaneModel model) {

		Effect display = null;

		// Dusk and dawn are read on every call, even for types that never use them.
		final int dusk = model.getEnvironment().getSeason().getDusk();
		final int dawn = model.getEnvironment().getSeason().getDawn();

		DayNightSprite daynightSprite;

		switch (type) {
		case 0: // Amber day/night light
			daynightSprite = new DayNightSprite(1024, extraLightRegion, model.getEnvironment(), dusk, dawn, -1, -1);
			display = daynightSprite;
			daynightSprite.setScale(1.3f);
			// For a 64 by 64 region the origin is (32, 32), so at x = 100 and y = 200 the position
			// becomes (68, 168) and the centre sits on (x, y). Integer division drops the half
			// pixel when a dimension is odd.
			daynightSprite.setOrigin(extraLightRegion.getRegionWidth() / 2, extraLightRegion.getRegionHeight() / 2);
			// getOriginX() and getOriginY() are read after the preceding calls have run, so reordering these steps
			// may change where the sprite lands. Every light case below repeats this sequence.
			daynightSprite.setPosition(x - daynightSprite.getOriginX(), y - daynightSprite.getOriginY());
			daynightSprite.setColor(amberColor);
			break;
		case 1: // Smoke emitter
			if (GameSettings.getInstance().isSmokeEnabled()) {
				display = new SmokeEmitter(true, 1f, x, y, Color.WHITE);
			}
			break;
		case 2: // Blue light
			daynightSprite = new DayNightSprite(1024, extraLightRegion, model.getEnvironment(), dusk, dawn, -1, -1);
			display = daynightSprite;
			daynightSprite.setScale(1.4f);
			daynightSprite.setOrigin(extraLightRegion.getRegionWidth() / 2, extraLightRegion.getRegionHeight() / 2);
			daynightSprite.setPosition(x - daynightSprite.getOriginX(), y - daynightSprite.getOriginY());
			daynightSprite.setColor(blueColor);
			break;
		case 3: // White light
			daynightSprite = new DayNightSprite(1024, extraLightRegion, model.getEnvironment(), dusk, dawn, -1, -1);
			display = daynightSprite;
			daynightSprite.setScale(1.4f);
			daynightSprite.setOrigin(extraLightRegion.getRegionWidth() / 2, extraLightRegion.getRegionHeight() / 2);
			daynightSprite.setPosition(x - daynightSprite.getOriginX(), y - daynightSprite.getOriginY());
			daynightSprite.setColor(whiteColor);
			break;
		case 4: // Wave effect
			// Empty data gives 0. Case 5 differs only in passing 4f instead of 0 as the last
			// argument.
			display = new WaveEffect(x, y, (data.length() > 0) ? Integer.parseInt(data) : 0, 0);
			break;
		case 5: // Wave effect
			display = new WaveEffect(x, y, (data.length() > 0) ? Integer.parseInt(data) : 0, 4f);
			break;
		case 6: // Bulb sprite with fixed day/night values
			// Passes the fixed values 2, 5, 18 and 22 instead of the season's dusk and dawn, and
			// uses layer 256.
			daynightSprite = new DayNightSprite(256, extraLightRegion, model.getEnvironment(), 2, 5, 18, 22);
			display = daynightSprite;
			daynightSprite.setScale(1.6f);
			daynightSprite.setOrigin(extraLightRegion.getRegionWidth() / 2, extraLightRegion.getRegionHeight() / 2);
			daynightSprite.setPosition(x - daynightSprite.getOriginX(), y - daynightSprite.getOriginY());
			daynightSprite.setColor(softWhiteColor);
			break;
		case 7: // Blinking light
			// Data is the blink period in seconds, and empty data gives 1. BlinkingImage toggles
			// visibility each time its timer passes the period.
			LayeredImage blinker = new BlinkingImage(extraLightRegion, (data.length() > 0) ? Float.parseFloat(data) : 1f);
			display = blinker;
			blinker.setScale(1.1f);
			blinker.setOrigin(extraLightRegion.getRegionWidth() / 2, extraLightRegion.getRegionHeight() / 2);
			blinker.setPosition(x - blinker.getOriginX(), y - blinker.getOriginY());
			blinker.setColor(Color.RED);
			break;
		case 8: // Blue light with extra parameter
			daynightSprite = new DayNightSprite(1024, extraLightRegion, model.getEnvironment(), dusk, dawn, -1, -1);
			display = daynightSprite;
			daynightSprite.setScale(0.6f);
			daynightSprite.setOrigin(extraLightRegion.getRegionWidth() / 2, extraLightRegion.getRegionHeight() / 2);
			daynightSprite.setPosition(x - daynightSprite.getOriginX(), y - daynightSprite.getOriginY());
			daynightSprite.setColor(blueColor);
			// Same as case 2 except for a smaller h value and an integer from data passed to setRotation().
			// Empty data gives 0.
			daynightSprite.setRotation((data.length() > 0) ? Integer.parseInt(data) : 0);
			break;
		case 9: // Colour switch sprite
			// An empty string splits to one empty part, so parts[0] is "" rather than null. Data
			// "," splits to an empty array, giving null for both parts.
			String[] parts = data.split(",");
			ColorSwitchSprite switchSprite = new ColorSwitchSprite(extraLightRegion, (parts.length > 0) ? parts[0] : null, (parts.length > 1) ? parts[1] : null);
			display = switchSprite;
			switchSprite.setScale(0.6f);
			switchSprite.setOrigin(extraLightRegion.getRegionWidth() / 2, extraLightRegion.getRegionHeight() / 2);
			switchSprite.setPosition(x - switchSprite.getOriginX(), y - switchSprite.getOriginY());
			// Without this registration the sprite never receives path events.
			model.getPathListeners().add(switchSprite);
			break;
		case 10: // Bulb sprite
			daynightSprite = new DayNightSprite(256, extraLightRegion, model.getEnvironment(), dusk, dawn, -1, -1);
			display = daynightSprite;
			daynightSprite.setScale(1.4f);
			daynightSprite.setOrigin(extraLightRegion.getRegionWidth() / 2, extraLightRegion.getRegionHeight() / 2);
			daynightSprite.setPosition(x - daynightSprite.getOriginX(), y - daynightSprite.getOriginY());
			daynightSprite.setColor(softWhiteColor);
			break;
		case 11: // Train crossing signal
		// Cases 11 and 12 share this code. Type 12 passes true, so the sign is drawn as soon as
		// the first train arrives. Type 11 starts in the off state and first shows after one 0.4 s
		// toggle.
		case 12: // Train crossing signal, visible when the first train arrives
			// parts was declared in case 9. It is in scope here but must be assigned before use.
			parts = data.split(",");
			// Each comma-separated piece becomes a trigger prefix. Empty data yields one empty
			// prefix, which every event name starts with.
			CrossingSign sign = new CrossingSign(extraLightRegion, parts, type == 12);
			display = sign;
			sign.setScale(0.8f);
			sign.setOrigin(extraLightRegion.getRegionWidth() / 2, extraLightRegion.getRegionHeight() / 2);
			sign.setPosition(x - sign.getOriginX(), y - sign.getOriginY());
			model.getPathListeners().add(sign);
			break;
		case 13: // Rain effect
			display = new RainEffect(x, y, model.getEnvironment());
			break;
		case 14: // Train icon
			parts = data.split(",");
			// No scale is set here, so the icon keeps its default scale.
			PulsingTrainIcon icon = new PulsingTrainIcon(trainIconRegion, parts);
			display = icon;
			icon.setOrigin(trainIconRegion.getRegionWidth() / 2, trainIconRegion.getRegionHeight() / 2);
			icon.setPosition(x - icon.getOriginX(), y - icon.getOriginY());
			model.getPathListeners().add(icon);
			break;
		case 15: // Blinking yellow light with start offset
			// The period is fixed at 0.7, and data sets the starting timer. An offset of 0.35
			// makes the first toggle come after 0.35 s, half a period out of step with an image
			// started at 0.
			LayeredImage image = new BlinkingImage(extraLightRegion, 0.7f, 
					(data.length() > 0) ? Float.parseFloat(data) : 0f);
			display = image;
			image.setScale(0.4f);
			image.setOrigin(extraLightRegion.getRegionWidth() / 2, extraLightRegion.getRegionHeight() / 2);
			image.setPosition(x - image.getOriginX(), y - image.getOriginY());
			image.setColor(yellowColor);
			break;
		case 16: // Blue light, alternate texture
			// Both the texture and the origin use the alternate region, so the centring matches
			// that region's size.
			daynightSprite = new DayNightSprite(1024, extraLightDsRegion, model.getEnvironment(), dusk, dawn, -1, -1);
			display = daynightSprite;
			daynightSprite.setScale(1.8f);
			daynightSprite.setOrigin(extraLightDsRegion.getRegionWidth() / 2, extraLightDsRegion.getRegionHeight() / 2);
			daynightSprite.setPosition(x - daynightSprite.getOriginX(), y - daynightSprite.getOriginY());
			daynightSprite.setColor(blueColor);
			break;
		case 17: // Smoke emitter, smaller and white
			if (GameSettings.getInstance().isSmokeEnabled()) {
				// Compared with case 1, this uses a speed factor of 0.6 instead of 1 and a
				// half-transparent white instead of opaque white.
				display = new SmokeEmitter(true, 0.6f, x, y, halfWhiteColor);
			}
			break;
		case 18: // Highlight arrow
			display = new HighlightArrow(x, y);
			break;
		}

		return display;
	}

}
