/*
 * Builds every sprite, icon, button skin and font the game draws, all from two image sheets and
 * one bitmap font, and serves them from a single lazily created object. The private constructor
 * does all loading at once: it cuts flipped regions from the sheets into a name-keyed map and
 * public final fields, builds sprite sets for each vehicle, nine-patch button drawables and five
 * scaled copies of one font, then builds label and button styles from those. Callers reach it
 * through getInstance and fetch regions by name or field. dispose nulls the maps and the instance,
 * so the next getInstance loads everything again.
 */
package se.ralnora.shadowtree.lanes.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import se.ralnora.shadowtree.lanes.model.vehicle.VehicleType;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * TextureAssets is a singleton class providing access to the textures,
 * texture regions, drawables and fonts.
 */

public final class TextureAssets {
	
	/** Our singleton */
	private static TextureAssets instance;
	
	/** Global logger */
	private static final Logger logger = Logger.getLogger("trafficlaneslogger");
	
	/** Asset manager */
	private AssetManager assetManager;
	
	/** Textures */
	private Texture[] textures;
	
	/**
	 * Name-keyed regions from both sheets; getRegion, getHeadlight and getBlood read only from
	 * here. dispose sets it to null, after which getRegion logs and returns null.
	 */
	private Map<String, TextureRegion> regions;
	
	/**
	 * Nine-patch drawables keyed by name; read only by getDrawable while the constructor builds
	 * buttonStyle.
	 */
	private Map<String, Drawable> drawables;
	
	/**
	 * Five copies of the same font keyed by scale: tratex10 is unscaled and tratex8, 6, 4 and 2
	 * are scaled to 0.8, 0.6, 0.4 and 0.2.
	 */
	private Map<String, BitmapFont> fonts;
	
	/** Singleton Get-Method */
	public static TextureAssets getInstance() {
		// The first call runs the full constructor, which creates textures, so it has to happen on
		// the thread that owns the libGDX GL context. After dispose has cleared the instance, the
		// next call reloads every file.
		if (instance == null) {
			instance = new TextureAssets();
		}
		return instance;
	}

	/** Create a TextureRegion and flip its y axis */
	public static TextureRegion createRegion(Texture texture, int x, int y, int width, int height){
		// A null texture gives a null region, not an exception. A null stored in the map later
		// reads as a missing name in getRegion.
		TextureRegion region = null;
		
		if(texture != null){
			region = new TextureRegion(texture, x, y, width, height);
			// Flips only the texture coordinates vertically; the pixel rectangle stays as given.
			// The fonts below are also loaded flipped, so sprites and text share one vertical
			// orientation.
			region.flip(false, true);
		}
		
		return region;
	}
	
	/** Some colors */
	public final static Color tealTranslucent = new Color(25f / 255f, 156f / 255f, 164f / 255f, 0.84f);
	/**
	 * Colours divide 0–255 channel values by 255 to get libGDX's 0–1 floats, for example 25 / 255
	 * ≈ 0.098. Each translucent colour has the same RGB as its opaque partner, with alpha 0.84.
	 */
	public final static Color darkTealTranslucent = new Color(20f / 255f, 125f / 255f, 131f / 255f, 0.84f);
	public final static Color teal = new Color(25f / 255f, 156f / 255f, 164f / 255f, 1f);
	public final static Color darkTeal = new Color(20f / 255f, 125f / 255f, 131f / 255f, 1f);
	
	/**
	 * Uses the teal channels in reverse order (164, 156, 25 against 25, 156, 164), with the same
	 * 0.84 alpha split between translucent and opaque.
	 */
	public final static Color yellowTranslucent = new Color(164f / 255f, 156f / 255f, 25f / 255f, 0.84f);
	public final static Color darkYellowTranslucent = new Color(131f / 255f, 125f / 255f, 20f / 255f, 0.84f);
	public final static Color yellow = new Color(164f / 255f, 156f / 255f, 25f / 255f, 1f);
	
	/* Main texture - Cars and lights and stuff */
	public final TextureRegion arrowSmall, pixel;
	
