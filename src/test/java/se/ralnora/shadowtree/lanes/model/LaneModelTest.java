/*
 * Plays real levels headless. Level sets a difficulty and level entry on a LaneModel and fills it
 * with LevelRegistry.loadMap; run then advances 60 Hz frames that call postUpdate each frame,
 * update every second frame, and step the physics world held by GameSettings. Vehicles are located
 * through LANES: lane finds the lane line a vehicle sits on, and along turns its coordinate into
 * distance from where that lane enters. stopLine gives the light's position in the same measure,
 * so all four lanes compare alike. The singletons are created once in boot and released in
 * release, and each case resets its model at the end.
 */
package se.ralnora.shadowtree.lanes.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.Color;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.GdxHarness;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.controlled.BaseLaneController;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelRegistry;
import se.ralnora.shadowtree.lanes.model.actors.goals.BestTimeGoal;
import se.ralnora.shadowtree.lanes.model.actors.goals.Goal;
import se.ralnora.shadowtree.lanes.model.actors.goals.HourlyGoal;
import se.ralnora.shadowtree.lanes.model.actors.goals.PassGoal;
import se.ralnora.shadowtree.lanes.model.actors.goals.TimeLimitGoal;
import se.ralnora.shadowtree.lanes.model.actors.goals.VehicleTypeGoal;
import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;
import se.ralnora.shadowtree.lanes.model.pathing.TrafficSource;
import se.ralnora.shadowtree.lanes.model.utils.DefaultMap;
import se.ralnora.shadowtree.lanes.model.vehicle.Resettable;
import se.ralnora.shadowtree.lanes.model.vehicle.VehicleFactory;
import se.ralnora.shadowtree.lanes.model.weather.Environment;
import se.ralnora.shadowtree.lanes.model.weather.TimedEvent;

/**
 * The traffic model of a level as the game joins it: LevelRegistry.loadMap fills the LaneModel
 * from the level's map file, a BaseLaneController ticks it at 30 Hz, and each 60 Hz frame
 * advances the vehicles and steps the physics world (LanesGame.render).
 */
public class LaneModelTest {

	/**
	 * The four one-way lanes of the goal and classic maps, in file order (lights 12, 22, 32, 42):
	 * vertical (0) or horizontal (1), the fixed coordinate, the direction of travel, the light.
	 */
	private static final float[][] LANES = { { 0, 340, 1, 520 }, { 0, 380, -1, 680 }, { 1, 620, 1, 280 }, { 1, 580, -1, 440 } };
	/**
	 * Origin for lanes travelling in the positive direction: along subtracts it, so a coordinate
	 * of -60 measures 0.
	 */
	private static final float HEAD = -60;

	/** A level loaded into a model, driven like the running game. */
	private static final class Level {
		final LaneModel model = new LaneModel();
		final BaseLaneController controller = new BaseLaneController(model) {
		};
		int frame;

		/**
		 * loadMap receives only the model, so the difficulty and level entry must be set on it
		 * first.
		 */
		Level(final LevelEntry entry, final int difficulty) {
			model.setDifficulty(difficulty);
			model.setController(entry);
			LevelRegistry.loadMap(model);
		}

		void run(final float seconds, final Runnable eachFrame) {
			// seconds times 60 is rounded to whole frames: 30.1 s gives 1806 and 1/60 s gives 1.
			// The frame counter persists across calls, so update still runs on every second frame
			// when run is called one frame at a time.
			for (int n = Math.round(seconds * 60); n > 0; n--) {
				controller.postUpdate(1 / 60f);
				if (++frame % 2 == 0) {
					controller.update(1 / 30f);
				}
				GameSettings.getInstance().getPhysicsWorld().step();
				if (eachFrame != null) {
					eachFrame.run();
				}
			}
		}

		/**
		 * Argument i drives path node i; true makes it green. Nodes beyond the given arguments
		 * keep their state.
		 */
		void green(final boolean... lanes) {
			for (int i = 0; i < lanes.length; i++) {
				model.getPathNodes().get(i).setRed(!lanes[i]);
			}
		}

