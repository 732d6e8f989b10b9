/*
 * Drives SoundManager the way the game does: GameSettings is loaded first, and both are released
 * in finally. Before each case the local settings file is saved into a static byte array and
 * deleted, so the manager starts from defaults; afterwards it is deleted again and the saved bytes
 * are written back. record replaces every Sound in a bank with a dynamic proxy that writes each
 * call into a shared list. The expectations therefore compare exact call sequences, not audible
 * output. The first case covers cooldowns, random choice, positional loops and the sound switch;
 * the second covers switch persistence and the music track cycle.
 */
package se.ralnora.shadowtree.lanes.controlled.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.GdxHarness;

/**
 * SoundManager as the game runs it (GameSettings loaded first, released as LanesGame.dispose does).
 * The window's audio may be OpenAL or mock audio, so the sounds a bank plays are swapped for
 * recorders and the tests look at what the banks ask of them.
 */
public class SoundManagerTest {

	/**
	 * Bytes of the settings file from before the current case, or null when there was none;
	 * tearDown writes them back.
	 */
	private static byte[] savedFile;

	private static FileHandle file() {
		return Gdx.files.local("trafficlanes2data");
	}

	/** Starts from no settings file (the game's defaults); the one there is put back afterwards. */
	@Before
	public void setUp() throws Exception {
		GdxHarness.run(() -> {
			savedFile = file().exists() ? file().readBytes() : null;
			file().delete();
			return null;
		});
	}

	@After
	public void tearDown() throws Exception {
		GdxHarness.run(() -> {
			file().delete();
			// When there was no file beforehand, the delete above leaves none.
			if (savedFile != null) {
				file().writeBytes(savedFile, false);
			}
			return null;
		});
	}

	/** Puts a recorder in every slot of the bank; each call is logged as "name+index.method[args]". */
	private static void record(SoundBank bank, String name, List<String> log) {
		for (int i = 0; i < bank.getSoundNames().length; i++) {
			String slot = name + i;
			bank.setSound(i, (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(),
					new Class<?>[] { Sound.class }, (proxy, method, args) -> {
						log.add(slot + "." + method.getName() + (args == null ? "" : Arrays.toString(args)));
						// Methods returning long, such as play and loop, answer 7, which is why
						// later setVolume calls carry the id 7; all other methods return null.
						return method.getReturnType() == long.class ? Long.valueOf(7) : null;
					}));
		}
	}

