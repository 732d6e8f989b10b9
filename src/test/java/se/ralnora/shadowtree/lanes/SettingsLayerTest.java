/*
 * Round-trips the settings layer through real local files, each body running inside GdxHarness.run
 * so Gdx.files and Box2D are available. One case saves GameSettings, releases it and reloads it
 * through a fresh getInstance. Another feeds SettingsFile a hand-written CRLF file to pin down its
 * parsing and its output format. A third shows that PhysicsWorld defers both body creation and
 * destruction to step. Every case that touches a file restores or deletes it in finally, so an
 * existing settings file survives the run.
 */
package se.ralnora.shadowtree.lanes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;

/** The settings layer: GameSettings and SettingsFile on a real local file, and PhysicsWorld's queues. */
public class SettingsLayerTest {

	@Test
	public void savedSettingsComeBackFromLoadInAFreshInstance() throws Exception {
		GdxHarness.run(() -> {
			FileHandle file = Gdx.files.local("trafficlanes2data");
			// The current content, or null when there is none, is kept so the finally block can
			// put it back. Deleting the file makes load start from defaults, which is why
			// isNewSession is expected to be true.
			String before = file.exists() ? file.readString() : null;
			file.delete();
			try {
				GameSettings settings = GameSettings.getInstance();
				settings.setBuildInfo("t", 7, 0);
				settings.load();
				assertTrue(settings.isNewSession());
				settings.generateId();
				String id = settings.getPlayerId();
				settings.setLastDate(1234567890123L);
				settings.setVibrateEnabled(true);
				settings.setShadowsEnabled(false);
				settings.setRoadRage(3);
				settings.setTutorialsEnabled(false);
				settings.markTutCrashShown();
				settings.getPrefs().putValue("mode", 3);
				settings.save();
				// Releasing drops the singleton, so the next getInstance builds a new object and
				// the values below can only come from the file.
				settings.release();

				GameSettings loaded = GameSettings.getInstance();
				loaded.load();
				assertEquals(id, loaded.getPlayerId());
				assertEquals(1234567890123L, loaded.getLastDate());
				assertTrue(loaded.isVibrateEnabled());
				assertFalse(loaded.isShadowsEnabled());
				assertEquals(3, loaded.getRoadRage());
				// Road rage 3 is expected to read back as intensity 1.5.
				assertEquals(1.5f, loaded.getRoadRageIntensity(), 0f);
				assertFalse(loaded.isTutorialsEnabled());
				assertTrue(loaded.isTutCrashShown());
				assertFalse(loaded.isTutStopShown());
				assertEquals(3, loaded.getPrefs().getInt("mode", 1));
				assertEquals(7, loaded.getSavedVersion());
				assertFalse(loaded.isNewSession());
				// Zoom is never set above, so the reloaded instance is expected to report it fixed
				// on its own.
				assertTrue(loaded.isZoomFixed());
				loaded.release();
			} finally {
				if (before != null) {
					file.writeString(before, false);
				} else {
					file.delete();
				}
			}
			return null;
		});
	}

	@Test
	public void settingsFileReadsCrlfPairsAndWritesEachKeyOnce() throws Exception {
		GdxHarness.run(() -> {
			FileHandle file = Gdx.files.local("settingsfile-test");
			try {
				// "b" is repeated and "c" is a trailing key with no value line.
				file.writeString("a\r\n1\r\nb\r\n2\r\nb\r\n3\r\nc", false);
				SettingsFile prefs = new SettingsFile(null, file);
				assertEquals("1", prefs.getString("a", null));
				assertEquals("3", prefs.getString("b", null));
				assertNull(prefs.getString("c", null));
				prefs.putValue("a", true);
				prefs.putValue("d", 4L);
				prefs.save();
				// Keys are expected in order of first appearance, with the repeated b written once
				// at its last value. The boolean and long are written as text, and every line ends
				// in CRLF, the last one included.
				assertEquals("a\r\ntrue\r\nb\r\n3\r\nd\r\n4\r\n", file.readString());
				// A second SettingsFile on the same file reads the written "true" back as a
				// boolean.
				assertTrue(new SettingsFile(null, file).getBoolean("a", false));
			} finally {
				file.delete();
			}
			return null;
		});
	}

	@Test
	public void physicsWorldCreatesQueuedBodiesInStepAndDestroysOnlyItsOwn() throws Exception {
		GdxHarness.run(() -> {
			PhysicsWorld physics = new PhysicsWorld();
			try {
				List<Body> created = new ArrayList<Body>();
				physics.createBody(new BodyDef(), created::add);
				// createBody only queues the request: neither the callback nor the world sees a
				// body until step.
				assertTrue(created.isEmpty());
				assertEquals(0, physics.getWorld().getBodyCount());

				physics.step();
				assertEquals(1, created.size());
				Body own = created.get(0);
				assertNotNull(own);
				assertEquals(1, physics.getWorld().getBodyCount());

				Body foreign = physics.getWorld().createBody(new BodyDef());
				// A body PhysicsWorld did not create is expected to be left alone. Destroying its
				// own body is deferred, hence two bodies remain until the next step.
				physics.destroyBody(foreign);
				physics.destroyBody(own);
				assertEquals(2, physics.getWorld().getBodyCount());
				physics.step();
				Array<Body> left = new Array<Body>();
				physics.getWorld().getBodies(left);
				assertEquals(1, left.size);
				assertSame(foreign, left.first());
				// The creation callback is not called again by later steps.
				assertEquals(1, created.size());
			} finally {
				physics.dispose();
			}
			return null;
		});
	}
}
