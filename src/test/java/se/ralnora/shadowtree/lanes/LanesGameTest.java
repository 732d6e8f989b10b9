/*
 * Plays the game end to end on the shared GL window. boot builds a LanesGame on the GL thread
 * after deleting the settings file and lets the harness render it; helpers then find actors on the
 * GameStage and tap them by sending touchDown and touchUp at their screen centre. Tests walk from
 * the first-run consent page through the main menu and level selector into a level, then check
 * pausing, a goal level's completion screen and an arcade crash. Model state is read through
 * reflection on LanesGame's private model field. The settings file found before the class is
 * written back after it, since every boot deletes it.
 */
package se.ralnora.shadowtree.lanes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import se.ralnora.shadowtree.lanes.assets.LaneScreen;
import se.ralnora.shadowtree.lanes.assets.MenuScreen;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.GameStage;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;
import se.ralnora.shadowtree.lanes.levelselect.LevelButton;
import se.ralnora.shadowtree.lanes.levelselect.LevelSelector;
import se.ralnora.shadowtree.lanes.levelselect.MapPreview;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.actors.goals.Goal;
import se.ralnora.shadowtree.lanes.model.pathing.PathNode;
import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;

/**
 * The game as the desktop start builds it (new LanesGame(), create, resize, frames, dispose),
 * played through the stage's own input: taps go to the actor's centre on screen.
 */
public class LanesGameTest {

	/**
	 * A relative path, so it resolves against the working directory; the dispose test expects the
	 * game to have written its settings here.
	 */
	private static final File SETTINGS = new File("trafficlanes2data");

	/**
	 * Bytes of the settings file as found before any test ran, or null when there was none.
	 */
	private static byte[] found;

	private LanesGame game;

	@BeforeClass
	public static void keep() throws Exception {
		found = SETTINGS.exists() ? Files.readAllBytes(SETTINGS.toPath()) : null;
	}

	@AfterClass
	public static void putBack() throws Exception {
		// Removes what the tests left; the earlier contents are written back only if a file
		// existed.
		SETTINGS.delete();
		if (found != null) {
			Files.write(SETTINGS.toPath(), found);
		}
	}

	@After
	public void stop() throws Exception {
		// Driving stops first, so no frame renders a game while it is being disposed.
		GdxHarness.drive(null);
		if (game != null) {
			GdxHarness.run(() -> {
				game.dispose();
				// Leaves no disposed stage installed as the input processor.
				Gdx.input.setInputProcessor(null);
				return null;
			});
		}
	}

	/** Starts the game as on its first run: the settings file is gone. */
	private void boot() throws Exception {
		// With no settings file the game starts as on a first run, with the privacy question page.
		SETTINGS.delete();
		game = GdxHarness.run(() -> {
			LanesGame g = new LanesGame();
			g.create();
			// create and then resize with the window's size, the order the desktop backend uses on
			// start.
			g.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			return g;
		});
		GdxHarness.drive(game);
		// Thirty frames let the first page lay out and slide in before any lookup.
		GdxHarness.frames(30);
	}

	private static GameStage stage() {
		// The game installs its GameStage as the input processor, and every helper reaches the
		// screens through it.
		return (GameStage) Gdx.input.getInputProcessor();
	}

	private LaneModel model() throws Exception {
		// LanesGame has no getter for its model, so the private field is read directly.
		Field field = LanesGame.class.getDeclaredField("model");
		field.setAccessible(true);
		return (LaneModel) field.get(game);
	}

	private static <T> T gl(Callable<T> code) throws Exception {
		return GdxHarness.run(code);
	}

	/** A click on the actor's centre through the stage's input; the actor must be what is hit there. */
	private static boolean click(Actor a) {
		// The hit test at the centre fails the test when another actor covers the point or the
		// actor is not touchable, so a passing click really reached it.
		Vector2 v = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		Actor hit = stage().hit(v.x, v.y, true);
		assertTrue("not reachable: " + a, hit != null && hit.isDescendantOf(a));
		// touchDown and touchUp take screen coordinates with y pointing down, so the stage point
		// is converted back before sending.
		stage().stageToScreenCoordinates(v);
		stage().touchDown((int) v.x, (int) v.y, 0, 0);
		stage().touchUp((int) v.x, (int) v.y, 0, 0);
		// Returns true so it fits in a Callable and at the end of an && chain, as gotIt uses it.
		return true;
	}