	@Test
	public void playsThroughTheBanksAndKeepsTheCooldown() throws Exception {
		GdxHarness.run(() -> {
			GameSettings.getInstance().load();
			SoundManager manager = SoundManager.getInstance();
			try {
				// The banks are public static fields, read with a null receiver. Every slot of
				// every bank must hold a loaded Sound before any recorders go in.
				for (Field field : SoundManager.class.getFields()) {
					if (SoundBank.class.isAssignableFrom(field.getType())) {
						SoundBank bank = (SoundBank) field.get(null);
						for (int i = 0; i < bank.sounds.length; i++) {
							assertNotNull(field.getName() + " " + i, bank.sounds[i]);
						}
					}
				}
				List<String> log = new ArrayList<>();
				// Whatever an earlier game left: cooldowns run out, loops stop (as at pause or an end).
				manager.update(1);
				SoundManager.stopAll();
				// A vehicle's honk plays its own index, then the bank is quiet for 0.35 s.
				record(SoundManager.honk, "honk", log);
				// The first playBank is expected to stop all six honk slots and then play index 2
				// at volume 1. The second call, made 0.3 s later, logs nothing because the 0.35 s
				// cooldown is still running.
				manager.playBank(SoundManager.honk, 1, 2);
				manager.update(0.3f);
				manager.playBank(SoundManager.honk, 1, 4);
				assertEquals("[honk0.stop, honk1.stop, honk2.stop, honk3.stop, honk4.stop, honk5.stop, "
						+ "honk2.play[1.0]]", log.toString());
				log.clear();
				// The time now totals 0.4 s, past the 0.35 s cooldown, so index 4 plays at volume
				// 0.5. Only the last entry is compared because the call may also log stops.
				manager.update(0.1f);
				manager.playBank(SoundManager.honk, 0.5f, 4);
				assertEquals("honk4.play[0.5]", log.get(log.size() - 1));
				// A crash plays one of its bank at random each time (no cooldown), over the whole bank.
				record(SoundManager.crashHeavy, "crash", log);
				log.clear();
				// Two hundred draws from four slots all but surely hit every slot. The stops are
				// then removed, so 200 remaining plays show that each call played exactly once,
				// with no cooldown skipping any.
				for (int i = 0; i < 200; i++) {
					manager.playSound(SoundManager.crashHeavy);
				}
				log.removeIf(call -> call.endsWith(".stop"));
				assertEquals(200, log.size());
				assertEquals("[crash0.play[1.0], crash1.play[1.0], crash2.play[1.0], crash3.play[1.0]]",
						new TreeSet<>(log).toString());
				// A siren loops at its place's volume, follows it each frame and fades out.
				record(SoundManager.siren, "siren", log);
				log.clear();
				// The expected sequence starts the loop at 0.5 for the first place. After the move
				// to x 205 and the following updates, the volume is set on sound id 7 to 0.375 and
				// then 0.25. One update later the loop is stopped.
				manager.playPositional(SoundManager.siren, 1000, 650);
				manager.update(0.25f);
				manager.playPositional(SoundManager.siren, 205, 650);
				manager.update(0.25f);
				manager.update(0.25f);
				manager.update(1);
				assertEquals("[siren0.loop[0.5], siren0.setVolume[7, 0.375], siren0.setVolume[7, 0.25]]",
						log.toString());
				manager.update(0.25f);
				assertEquals("siren0.stop", log.get(log.size() - 1));
				// The sound switch off: stops what plays and plays nothing more.
				log.clear();
				manager.setSoundEnabled(false);
				// The stop reaching crash3 shows that turning sound off reaches the crash bank's
				// slots.
				assertTrue(log.contains("crash3.stop"));
				log.clear();
				manager.playSound(SoundManager.crashHeavy);
				manager.playPositional(SoundManager.siren, 205, 650);
				manager.update(0.25f);
				// With sound off, neither a play, a positional start nor an update reaches any
				// recorder.
				assertEquals("[]", log.toString());
			} finally {
				manager.release();
				GameSettings.getInstance().release();
			}
			return null;
		});
	}

	@Test
	public void switchesComeBackFromTheSettingsFileAndDriveTheMusic() throws Exception {
		GdxHarness.run(() -> {
			// The two rounds give each switch both values, so true and false are each
			// round-tripped through the settings file.
			boolean[][] rounds = { { false, true }, { true, false } };
			for (boolean[] round : rounds) {
				GameSettings.getInstance().load();
				SoundManager manager = SoundManager.getInstance();
				manager.setSoundEnabled(round[0]);
				manager.setMusicEnabled(round[1]);
				// As LanesGame.dispose: the manager stores its switches, then the settings are saved.
				manager.release();
				GameSettings.getInstance().save();
				GameSettings.getInstance().release();
				// Releasing and reloading the settings, then getting a new manager, forces the
				// switches to be read back from the file.
				GameSettings.getInstance().load();
				manager = SoundManager.getInstance();
				try {
					assertEquals("sound", round[0], manager.isSoundEnabled());
					assertEquals("music", round[1], manager.isMusicEnabled());
					// No track starts while a switch is off; the game's request waits for the other switch.
					manager.playMusic();
					// In both rounds one switch is off, so playMusic is expected to leave music
					// null.
					assertNull(manager.music);
					manager.setSoundEnabled(true);
					// Turning sound on starts the waiting track only in the round where music was
					// already on.
					assertEquals(round[1], manager.music != null);
					manager.setMusicEnabled(true);
					assertNotNull(manager.music);
					// At a track's end the next random one is loaded in its place.
					Music ended = manager.music;
					// The loaded-asset count must be the same after the track ends. That means the
					// old track is unloaded as the new one loads, and currentTrack names a loaded
					// Music.
					int loaded = manager.assets.getLoadedAssets();
					new MusicCompletionListener(manager).onCompletion(ended);
					assertNotSame(ended, manager.music);
					assertEquals(loaded, manager.assets.getLoadedAssets());
					assertTrue(manager.assets.isLoaded(manager.currentTrack, Music.class));
				} finally {
					manager.release();
					GameSettings.getInstance().release();
				}
			}
			return null;
		});
	}
}