	/**
	 * Animation frames, indexed from 0. blinkerFrames holds 8 cells of 8×8 pixels spaced 9 pixels
	 * apart, and trafficLightFrames holds 3 cells of 22×22 spaced 23 apart.
	 */
	public final TextureRegion[] blinkerFrames, trafficLightFrames;
	
	/**
	 * Each set is cut from the vehicle sheet at its own origin and size, with a body colour set
	 * and the light colours from VehicleType plus six flags passed through unchanged. The
	 * constructor assigns them in a different order from this declaration.
	 */
	public final SpriteSet car1, car2, car3, car4, car5, car6, car7, car8, car9, car10,
							car11, car12, car13, car14, car15, car16, car17, car18, car19, car20,
							car21, car22, car23, car24, car25, car26, car27, car28, car29,
							bus1, bus2, bus3, bus4,
							tram1, tram2, tram3, tram4, tram5,
							truck1, van1, van2,
							car30, car31, car32, car33, car34,
							truck2, truck3, truck4, truck5,
							van3, van4, van5,
							bus5, truck6, bus6,
							van6, van7, van8,
							truck7, truck8, truck9,
							bus7, bus8, bus9, bus10, bus11,
							car35, car36,
							bus12, bus13, bus14, bus15, bus16, bus17, bus18,
							truck10, truck11;
	
	public final TextureRegion tinyMarker;
	
	public final TextureRegion extraLightA, extraLightB,
							   	   extraPanel, waterDot, waterDotAlias, waterDrop,
							   	   extraBar;
	
	public final TextureRegion whiteBlock, whiteTile;
	
	public final TextButtonStyle buttonStyle;
	
	/**
	 * The number in each name matches the font key it uses. labelStyle10 uses unscaled tratex10,
	 * and labelStyle2 uses tratex2 at scale 0.2.
	 */
	public final LabelStyle labelStyle10, labelStyle8, labelStyle6, labelStyle4, labelStyle2;
	
	/** Body text (score rows, goal header, tutorial message), dialog titles and clock digits. */
	public final LabelStyle textStyle, titleStyle, digitStyle;
	