		/**
		 * Only an exact class match counts, so subclasses are not found. Returns null when the
		 * level has no such goal.
		 */
		Goal goal(final Class<? extends Goal> type) {
			for (Goal g : model.getSpawner().getGoals()) {
				if (g.getClass() == type) {
					return g;
				}
			}
			return null;
		}

		int crashes() {
			return model.getSpawner().getCrashGoal().getCount();
		}
	}

	/** The lane a vehicle drives on (outside the crossing), or -1. */
	private static int lane(final PathVehicle v) {
		for (int i = 0; i < LANES.length; i++) {
			// A vehicle matches a lane when its fixed coordinate (x on vertical lanes, y on
			// horizontal ones) is within 1 px of the lane's, so x 340.4 on a vertical lane gives
			// lane 0. The first match wins.
			if (Math.abs((LANES[i][0] == 0 ? v.getX() : v.getY()) - LANES[i][1]) < 1) {
				return i;
			}
		}
		return -1;
	}

	/** How far the coordinate p lies along the lane, from the map edge where the lane enters. */
	private static float along(final int lane, final float p) {
		// Lanes running in the negative direction measure from the far edge: 1260 for vertical
		// lanes, 780 for horizontal ones.
		return LANES[lane][2] > 0 ? p - HEAD : (LANES[lane][0] == 0 ? 1260 : 780) - p;
	}

	private static float along(final PathVehicle v, final int lane) {
		// Vertical lanes travel along y and horizontal ones along x.
		return along(lane, LANES[lane][0] == 0 ? v.getY() : v.getX());
	}

	private static float stopLine(final int lane) {
		// Worked through LANES, lane 0 gives 520 + 60 = 580 and lane 1 gives 1260 - 680 = 580.
		// Lanes 2 and 3 both give 340, so opposite lanes stop at the same distance.
		return along(lane, LANES[lane][3]);
	}

	@BeforeClass
	public static void boot() throws Exception {
		GdxHarness.run(() -> {
			GameSettings.getInstance().load();
			// Every level in the class runs with road rage 2, whatever the saved file holds.
			GameSettings.getInstance().setRoadRage(2);
			// These calls create the shared singletons up front; their results are not needed
			// here.
			SoundManager.getInstance();
			LevelRegistry.getInstance();
			TextureAssets.getInstance();
			return null;
		});
	}

	@AfterClass
	public static void release() throws Exception {
		GdxHarness.run(() -> {
			// The singletons are torn down in reverse of their creation, with the settings last.
			TextureAssets.getInstance().dispose();
			SoundManager.getInstance().release();
			LevelRegistry.getInstance().dispose();
			GameSettings.getInstance().release();
			return null;
		});
	}

	@Test
	public void levelLoadsAndVehiclesDriveAlongItsPaths() throws Exception {
		GdxHarness.run(() -> {
			final Level level = new Level(LevelRegistry.getInstance().getGoalLevels()[0], 1);
			final LaneModel model = level.model;
			assertEquals("maps/suburban.png", model.getMapName());
			assertEquals(4, model.getPaths().size());
			assertEquals(4, model.getPathNodes().size());
			for (int i = 0; i < 4; i++) {
				assertTrue(model.getPathNodes().get(i).isRed());
				// The nodes follow LANES in file order: each starts red and sits at its lane's
				// light coordinate.
				assertEquals(LANES[i][3], LANES[i][0] == 0 ? model.getPathNodes().get(i).getY() : model.getPathNodes().get(i).getX(), 0);
			}
			assertEquals("0/95", level.goal(PassGoal.class).getValueText());
			assertTrue(model.getVehicles().isEmpty());

			// Six seconds is 360 frames with every light red.
			level.run(6, null);
			final float[] furthest = new float[4];
			for (PathVehicle v : model.getVehicles()) {
				final int lane = lane(v);
				assertTrue("off its lane: " + v.getX() + "," + v.getY(), lane >= 0);
				// Every vehicle is on a lane and between its entry and its stop line, so none has
				// crossed a red light.
				assertTrue(along(v, lane) >= 0 && along(v, lane) < stopLine(lane));
				furthest[lane] = Math.max(furthest[lane], along(v, lane));
			}
			for (int i = 0; i < 4; i++) {
				// On each lane the leading vehicle has travelled more than 150 px, so traffic
				// moves on all four.
				assertTrue("lane " + i + " reached " + furthest[i], furthest[i] > 150);
			}
			model.reset();
			return null;
		});
	}