	private void tap(Callable<Actor> actor) throws Exception {
		// click runs on the GL thread because it reads and changes actors; the 40 frames after let
		// the resulting screen change finish.
		gl(() -> click(actor.call()));
		GdxHarness.frames(40);
	}

	/**
	 * Recurses only into visible groups, so an actor under a hidden parent is skipped even when
	 * its own flag is visible; the list keeps child order.
	 */
	private static <T extends Actor> List<T> shown(Group g, Class<T> type, List<T> out) {
		for (Actor a : g.getChildren()) {
			if (a.isVisible() && type.isInstance(a)) {
				out.add(type.cast(a));
			}
			if (a.isVisible() && a instanceof Group) {
				shown((Group) a, type, out);
			}
		}
		return out;
	}

	private static <T extends Actor> T first(Class<T> type) {
		// Throws IndexOutOfBoundsException when no visible actor of the type is found.
		return shown(stage().getRoot(), type, new ArrayList<T>()).get(0);
	}

	private static LaneScreen lane() {
		return stage().getLaneScreen();
	}

	/**
	 * An actor counts as shown when it is attached to a stage, regardless of its visibility flag.
	 */
	private static boolean onStage(Actor a) {
		return a != null && a.getStage() != null;
	}

	/**
	 * Renders many frames in one go, each with the delta of a slow frame (the game clamps it to
	 * 0.05 s), until the stop test holds.
	 */
	private boolean fastPlay(int frames, Callable<Boolean> stop) throws Exception {
		// Each window frame sleeps 60 ms, so the delta the backend measures is that of a slow
		// frame; the two frames below make sure that long delta is the current one.
		GdxHarness.drive(new ApplicationAdapter() {
			@Override
			public void render() {
				try {
					Thread.sleep(60);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				game.render();
			}
		});
		GdxHarness.frames(2);
		boolean stopped = gl(() -> {
			// All renders run inside one GL-thread task, so the frame delta does not change
			// between them and every call advances the game by the same clamped step; stop is
			// checked after each call.
			for (int i = 0; i < frames; i++) {
				game.render();
				if (stop.call()) {
					return true;
				}
			}
			return false;
		});
		// Normal driving comes back whatever the stop test returned.
		GdxHarness.drive(game);
		return stopped;
	}

	/** From the start (the privacy question comes first on a first start) to the main menu. */
	private MenuScreen toMainMenu() throws Exception {
		MenuScreen menu = gl(() -> stage().getMenuPanel());
		// Page 8 is the privacy question shown on a first run; answering yes leads to page 0, the
		// main menu.
		if (gl(() -> menu.getSelected()) == 8) {
			tap(() -> menu.getDataConsentDialog().getYesButton());
		}
		assertEquals(0, (int) gl(() -> menu.getSelected()));
		assertTrue(gl(() -> onStage(menu.getMainMenu())));
		return menu;
	}

	/** Select map, the first environment, the mode, the first level; then past the hints to Start. */
	private LevelEntry startLevel(MenuScreen menu, int mode) throws Exception {
		tap(() -> menu.getMainMenu().getSelectMapButton());
		tap(() -> first(LevelButton.class));
		LevelSelector selector = menu.getLevelSelector();
		// Mode 1 picks the reach-goal button; any other value picks the arcade one.
		tap(() -> mode == 1 ? selector.getReachGoalButton() : selector.getArcadeButton());
		// The level is read before the tap, so the check after it can demand the model's
		// controller be that same entry.
		LevelEntry level = gl(() -> first(MapPreview.class).getLevel());
		tap(() -> first(MapPreview.class));
		assertTrue(gl(() -> onStage(lane()) && !onStage(menu)));
		assertSame(level, model().getController());
		assertEquals(mode, model().getDifficulty());
		// A hint may show before the banner and another after it; gotIt closes each only when one
		// is on stage.
		gl(() -> gotIt());
		tap(() -> lane().getMessageBanner());
		gl(() -> gotIt());
		return level;
	}

	/** Closes a shown hint with its own button. */
	private static boolean gotIt() {
		// Returns false without clicking when no tutorial dialog is on stage.
		return onStage(lane().getTutorialDialog()) && click(lane().getTutorialDialog().getGotItButton());
	}

	/** Taps each light whose state differs from the wanted one. */
	private void setLights(boolean... red) throws Exception {
		// red[i] is matched to nodes by list order, so callers must pass at least as many values
		// as the model has nodes; the tests pass four.
		List<PathNode> nodes = model().getPathNodes();
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).isRed() != red[i]) {
				Actor road = lane().getBoard();
				Vector2 p = nodes.get(i).getLightPosition();
				// The light position is in board units, so it is scaled and offset by the board to
				// get overlay coordinates, then mapped to stage and screen.
				Vector2 v = lane().getOverlay().localToStageCoordinates(new Vector2(
						road.getX() + p.x * road.getScaleX(), road.getY() + p.y * road.getScaleY()));
				stage().stageToScreenCoordinates(v);
				stage().touchDown((int) v.x, (int) v.y, 0, 0);
				stage().touchUp((int) v.x, (int) v.y, 0, 0);
				// A tap toggles the light, so a light still in the old state means the tap missed
				// it.
				assertEquals(red[i], nodes.get(i).isRed());
			}
		}
	}

	@Test
	public void startsFramesAndDisposeSaveTheSettings() throws Exception {
		boot();
		GdxHarness.frames(60);
		assertTrue(gl(() -> onStage(stage().getMenuPanel())));
		GdxHarness.drive(null);
		gl(() -> {
			game.dispose();
			Gdx.input.setInputProcessor(null);
			return null;
		});
		game = null;
		assertTrue(SETTINGS.exists());
		// The saved file is expected to hold "mode" as a line of its own, ending in CRLF.
		assertTrue(new String(Files.readAllBytes(SETTINGS.toPath())).contains("mode\r\n"));
	}

	/** Game time and the car stand still over some frames. */
	private static void assertFrozen(LaneModel model, PathVehicle car) throws Exception {
		// cpy takes a snapshot, so later movement of the car cannot change the stored value.
		long minutes = gl(() -> model.getEnvironment().getMinutes());
		Vector2 at = gl(() -> car.getPosition().cpy());
		GdxHarness.frames(30);
		assertEquals(minutes, (long) gl(() -> model.getEnvironment().getMinutes()));
		assertEquals(at, gl(() -> car.getPosition().cpy()));
	}

	private static void assertRuns(LaneModel model) throws Exception {
		long minutes = gl(() -> model.getEnvironment().getMinutes());
		GdxHarness.frames(30);
		// Strictly greater: at least one game minute must pass in 30 frames.
		assertTrue(gl(() -> model.getEnvironment().getMinutes()) > minutes);
	}

	@Test
	public void levelFromMenuDrivesPausesAndResumes() throws Exception {
		boot();
		startLevel(toMainMenu(), 1);
		LaneModel model = model();
		// vehicles come in and drive
		for (int i = 0; i < 100 && gl(() -> model.getVehicles().isEmpty()); i++) {
			// Polls in steps of 5 frames, up to 500 frames, until the first vehicle exists.
			GdxHarness.frames(5);
		}
		PathVehicle car = gl(() -> model.getVehicles().get(0));
		Vector2 at = gl(() -> car.getPosition().cpy());
		assertRuns(model);
		assertNotEquals(at, gl(() -> car.getPosition().cpy()));
		// the pause button stops time and traffic, Continue goes on
		tap(() -> lane().getControlBar().getPauseButton());
		assertTrue(gl(() -> onStage(lane().getPauseScreen())));
		assertFrozen(model, car);
		tap(() -> lane().getPauseScreen().getContinueButton());
		assertFalse(gl(() -> onStage(lane().getPauseScreen())));
		assertRuns(model);
		// so does the Back key, twice
		gl(() -> stage().keyDown(Input.Keys.BACK));
		assertTrue(gl(() -> onStage(lane().getPauseScreen())));
		assertFrozen(model, car);
		gl(() -> stage().keyDown(Input.Keys.BACK));
		assertFalse(gl(() -> onStage(lane().getPauseScreen())));
		assertRuns(model);
		// and the app's pause and resume
		gl(() -> {
			// The application-level pause, as the backend sends it when the app loses focus.
			game.pause();
			return null;
		});
		assertFrozen(model, car);
		gl(() -> {
			game.resume();
			return null;
		});
		assertRuns(model);
	}

	@Test
	public void reachGoalDayEndShowsLevelCompleteWithStarsThenExitsToMenu() throws Exception {
		boot();
		MenuScreen menu = toMainMenu();
		LevelEntry level = startLevel(menu, 1);
		LaneModel model = model();
		// north-south and east-west get green in turn, with all red between to clear the crossing
		int[] frame = {0};
		assertTrue(fastPlay(5000, () -> {
			if (onStage(lane().getLevelCompleteScreen())) {
				return true;
			}
			gotIt();
			// A 260-frame cycle: for t 0–99 nodes 0 and 1 are green and 2 and 3 red; 100–129 all
			// red; 130–229 nodes 2 and 3 green; 230–259 all red again.
			int t = frame[0]++ % 260;
			setLights(t >= 100, t >= 100, t < 130 || t >= 230, t < 130 || t >= 230);
			return false;
		}));
		assertFalse(gl(() -> onStage(lane().getGameOverScreen())));
		// Another 200 frames with no stop let the completion screen finish showing its score.
		fastPlay(200, () -> false);
		int total = 0;
		for (Goal g : model.getSpawner().getGoals()) {
			total += g.getScore();
		}
		total += model.getSpawner().getCrashGoal().getScore() + model.getSpawner().getProgressGoal().getScore();
		// Stars are recomputed from the spawner's thresholds, e.g. a total of 150 with target2 120
		// and target3 200 gives 2.
		int stars = total >= model.getSpawner().getTarget3() ? 3 : total >= model.getSpawner().getTarget2() ? 2
				: total >= model.getSpawner().getTarget1() ? 1 : 0;
		assertTrue("no star earned: " + total, stars > 0);
		String sum = String.valueOf(total);
		TextureRegion full = gl(() -> TextureAssets.getInstance().getRegion("star_full"));
		int shownStars = gl(() -> {
			int n = 0;
			for (Image i : shown(lane().getLevelCompleteScreen().getScoreView(), Image.class, new ArrayList<Image>())) {
				if (i.getDrawable() instanceof TextureRegionDrawable) {
					TextureRegion r = ((TextureRegionDrawable) i.getDrawable()).getRegion();
					// Regions are compared by texture and origin, since the image may hold a
					// different TextureRegion object cut from the same place.
					n += r.getTexture() == full.getTexture() && r.getRegionX() == full.getRegionX()
							&& r.getRegionY() == full.getRegionY() ? 1 : 0;
				}
			}
			return n;
		});
		assertEquals(stars, shownStars);
		assertTrue(gl(() -> {
			for (Label l : shown(lane().getLevelCompleteScreen().getScoreView(), Label.class, new ArrayList<Label>())) {
				if (l.getText().toString().equals(sum)) {
					return true;
				}
			}
			return false;
		}));
		// For a goal level the best score stored is the star count.
		assertEquals(stars, level.getBestScore());
		// Exit returns to the menu, with a background map behind it
		tap(() -> lane().getLevelCompleteScreen().getExitButton());
		assertTrue(gl(() -> onStage(menu) && !onStage(lane())));
		// After exit the model runs the background map behind the menu, whose controller has id 0.
		assertEquals(0, model.getController().getId());
	}

	@Test
	public void arcadeCrashEndsTheGame() throws Exception {
		boot();
		LevelEntry level = startLevel(toMainMenu(), 2);
		// The third colon-separated field of the encoded entry is taken as the play count; a
		// finished arcade run must raise it by one.
		String plays = level.encode().split(":")[2];
		assertTrue(fastPlay(3000, () -> {
			if (onStage(lane().getGameOverScreen())) {
				return true;
			}
			gotIt();
			// All lights stay green, so crossing traffic is never held back and a crash ends the
			// run.
			setLights(false, false, false, false);
			return false;
		}));
		assertFalse(gl(() -> onStage(lane().getLevelCompleteScreen())));
		assertEquals(Integer.parseInt(plays) + 1, Integer.parseInt(level.encode().split(":")[2]));
	}
}
