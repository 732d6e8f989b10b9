/*
 * Loads TextureAssets and gathers everything it hands out into one list of regions: named regions,
 * headlights, blood, public instance fields, and the font pages inside styles. Every region in
 * that list is then checked for a live GL texture, a positive size and UV coordinates inside its
 * texture. The names come from the list of what the game asks for, widened with green variants and
 * with every key of the private regions map. Public fields are sorted by runtime type, and
 * anything unmatched is treated as a LabelStyle. The last check is that loadTexture and
 * unloadTexture free a texture, and the assets are disposed in finally.
 */
package se.ralnora.shadowtree.lanes.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import se.ralnora.shadowtree.lanes.GdxHarness;

/** TextureAssets, as the game builds it: every texture, region, style and font it hands out. */
public class TextureAssetsTest {

	/** Names the game asks getRegion for: the literals, PathNode's glow names, getHeadlight and getBlood. */
	private static final String[] ASKED = { "4circle", "4circle2", "circle", "time_back", "extra_indicator",
			"extra_light", "extra_light_ds", "extra_oweffect", "extra_smoke", "extra_water", "extra_wave", "hand",
			"sirenlight", "stop", "wait", "toplight0", "star_empty", "star_full", "icon_again", "icon_android",
			"icon_cog", "icon_exit", "icon_graphics", "icon_help", "icon_info", "icon_overlay", "icon_pause",
			"icon_pedx", "icon_play", "icon_send", "icon_siren", "icon_train", "icon_soundon", "icon_soundoff", "tl",
			"tlg", "tlgl", "tlgf", "tlgr", "tlglf", "tlglr", "tlgfr", "tlglfr", "headlight0", "headlight1",
			"headlight2", "headlight3", "headlight4", "headlightS0", "headlightS1", "blood0", "blood1", "blood2",
			"blood3", "blood4" };

	@Test
	@SuppressWarnings("unchecked")
	public void loadsEveryTextureRegionStyleAndFont() throws Exception {
		GdxHarness.run(() -> {
			TextureAssets assets = TextureAssets.getInstance();
			try {
				List<TextureRegion> out = new ArrayList<>();
				TreeSet<String> names = new TreeSet<>();
				for (String name : ASKED) {
					names.add(name);
					// Every name starting with tlg must also resolve with "green" appended.
					if (name.startsWith("tlg")) {
						names.add(name + "green");
					}
				}
				// The private regions map is read by reflection so that regions never requested by
				// literal are checked as well. The TreeSet removes the overlap with ASKED and
				// fixes a sorted, repeatable order.
				Field map = TextureAssets.class.getDeclaredField("regions");
				map.setAccessible(true);
				names.addAll(((Map<String, ?>) map.get(assets)).keySet());
				for (String name : names) {
					// The name serves as the failure message, so a missing region reports which
					// one.
					assertNotNull(name, assets.getRegion(name));
					out.add(assets.getRegion(name));
				}
				out.add(assets.getHeadlight(true));
				out.add(assets.getHeadlight(false));
				out.add(assets.getBlood());
				// getFields yields only public fields; static ones are skipped because
				// field.get(assets) is meant for instance values.
				for (Field field : TextureAssets.class.getFields()) {
					if (Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					Object value = field.get(assets);
					assertNotNull(field.getName(), value);
					if (value instanceof TextureRegion) {
						out.add((TextureRegion) value);
					} else if (value instanceof TextureRegion[]) {
						for (TextureRegion region : (TextureRegion[]) value) {
							out.add(region);
						}
					} else if (value instanceof SpriteSet) {
						SpriteSet set = (SpriteSet) value;
						out.add(set.getFrame0());
						out.add(set.getFrame1());
						out.add(set.getHeadlight());
						// Frames 2 to 6 are treated as optional and checked only when present,
						// while frames 0 and 1 and the headlight must exist.
						for (TextureRegion region : new TextureRegion[] { set.getFrame2(), set.getFrame3(),
								set.getFrame4(), set.getFrame5(), set.getFrame6() }) {
							if (region != null) {
								out.add(region);
							}
						}
						assertNotNull(field.getName(), set.randomColor());
						assertNotNull(field.getName(), set.randomAltColor());
					} else if (value instanceof TextButtonStyle) {
						TextButtonStyle style = (TextButtonStyle) value;
						// Both button patches are cast to NinePatchDrawable, and a texture handle
						// of 0 would mean no GL texture behind them.
						for (Object patch : new Object[] { style.up, style.down }) {
							Texture texture = ((NinePatchDrawable) patch).getPatch().getTexture();
							assertNotEquals(field.getName(), 0, texture.getTextureObjectHandle());
						}
						font(field.getName(), style.font, out);
					} else {
						// Any other public field is cast to LabelStyle, so a new field of another
						// type fails here with a ClassCastException.
						font(field.getName(), ((LabelStyle) value).font, out);
					}
				}
				for (TextureRegion region : out) {
					assertNotNull(region);
					assertNotEquals(0, region.getTexture().getTextureObjectHandle());
					assertTrue(region.getRegionWidth() > 0 && region.getRegionHeight() > 0);
					// Each U and V must lie in 0..1, which keeps the region inside its texture.
					// The message gives the region's pixel origin to locate a bad one.
					for (float uv : new float[] { region.getU(), region.getV(), region.getU2(), region.getV2() }) {
						assertTrue("inside its texture: " + region.getRegionX() + "," + region.getRegionY(),
								uv >= 0 && uv <= 1);
					}
				}
				// GameStage's hand overlay goes through the asset manager: origin (194, 40) lies on it.
				Texture hand = assets.loadTexture("images/hand.png");
				assertTrue(hand.getWidth() > 194 && hand.getHeight() > 40);
				assets.unloadTexture("images/hand.png");
				// After unloadTexture the handle is expected to be 0, so the texture was disposed
				// rather than only forgotten.
				assertEquals(0, hand.getTextureObjectHandle());
			} finally {
				assets.dispose();
			}
			return null;
		});
	}

	/** Checks that a style's font is flipped like the regions and has its page and every printable glyph. */
	private static void font(String name, BitmapFont font, List<TextureRegion> out) {
		// Font pages join the shared list so they get the same texture, size and UV checks as the
		// regions.
		assertNotNull(name, font);
		assertTrue(name, font.isFlipped());
		for (TextureRegion page : font.getRegions()) {
			out.add(page);
		}
		// Codes 33 to 126 run from '!' to '~', so the space character is not required to have a
		// glyph.
		for (char c = 33; c < 127; c++) {
			assertNotNull(name + " '" + c + "'", font.getData().getGlyph(c));
		}
	}
}