	@Test
	public void redLightsStopVehiclesGreenOnesLetThemPassAndPassesCount() throws Exception {
		GdxHarness.run(() -> {
			// goal/2.map: 100 passes, 20 cars, and the hourly car goal
			final Level level = new Level(LevelRegistry.getInstance().getGoalLevels()[1], 1);
			final LaneModel model = level.model;
			// Keyed by identity, this map holds each vehicle's distance from the previous frame.
			// passed[0] counts all passes and passed[1] counts only cars.
			final Map<PathVehicle, Float> last = new IdentityHashMap<PathVehicle, Float>();
			final int[] passed = new int[2];
			final Runnable watch = () -> {
				for (PathVehicle v : model.getVehicles()) {
					final int lane = lane(v);
					if (lane < 0 || v.isDead()) {
						continue;
					}
					// A vehicle passes its light on entering the node's 20 px radius.
					final float now = along(v, lane);
					final Float before = last.put(v, now);
					// A pass is counted when the distance crosses stopLine - 20 between two
					// frames. On lane 0, for example, that means going from below 560 to 560 or
					// more.
					if (before != null && before < stopLine(lane) - 20 && now >= stopLine(lane) - 20) {
						passed[0]++;
						// A vehicle is treated as a car when its lane mask shares a bit with the
						// CAR type's mask.
						if ((v.getLaneMask() & VehicleFactory.Type.CAR.getMask()) != 0) {
							passed[1]++;
						}
					}
				}
			};

			level.run(15, watch);
			// After 15 s of red everywhere, no pass has been counted, every vehicle is still short
			// of the 20 px radius, and each lane has at least one vehicle standing still.
			assertEquals(0, level.goal(PassGoal.class).getCount());
			final int[] standing = new int[4];
			for (PathVehicle v : model.getVehicles()) {
				final int lane = lane(v);
				assertTrue(along(v, lane) < stopLine(lane) - 20);
				if (v.getSpeed() == 0) {
					standing[lane]++;
				}
			}
			for (int i = 0; i < 4; i++) {
				assertTrue("standing on lane " + i, standing[i] >= 1);
			}

			// North and south go; their platoons share the crossing in parallel, east and west wait.
			level.green(true, true, false, false);
			level.run(15, watch);
			assertTrue(passed[0] >= 6);
			// The model's pass goal must equal the crossings counted from outside, and the vehicle
			// type goal must equal the car crossings.
			assertEquals(passed[0], level.goal(PassGoal.class).getCount());
			assertEquals(passed[1], level.goal(VehicleTypeGoal.class).getCount());
			assertTrue(level.goal(HourlyGoal.class).getCount() >= 1);
			for (PathVehicle v : model.getVehicles()) {
				final int lane = lane(v);
				// Lanes 2 and 3 stayed red, so their vehicles must still be short of the radius.
				if (lane >= 2) {
					assertTrue(along(v, lane) < stopLine(lane) - 20);
				}
			}
			assertEquals(0, level.crashes());
			model.reset();
			return null;
		});
	}