	/**
	 * All public fields are final, so each must be assigned here. The maps must be filled before
	 * the style lines at the end, because those read fonts and drawables back out by name.
	 */
	private TextureAssets() {
		
		assetManager = new AssetManager();
		
		// Only slots 0 and 1 are assigned below, for the vehicle and GUI sheets; the font texture
		// is not stored here.
		textures = new Texture[8];
		
		regions = new HashMap<String, TextureRegion>();
		drawables = new HashMap<String, Drawable>();
		fonts = new HashMap<String, BitmapFont>();
		
		/** Main texture */
		Texture vehicleTexture = new Texture(Gdx.files.internal("images/vehiclesSpecial.png"));
		// Linear filtering on both minification and magnification, so sprites stay smooth when
		// scaled or rotated.
		vehicleTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textures[0] = vehicleTexture;
		
		// The "extra_" regions are reachable only by name through getRegion; the fields
		// extraLightA and the like further down are cut separately.
		regions.put("extra_smoke", createRegion(vehicleTexture, 132, 447, 64, 64));
		
		regions.put("extra_light", createRegion(vehicleTexture, 1, 381, 130, 130));
		regions.put("extra_light_ds", createRegion(vehicleTexture, 310, 395, 87, 87));
		
		

		regions.put("extra_wave", createRegion(vehicleTexture, 237, 483, 201, 28));
		regions.put("extra_water", createRegion(vehicleTexture, 506, 395, 3, 3));
		regions.put("extra_indicator", createRegion(vehicleTexture, 398, 442, 40, 40));
		regions.put("extra_oweffect", createRegion(vehicleTexture, 439, 419, 92, 92));
		
		regions.put("sirenlight", createRegion(vehicleTexture, 598, 409, 102, 102));
		
		// Traffic-light heads are 22×22 cells, and each "green" variant sits one cell (23 pixels)
		// right of its base key. The exception is tlg, whose green variant uses the same rectangle
		// at 161, 335.
		regions.put("tl", createRegion(vehicleTexture, 184, 335, 22, 22));
		regions.put("tlg", createRegion(vehicleTexture, 161, 335, 22, 22));
		regions.put("tlggreen", createRegion(vehicleTexture, 161, 335, 22, 22));
		regions.put("tlgf", createRegion(vehicleTexture, 207, 335, 22, 22));
		regions.put("tlgfgreen", createRegion(vehicleTexture, 230, 335, 22, 22));
		regions.put("tlglr", createRegion(vehicleTexture, 253, 335, 22, 22));
		regions.put("tlglrgreen", createRegion(vehicleTexture, 276, 335, 22, 22));
		regions.put("tlglf", createRegion(vehicleTexture, 192, 358, 22, 22));
		regions.put("tlglfgreen", createRegion(vehicleTexture, 215, 358, 22, 22));
		regions.put("tlgfr", createRegion(vehicleTexture, 238, 358, 22, 22));
		regions.put("tlgfrgreen", createRegion(vehicleTexture, 261, 358, 22, 22)); 
		
		regions.put("tlgl", createRegion(vehicleTexture, 194, 381, 22, 22));
		regions.put("tlglgreen", createRegion(vehicleTexture, 217, 381, 22, 22));
		regions.put("tlgr", createRegion(vehicleTexture, 240, 381, 22, 22));
		regions.put("tlgrgreen", createRegion(vehicleTexture, 263, 381, 22, 22));
		regions.put("tlglfr", createRegion(vehicleTexture, 194, 404, 22, 22)); 
		regions.put("tlglfrgreen", createRegion(vehicleTexture, 217, 404, 22, 22)); 
		
		// The keys headlight0 to headlight4 must stay contiguous, because getHeadlight builds
		// names from a random index in 0..4; headlight4 comes from a different row of the sheet.
		regions.put("headlight0", createRegion(vehicleTexture, 1, 353, 39, 27));
		regions.put("headlight1", createRegion(vehicleTexture, 41, 353, 39, 27));
		regions.put("headlight2", createRegion(vehicleTexture, 81, 353, 39, 27));
		regions.put("headlight3", createRegion(vehicleTexture, 121, 353, 39, 27));
		regions.put("headlight4", createRegion(vehicleTexture, 197, 484, 39, 27));
		
		// Only two side variants exist, which matches the random index of 0 or 1 in getHeadlight.
		regions.put("headlightS0", createRegion(vehicleTexture, 1, 333, 39, 19));
		regions.put("headlightS1", createRegion(vehicleTexture, 41, 333, 39, 19));

		
		regions.put("hand", createRegion(vehicleTexture, 691, 409, 70, 70));
		regions.put("stop", createRegion(vehicleTexture, 240, 404, 22, 22));
		regions.put("wait", createRegion(vehicleTexture, 263, 404, 22, 22));
		
		regions.put("toplight0", createRegion(vehicleTexture, 197, 460, 23, 23));
		
		// blood0 to blood4 must all exist; getBlood picks the suffix at random from 0..4, and a
		// gap would log an error and return null.
		regions.put("blood0", createRegion(vehicleTexture, 132, 392, 30, 29));
		regions.put("blood1", createRegion(vehicleTexture, 132, 422, 30, 24));
		regions.put("blood2", createRegion(vehicleTexture, 163, 420, 30, 26));
		regions.put("blood3", createRegion(vehicleTexture, 163, 390, 30, 29));
		regions.put("blood4", createRegion(vehicleTexture, 161, 358, 30, 31));
		
		arrowSmall = createRegion(vehicleTexture, 11, 52, 11, 6);
		
		// 8 frames for blinker animation
		blinkerFrames = new TextureRegion[8];
		blinkerFrames[0] = createRegion(vehicleTexture, 429, 410, 8, 8);
		blinkerFrames[1] = createRegion(vehicleTexture, 438, 410, 8, 8);
		blinkerFrames[2] = createRegion(vehicleTexture, 447, 410, 8, 8);
		blinkerFrames[3] = createRegion(vehicleTexture, 456, 410, 8, 8);
		blinkerFrames[4] = createRegion(vehicleTexture, 465, 410, 8, 8);
		blinkerFrames[5] = createRegion(vehicleTexture, 474, 410, 8, 8);
		blinkerFrames[6] = createRegion(vehicleTexture, 483, 410, 8, 8);
		blinkerFrames[7] = createRegion(vehicleTexture, 492, 410, 8, 8);
		
		// 3 frames for traffic lights animation
		trafficLightFrames = new TextureRegion[3];
		trafficLightFrames[0] = createRegion(vehicleTexture, 197, 427, 22, 22);
		trafficLightFrames[1] = createRegion(vehicleTexture, 220, 427, 22, 22);
		trafficLightFrames[2] = createRegion(vehicleTexture, 243, 427, 22, 22);
		
		// A 2×2 region for drawing solid fills by stretching.
		pixel = createRegion(vehicleTexture, 1, 20, 2, 2);
		
		// Most small vehicles share this flag pattern: five true flags, then false.
		car1 = new SpriteSet(vehicleTexture, 41, 1, 36, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car2 = new SpriteSet(vehicleTexture, 78, 1, 36, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car3 = new SpriteSet(vehicleTexture, 115, 1, 31, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car4 = new SpriteSet(vehicleTexture, 147, 1, 36, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car5 = new SpriteSet(vehicleTexture, 184, 1, 43, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car6 = new SpriteSet(vehicleTexture, 228, 1, 37, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car7 = new SpriteSet(vehicleTexture, 266, 1, 33, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car8 = new SpriteSet(vehicleTexture, 300, 1, 35, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car9 = new SpriteSet(vehicleTexture, 336, 1, 37, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car10 = new SpriteSet(vehicleTexture, 1, 81, 36, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car11 = new SpriteSet(vehicleTexture, 38, 81, 34, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car12 = new SpriteSet(vehicleTexture, 528, 81, 35, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car13 = new SpriteSet(vehicleTexture, 374, 1, 43, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		truck1 = new SpriteSet(vehicleTexture, 82, 161, 36, 15, VehicleType.SHORT_TRIM_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car14 = new SpriteSet(vehicleTexture, 234, 81, 36, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car15 = new SpriteSet(vehicleTexture, 271, 81, 37, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car16 = new SpriteSet(vehicleTexture, 1, 161, 38, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car17 = new SpriteSet(vehicleTexture, 159, 161, 39, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car18 = new SpriteSet(vehicleTexture, 199, 161, 37, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car19 = new SpriteSet(vehicleTexture, 237, 161, 39, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car20 = new SpriteSet(vehicleTexture, 277, 161, 36, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car21 = new SpriteSet(vehicleTexture, 314, 161, 34, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car22 = new SpriteSet(vehicleTexture, 349, 161, 34, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car23 = new SpriteSet(vehicleTexture, 384, 161, 33, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car24 = new SpriteSet(vehicleTexture, 418, 161, 36, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car25 = new SpriteSet(vehicleTexture, 564, 81, 38, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car26 = new SpriteSet(vehicleTexture, 501, 1, 38, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car27 = new SpriteSet(vehicleTexture, 540, 1, 39, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car28 = new SpriteSet(vehicleTexture, 683, 81, 34, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car29 = new SpriteSet(vehicleTexture, 678, 161, 35, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		bus1 = new SpriteSet(vehicleTexture, 603, 81, 39, 15, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		bus2 = new SpriteSet(vehicleTexture, 643, 81, 39, 15, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		bus3 = new SpriteSet(vehicleTexture, 718, 81, 34, 15, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		bus4 = new SpriteSet(vehicleTexture, 753, 81, 34, 15, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		tram1 = new SpriteSet(vehicleTexture, 129, 241, 89, 17, VehicleType.TRIM_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		tram2 = new SpriteSet(vehicleTexture, 72, 241, 56, 17, VehicleType.TRIM_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		// tram3 differs from the other trams only in its fourth flag, which is false.
		tram3 = new SpriteSet(vehicleTexture, 1, 241, 70, 17, VehicleType.TRIM_COLORS, VehicleType.LIGHT_COLORS, true, true, true, false, true, false);
		tram4 = new SpriteSet(vehicleTexture, 219, 241, 82, 17, VehicleType.TRIM_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		tram5 = new SpriteSet(vehicleTexture, 762, 409, 79, 17, VehicleType.TRIM_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		van1 = new SpriteSet(vehicleTexture, 461, 1, 39, 15, VehicleType.ACCENT_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		van2 = new SpriteSet(vehicleTexture, 714, 161, 48, 15, VehicleType.ACCENT_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		
		car30 = new SpriteSet(vehicleTexture, 73, 81, 25, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car31 = new SpriteSet(vehicleTexture, 435, 1, 25, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car32 = new SpriteSet(vehicleTexture, 206, 81, 27, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car33 = new SpriteSet(vehicleTexture, 627, 161, 50, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		car34 = new SpriteSet(vehicleTexture, 763, 161, 45, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		// These vans and trucks pass false as the fourth flag, unlike the cars above.
		van3 = new SpriteSet(vehicleTexture, 99, 81, 61, 15, VehicleType.ACCENT_COLORS, VehicleType.LIGHT_COLORS, true, true, true, false, true, false);
		van4 = new SpriteSet(vehicleTexture, 161, 81, 44, 15, VehicleType.ACCENT_COLORS, VehicleType.LIGHT_COLORS, true, true, true, false, true, false);
		van5 = new SpriteSet(vehicleTexture, 309, 81, 77, 15, VehicleType.ACCENT_COLORS, VehicleType.LIGHT_COLORS, true, true, true, false, true, false);
		truck2 = new SpriteSet(vehicleTexture, 387, 81, 79, 15, VehicleType.SHORT_TRIM_COLORS, VehicleType.LIGHT_COLORS, true, true, true, false, true, false);
		truck3 = new SpriteSet(vehicleTexture, 467, 81, 60, 15, VehicleType.SHORT_TRIM_COLORS, VehicleType.LIGHT_COLORS, true, true, true, false, true, false);
		truck4 = new SpriteSet(vehicleTexture, 712, 1, 50, 15, VehicleType.SHORT_TRIM_COLORS, VehicleType.LIGHT_COLORS, true, true, true, false, true, false);
		truck5 = new SpriteSet(vehicleTexture, 657, 1, 54, 15, VehicleType.SHORT_TRIM_COLORS, VehicleType.LIGHT_COLORS, true, true, true, false, true, false);
		
		// The longer 21-pixel-high vehicles pass false for the first two flags, and most of them
		// also pass false for the third and fourth.
		bus5 = new SpriteSet(vehicleTexture, 302, 241, 114, 21, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, false, false, true, true, true, false);
		truck6 = new SpriteSet(vehicleTexture, 541, 241, 174, 21, VehicleType.SHORT_TRIM_COLORS, VehicleType.LIGHT_COLORS, false, false, false, false, true, false);
		bus6 = new SpriteSet(vehicleTexture, 417, 241, 123, 21, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, false, false, true, true, true, false);
		van6 = new SpriteSet(vehicleTexture, 302, 307, 81, 21, VehicleType.ACCENT_COLORS, VehicleType.LIGHT_COLORS, false, false, false, false, true, false);
		van7 = new SpriteSet(vehicleTexture, 384, 307, 125, 21, VehicleType.ACCENT_COLORS, VehicleType.LIGHT_COLORS, false, false, false, false, true, false);
		van8 = new SpriteSet(vehicleTexture, 302, 351, 112, 21, VehicleType.ACCENT_COLORS, VehicleType.LIGHT_COLORS, false, false, false, false, true, false);
		truck7 = new SpriteSet(vehicleTexture, 415, 351, 94, 21, VehicleType.SHORT_TRIM_COLORS, VehicleType.LIGHT_COLORS, false, false, false, false, true, false);
		truck8 = new SpriteSet(vehicleTexture, 541, 285, 98, 21, VehicleType.SHORT_TRIM_COLORS, VehicleType.LIGHT_COLORS, false, false, false, false, true, false);
		truck9 = new SpriteSet(vehicleTexture, 640, 285, 99, 21, VehicleType.SHORT_TRIM_COLORS, VehicleType.LIGHT_COLORS, false, false, false, false, true, false);
		// More busses! ==================================================================================
		bus7 = new SpriteSet(vehicleTexture, 455, 161, 37, 15, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		bus8 = new SpriteSet(vehicleTexture, 493, 161, 33, 15, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		bus9 = new SpriteSet(vehicleTexture, 539, 161, 42, 15, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		bus10 = new SpriteSet(vehicleTexture, 554, 329, 43, 17, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		bus11 = new SpriteSet(vehicleTexture, 788, 81, 42, 15, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		
		// The bus12 to bus17 sets are all 19 pixels high but mix their first four flags
		// differently; bus13 keeps only the fifth flag true.
		bus12 = new SpriteSet(vehicleTexture, 703, 329, 79, 19, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, false, true, true, true, true, false);
		bus13 = new SpriteSet(vehicleTexture, 679, 329, 23, 19, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, false, false, false, false, true, false);
		bus14 = new SpriteSet(vehicleTexture, 598, 329, 80, 19, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, true, false, false, true, false);
		bus15 = new SpriteSet(vehicleTexture, 814, 329, 27, 19, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, false, true, false, true, false);
		bus16 = new SpriteSet(vehicleTexture, 783, 329, 30, 19, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, false, true, false, true, false);
		bus17 = new SpriteSet(vehicleTexture, 842, 329, 58, 19, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		
		// More cars ==================================================================================
		car35 = new SpriteSet(vehicleTexture, 809, 161, 21, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, false, true);
		car36 = new SpriteSet(vehicleTexture, 831, 161, 19, 15, VehicleType.MIXED_BODY_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, false, true);
		
		bus18 = new SpriteSet(vehicleTexture, 901, 329, 64, 19, VehicleType.PLAIN_COLORS, VehicleType.LIGHT_COLORS, true, true, true, true, true, false);
		
		// Even more trucks ========================================================================
		truck10 = new SpriteSet(vehicleTexture, 580, 1, 40, 15, VehicleType.SHORT_TRIM_COLORS, VehicleType.LIGHT_COLORS, true, true, true, false, true, false);
		truck11 = new SpriteSet(vehicleTexture, 621, 1, 35, 15, VehicleType.SHORT_TRIM_COLORS, VehicleType.LIGHT_COLORS, true, true, true, false, true, false);
		
		
		tinyMarker = createRegion(vehicleTexture, 132, 382, 12, 9);
		extraLightA = createRegion(vehicleTexture, 221, 451, 31, 31);
		extraLightB = createRegion(vehicleTexture, 253, 451, 31, 31);
		extraPanel = createRegion(vehicleTexture, 1, 1, 39, 18);
		waterDot = createRegion(vehicleTexture, 506, 406, 3, 3);
		// Refers to the same object as waterDot, not a copy, so flipping or changing either one
		// changes both.
		waterDotAlias = waterDot;
		// waterDot sits 11 pixels below the "extra_water" region at 506, 395, so the two are
		// separate cells.
		waterDrop = createRegion(vehicleTexture, 501, 410, 9, 9);
		
		extraBar = createRegion(vehicleTexture, 398, 433, 40, 8);
		
		
		/** GUI texture */
		Texture guiTexture = new Texture(Gdx.files.internal("images/gui.png"));
		guiTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textures[1] = guiTexture;
		
		// Built with the plain constructor rather than createRegion, so these two regions are not
		// flipped, unlike every other GUI region.
		whiteBlock = new TextureRegion(guiTexture, 2, 13, 8, 8);
		whiteTile = new TextureRegion(guiTexture, 13, 13, 8, 8);
		
		regions.put("icon_graphics", createRegion(guiTexture, 215, 83, 40, 40));
		regions.put("icon_train", createRegion(guiTexture, 52, 1, 40, 40));
		regions.put("icon_soundon", createRegion(guiTexture, 92, 1, 40, 40));
		regions.put("icon_soundoff", createRegion(guiTexture, 174, 42, 40, 40));
		regions.put("icon_pause", createRegion(guiTexture, 133, 1, 40, 40));
		regions.put("icon_play", createRegion(guiTexture, 92, 42, 40, 40));
		regions.put("icon_overlay", createRegion(guiTexture, 174, 83, 40, 40));
		regions.put("icon_cog", createRegion(guiTexture, 133, 42, 40, 40));
		regions.put("icon_info", createRegion(guiTexture, 174, 1, 40, 40));
		regions.put("icon_help", createRegion(guiTexture, 92, 83, 40, 40));
		regions.put("icon_exit", createRegion(guiTexture, 215, 42, 40, 40));
		regions.put("icon_again", createRegion(guiTexture, 215, 1, 40, 40));
		regions.put("icon_siren", createRegion(guiTexture, 133, 83, 40, 40));
		regions.put("icon_pedx", createRegion(guiTexture, 51, 83, 40, 40));
		regions.put("icon_send", createRegion(guiTexture, 51, 42, 40, 40));
		regions.put("icon_android", createRegion(guiTexture, 10, 83, 40, 40));
		regions.put("star_empty", createRegion(guiTexture, 1, 55, 22, 22));
		regions.put("star_full", createRegion(guiTexture, 24, 55, 22, 22));
		
		/** Timer graphics */
		regions.put("time_back", createRegion(guiTexture, 69, 1, 180, 21));
		// "circle" is 21×21 and shares its height with the 180-pixel "time_back" strip.
		regions.put("circle", createRegion(guiTexture, 23, 1, 21, 21));
		
		regions.put("4circle", createRegion(guiTexture, 37, 24, 14, 14));
		regions.put("4circle2", createRegion(guiTexture, 37, 40, 14, 14));
		
		/** Gui */
		drawables.put("buttonup", new NinePatchDrawable(new NinePatch(new TextureRegion(guiTexture, 1, 118, 111, 9), 104, 1, 6, 1)));
		// The pressed state is the strip 10 pixels above the up state on the sheet, with the same
		// nine-patch splits.
		drawables.put("buttondown", new NinePatchDrawable(new NinePatch(new TextureRegion(guiTexture, 1, 108, 111, 9), 104, 1, 6, 1)));
		
		
		/** Font tratex */
		Texture fontTexture = new Texture(Gdx.files.internal("fonts/tratex2.png"));
		fontTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// The third argument loads the glyphs flipped, matching the flipped regions. All five
		// fonts share fontTexture through new TextureRegion wrappers.
		BitmapFont font = new BitmapFont(Gdx.files.internal("fonts/tratex2.fnt"), new TextureRegion(fontTexture), true);
		fonts.put("tratex10", font);
		// Each scale needs its own BitmapFont because the scale lives in that font's data; calling
		// setScale on a shared instance would resize every style using it.
		font = new BitmapFont(Gdx.files.internal("fonts/tratex2.fnt"), new TextureRegion(fontTexture), true);
		// The key's number is the scale in tenths: 0.8 is stored as tratex8.
		font.getData().setScale(0.8f);
		fonts.put("tratex8", font);
		font = new BitmapFont(Gdx.files.internal("fonts/tratex2.fnt"), new TextureRegion(fontTexture), true);
		font.getData().setScale(0.6f);
		fonts.put("tratex6", font);
		font = new BitmapFont(Gdx.files.internal("fonts/tratex2.fnt"), new TextureRegion(fontTexture), true);
		font.getData().setScale(0.4f);
		fonts.put("tratex4", font);
		font = new BitmapFont(Gdx.files.internal("fonts/tratex2.fnt"), new TextureRegion(fontTexture), true);
		font.getData().setScale(0.2f);
		fonts.put("tratex2", font);
		
		// Button skin with up and down drawables, no checked state, and the full-size font. The
		// named lookups succeed here only because the maps were filled above.
		buttonStyle = new TextButtonStyle(getDrawable("buttonup"), getDrawable("buttondown"), null, getFont("tratex10"));
		// Moves the button's content by 2 units while the button is pressed.
		buttonStyle.pressedOffsetY = 2.0f;
		
		labelStyle10 = new LabelStyle(getFont("tratex10"), Color.WHITE);
		labelStyle8 = new LabelStyle(getFont("tratex8"), Color.WHITE);
		labelStyle6 = new LabelStyle(getFont("tratex6"), Color.WHITE);
		labelStyle4 = new LabelStyle(getFont("tratex4"), Color.WHITE);
		labelStyle2 = new LabelStyle(getFont("tratex2"), Color.WHITE);
		// These styles reuse the same fonts as labelStyle6, 8 and 10. Each LabelStyle is its own
		// object, so changing one style's colour leaves the others alone, but rescaling a font
		// changes every style that uses it.
		textStyle = new LabelStyle(getFont("tratex6"), Color.WHITE);
		titleStyle = new LabelStyle(getFont("tratex8"), Color.WHITE);
		digitStyle = new LabelStyle(getFont("tratex10"), Color.WHITE);
	}
	
	/** Release the loaded assets and the singleton instance */
	public void dispose() {
		// Nulling the maps makes any later lookup on this object log SEVERE and return null, while
		// its public final fields still refer to their regions.
		textures = null;
		
		regions = null;
		fonts = null;
		drawables = null;
		
		// clear unloads everything queued or loaded through loadTexture before the manager itself
		// is disposed.
		assetManager.clear();
		assetManager.dispose();
		// The next getInstance call builds a fresh object and reloads all files.
		instance = null;
	}
	
	/** Return texture */
	public TextureRegion getRegion(String name){
		// A null map means dispose has run; a missing key is reported separately below. Both cases
		// return null, so callers have to check the result.
		if(regions == null){
			logger.log(Level.SEVERE, "No textures loaded!");
			return null;
		} else {
			TextureRegion region = regions.get(name);
			if(region == null){
				logger.log(Level.SEVERE, "No texture with the name \"" + name + "\"!");
				return null;
			}
			
			return region;
		}
	}
	
	/**
	 * Same lookup pattern as getRegion, but private and used only while the constructor builds
	 * buttonStyle.
	 */
	private Drawable getDrawable(String name){
		if(drawables == null){
			logger.log(Level.SEVERE, "No textures loaded!");
			return null;
		} else {
			Drawable drawable = drawables.get(name);
			if(drawable == null){
				logger.log(Level.SEVERE, "No drawable with the name \"" + name + "\"!");
				return null;
			}
			
			return drawable;
		}
	}
	
	/**
	 * Used only by the constructor to attach fonts to styles; it logs and returns null like the
	 * other lookups.
	 */
	private BitmapFont getFont(String name){
		if(fonts == null){
			logger.log(Level.SEVERE, "No fonts loaded!");
			return null;
		} else {
			BitmapFont font = fonts.get(name);
			if(font == null){
				logger.log(Level.SEVERE, "No font with the name \"" + name + "\"!");
				return null;
			}
			
			return font;
		}
	}
	
	/** Load a texture with Asset manager. */
	public Texture loadTexture(String path){
		// finishLoading blocks until every queued asset has loaded, so the texture is ready when
		// get runs. AssetManager counts references per path, so each call should be matched by an
		// unloadTexture.
		assetManager.load(path, Texture.class);
		assetManager.finishLoading();
		return assetManager.get(path, Texture.class);
	}
	
	public void unloadTexture(String path){
		// Lowers this path's reference count in the AssetManager; the texture is released once the
		// count reaches zero.
		assetManager.unload(path);
	}
	
	public TextureRegion getHeadlight(boolean front){
		// Math.random() is in [0, 1), so multiplying by 5 and truncating gives 0 to 4 (for example
		// 0.93 × 5 = 4.65 → 4), and multiplying by 2 gives 0 or 1. Each result matches an existing
		// key.
		return front ? getRegion("headlight" + ((int)(Math.random() * 5))) : getRegion("headlightS" + ((int)(Math.random() * 2)));
	}
	
	public TextureRegion getBlood(){
		// Same truncation as getHeadlight: the suffix is 0 to 4, matching blood0 to blood4.
		return getRegion("blood" + ((int)(Math.random() * 5)));
	}
}