	@Test
	public void vehiclesDrivenIntoEachOtherCrashAndCount() throws Exception {
		GdxHarness.run(() -> {
			final Level level = new Level(LevelRegistry.getInstance().getGoalLevels()[0], 1);
			final LaneModel model = level.model;
			final List<PathVehicle> pair = new ArrayList<PathVehicle>();
			// countedAtCrash keeps the crash count seen at the first notification. told counts how
			// often the same pair is reported in the same order.
			final int[] countedAtCrash = { -1 };
			final int[] told = { 0 };
			model.setListener(new CollisionListener() {
				@Override
				public void onCollision(final PathVehicle first, final PathVehicle second) {
					if (pair.isEmpty()) {
						// At the first notification the two shapes overlap and neither vehicle is
						// dead yet, so the listener runs before the wrecks are marked.
						assertTrue(first.getShape().overlaps(second.getShape()));
						assertFalse(first.isDead() || second.isDead());
						pair.add(first);
						pair.add(second);
						countedAtCrash[0] = level.crashes();
					}
					if (pair.get(0) == first && pair.get(1) == second) {
						told[0]++;
					}
				}

				@Override
				public <T extends PathVehicle & Resettable> void onVehicleTargeted() {
				}

				@Override
				public void onEvent() {
				}
			});
			// Queues build up at the red lights; then south and east traffic are let into the crossing.
			level.run(15, null);
			level.green(true, false, true, false);
			// The loop runs up to 20 s one frame at a time and stops at the first crash, so the
			// wrecks are inspected right away.
			for (int n = 0; n < 20 * 60 && pair.isEmpty(); n++) {
				level.run(1 / 60f, null);
			}
			assertEquals(2, pair.size());
			// The listener hears of a crash once.
			assertEquals(1, told[0]);
			// The crash goal already reads 2 when the listener first runs.
			assertEquals(2, countedAtCrash[0]);
			assertTrue(pair.get(0).isDead() && pair.get(1).isDead());
			// The wrecks stay for their blinker's 10 s, then leave the model.
			level.run(9, null);
			// After 9 s the wreck is still in the model; after 2 more seconds (11 in all) both are
			// gone, which brackets the 10 s.
			assertTrue(model.getVehicles().contains(pair.get(0)));
			level.run(2, null);
			assertFalse(model.getVehicles().contains(pair.get(0)) || model.getVehicles().contains(pair.get(1)));
			model.reset();
			return null;
		});
	}

	@Test
	public void difficultyChoosesTheGoalsAndTheSettingsTheWeather() throws Exception {
		GdxHarness.run(() -> {
			// Arcade (2): the level's best time and the current run's time, which counts game hours.
			final LevelEntry entry = LevelRegistry.getInstance().getClassicLevels()[0];
			entry.setBestTime(7, false);
			Level level = new Level(entry, 2);
			List<Goal> goals = level.model.getSpawner().getGoals();
			assertEquals(2, goals.size());
			// The best time goal comes first and shows the 7 set above; the current run's time
			// goal is second.
			assertEquals(7, ((BestTimeGoal) goals.get(0)).getCount());
			assertNull(level.model.getSpawner().getCrashGoal());
			level.run(30.1f, null);
			// At one game minute per 0.1 s, 30.1 s makes 301 minutes: 5 whole hours, just past the
			// 300-minute mark.
			assertEquals(5, ((TimeLimitGoal) goals.get(1)).getHours());
			level.model.reset();
			// A source with an arcade start rate and no end rate keeps spawning at that rate.
			level = new Level(entry, 2);
			final TrafficSource source = level.model.getPaths().get(0);
			final DefaultMap rates = new DefaultMap();
			rates.put("vehicles", "01");
			rates.put("arcadeStartPop", "4000");
			source.load(rates);
			int spawns = 0;
			for (int n = 0; n < 200; n++) {
				// All 200 calls advance the source, but only spawns in the last ten calls are
				// counted, which measures the settled rate; 2 or 3 spawns are expected.
				if (source.shouldSpawn(1, 12) && n >= 190) {
					spawns++;
				}
			}
			assertTrue("spawns in 10 s: " + spawns, spawns >= 2 && spawns <= 3);
			level.model.reset();
			// Simulation (3): no goals and no crash count.
			level = new Level(entry, 3);
			assertTrue(level.model.getSpawner().getGoals().isEmpty());
			assertNull(level.model.getSpawner().getCrashGoal());
			level.model.reset();
			// Reach goal (1) reads the goals from the map; with weather off the sky stays clear.
			GameSettings.getInstance().setWeatherEnabled(false);
			final Level goal = new Level(LevelRegistry.getInstance().getGoalLevels()[2], 1);
			assertNotNull(goal.model.getSpawner().getCrashGoal());
			assertEquals("0/105", goal.goal(PassGoal.class).getValueText());
			assertNotNull(goal.goal(HourlyGoal.class)); // consis:2
			final List<Environment.Weather> changes = new ArrayList<Environment.Weather>();
			// The weather listener and the weather setting are shared, so both are restored below
			// to the model's listener and to enabled.
			Environment.setListener(weather -> changes.add(weather));
			final float[] cloudiness = new float[1];
			// For 120 s, the highest cloudiness seen in any frame must stay 0 and no weather
			// change may be reported.
			goal.run(120, () -> cloudiness[0] = Math.max(cloudiness[0], goal.model.getEnvironment().getCloudiness()));
			assertTrue(changes.isEmpty());
			assertEquals(0, cloudiness[0], 0);
			Environment.setListener(goal.model.weatherChangeListener);
			GameSettings.getInstance().setWeatherEnabled(true);
			goal.model.reset();
			return null;
		});
	}

	@Test
	public void theClockRunsTheDayAndTheWeatherChangesTheEnvironment() throws Exception {
		GdxHarness.run(() -> {
			GameSettings.getInstance().setWeatherEnabled(true);
			final Level level = new Level(LevelRegistry.getInstance().getGoalLevels()[0], 1);
			final Environment env = level.model.getEnvironment();
			final List<Long> dayEnds = new ArrayList<Long>();
			// The event records the clock's minutes when it triggers; it is expected to fire once,
			// at 1440, the end of the day.
			env.addEvent(new TimedEvent() {
				@Override
				public void trigger() {
					dayEnds.add(env.getMinutes());
				}
			});
			// night tracks the lowest red of the ambient tint at 2 a.m. rainyDay tracks the lowest
			// red between 8 and 18 while clouds are present. Both start at 1 so any real value
			// lowers them.
			final float[] night = { 1 };
			final float[] cloudiness = new float[1];
			final float[] rainyDay = { 1 };
			final Runnable watch = () -> {
				final Color tint = env.getAmbientColor();
				if (env.getHour() == 2) {
					night[0] = Math.min(night[0], tint.r);
				}
				cloudiness[0] = Math.max(cloudiness[0], env.getCloudiness());
				if (env.getHour() >= 8 && env.getHour() < 18 && env.getCloudiness() > 0) {
					rainyDay[0] = Math.min(rainyDay[0], tint.r);
				}
			};
			// One game minute per 0.1 s: 12:00 after 72 s, the day's end after 144 s.
			level.run(72, watch);
			assertEquals(12, env.getHour());
			// At noon the ambient red is within 0.45 of full.
			assertEquals(1, env.getAmbientColor().r, 0.45f);
			level.run(72, watch);
			assertEquals(1, dayEnds.size());
			assertEquals(1440L, (long) dayEnds.get(0));
			// Fewer than 10 minutes show after the day's end, so the clock wrapped to the next
			// day.
			assertTrue(env.getMinutes() < 10);
			// The darkest 2 a.m. frame has a red of about 0.16.
			assertEquals(0.16f, night[0], 0.01f);
			// Dynamic weather brings rain or thunder within the day; while it lasts the sky is
			// overcast and the daylight dimmed.
			assertTrue(cloudiness[0] >= 0.4f);
			// Up to five more 144 s days are run until a cloudy daytime frame dims the red below
			// 0.9.
			for (int day = 0; day < 5 && rainyDay[0] > 0.9f; day++) {
				level.run(144, watch);
			}
			assertTrue(rainyDay[0] < 0.9f);
			level.model.reset();
			return null;
		});
	}
}
