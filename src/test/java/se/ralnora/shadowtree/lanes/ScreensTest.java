/*
 * Walks every menu page and the in-level HUD of a LanesGame built on the shared GL window. A
 * bridge handler records each request the game sends as "cmd=message" and answers the vibrator
 * check from a field. Each boot writes a fresh settings file of CRLF-separated key and value lines
 * before create, so stored values decide the opening state; start adds the lines of a player past
 * the first-run pages. Clicks and Back go straight into the GameStage, and settle then renders for
 * 0.3 s so slides finish before the next assertion. Pages are identified by the menu's selected
 * index.
 */
package se.ralnora.shadowtree.lanes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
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
import se.ralnora.shadowtree.lanes.controlled.Strings;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelRegistry;
import se.ralnora.shadowtree.lanes.help.HelpScreen;
import se.ralnora.shadowtree.lanes.hud.scoreboard.ScoreRow;
import se.ralnora.shadowtree.lanes.levelselect.LevelButton;
import se.ralnora.shadowtree.lanes.levelselect.LevelNumberWidget;
import se.ralnora.shadowtree.lanes.levelselect.LevelSelector;
import se.ralnora.shadowtree.lanes.levelselect.MapPreview;
import se.ralnora.shadowtree.lanes.levelselect.StarsWidget;
import se.ralnora.shadowtree.lanes.menu.AboutScreen;
import se.ralnora.shadowtree.lanes.menu.GraphicsOptionsScreen;
import se.ralnora.shadowtree.lanes.menu.MainMenuScreen;
import se.ralnora.shadowtree.lanes.menu.PrivacyInfoScreen;
import se.ralnora.shadowtree.lanes.menu.SettingsScreen;
import se.ralnora.shadowtree.lanes.model.LaneModel;

/**
 * The screens as LanesGame joins them: every click is a touchDown/touchUp on the GameStage at the
 * screen point of the actor's centre, every Back is keyDown(BACK).
 */
public class ScreensTest {

	/**
	 * The same settings file the game reads, reached here through Gdx.files.local.
	 */
	private static final String FILE = "trafficlanes2data";
	/**
	 * Contents found before the class ran, or null when no file existed, in which case the file is
	 * deleted afterwards.
	 */
	private static String savedFile;

	private LanesGame game;
	/** Bridge requests the game made, as "cmd=message". */
	private final List<String> asked = new ArrayList<>();
	/**
	 * Returned to the game for "checkvibrator" requests; null until a test sets it.
	 */
	private Object vibratorAnswer;

	@BeforeClass
	public static void keepSettingsFile() throws Exception {
		// Runs through the harness because Gdx.files exists only once the application has started.
		savedFile = GdxHarness.run(() -> Gdx.files.local(FILE).exists() ? Gdx.files.local(FILE).readString() : null);
	}

	@AfterClass
	public static void restoreSettingsFile() throws Exception {
		GdxHarness.run(() -> {
			if (savedFile == null) Gdx.files.local(FILE).delete();
			else Gdx.files.local(FILE).writeString(savedFile, false);
			return null;
		});
	}

	/** Boots the game as a player who has passed the first-run pages, with these key/value lines. */
	private void start(String... pairs) throws Exception {
		boot(true, pairs);
	}

	/** Boots the game on a new settings file (none at all for a first run). */
	private void boot(boolean passedFirstRun, String... pairs) throws Exception {
		game = GdxHarness.run(() -> {
			FileHandle file = Gdx.files.local(FILE);
			file.delete();
			// These lines mark the first-run pages as passed, with the current time in
			// milliseconds as lastdate.
			if (passedFirstRun) file.writeString("session\r\nfalse\r\nversion\r\n0\r\nlastdate\r\n"
					+ System.currentTimeMillis() + "\r\n", false);
			// Each element becomes one line, so callers pass keys and values alternately, e.g.
			// "mode", "1".
			for (int i = 0; i < pairs.length; i++) file.writeString(pairs[i] + "\r\n", true);
			LanesGame g = new LanesGame();
			// Registered before create, so requests made while the game starts are recorded too.
			g.addBridgeHandler((cmd, msg) -> {
				asked.add(cmd + "=" + msg);
				// Only checkvibrator gets an answer; every other command gets null.
				return "checkvibrator".equals(cmd) ? vibratorAnswer : null;
			});
			g.create();
			g.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			return g;
		});
		GdxHarness.drive(game);
		settle();
	}

	/** Lets the game run for 0.3 s, longer than a page slide. */
	private static void settle() throws Exception {
		// Measured in wall-clock time, not frames, so slow frames still give 0.3 s of animation.
		long end = System.nanoTime() + 300_000_000L;
		while (System.nanoTime() < end) GdxHarness.frames(1);
	}

	@After
	public void stop() throws Exception {
		GdxHarness.drive(null);
		// Also called in the middle of a test to dispose before a second boot; game is then null,
		// so the @After call does nothing more.
		if (game != null) GdxHarness.run(() -> { game.dispose(); return null; });
		game = null;
	}

	private static <T> T gl(Callable<T> code) throws Exception {
		return GdxHarness.run(code);
	}

	private static GameStage stage() {
		return (GameStage) Gdx.input.getInputProcessor();
	}

	private static MenuScreen menu() {
		return stage().getMenuPanel();
	}

	private static int page() throws Exception {
		return gl(() -> menu().getSelected());
	}

	/** The actor's centre in screen coordinates, asserted to lie in the window. */
	private static Vector2 onScreen(Actor actor) throws Exception {
		return gl(() -> {
			// Converts the centre to screen coordinates with y down; the assertion fails for
			// actors off the stage or outside the window, so calling this alone checks that an
			// actor is shown.
			Vector2 v = stage().stageToScreenCoordinates(
					actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			assertTrue(actor + " shown", actor.getStage() != null && v.x > 0 && v.y > 0
					&& v.x < Gdx.graphics.getWidth() && v.y < Gdx.graphics.getHeight());
			return v;
		});
	}

	private static void click(Actor actor) throws Exception {
		Vector2 v = onScreen(actor);
		// The non-short-circuit | makes touchUp follow touchDown whatever touchDown returned.
		gl(() -> stage().touchDown((int) v.x, (int) v.y, 0, 0) | stage().touchUp((int) v.x, (int) v.y, 0, 0));
		settle();
	}

	private static void back() throws Exception {
		gl(() -> stage().keyDown(Keys.BACK));
		settle();
	}

	private static <T extends Actor> List<T> shown(Class<T> type) throws Exception {
		return gl(() -> {
			List<T> found = new ArrayList<>();
			collect(stage().getRoot(), type, found);
			return found;
		});
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found) {
		if (type.isInstance(actor)) found.add(type.cast(actor));
		// Visibility is not checked, so hidden actors are collected too; callers check showing
		// with onScreen.
		if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, type, found);
	}

	private LaneModel model() throws Exception {
		Field field = LanesGame.class.getDeclaredField("model");
		// LanesGame exposes no getter for its model, so the private field is read directly.
		field.setAccessible(true);
		return (LaneModel) field.get(game);
	}

	@Test
	public void firstRunConsentAndChangelogLeadToTheMainMenu() throws Exception {
		// No settings file at all, so the game opens on the privacy question, page 8.
		boot(false);
		assertEquals(8, page());
		onScreen(menu().getDataConsentDialog());
		click(menu().getDataConsentDialog().getYesButton());
		assertEquals(0, page());
		onScreen(menu().getMainMenu());
		// Answering yes turns data sending on.
		assertTrue(GameSettings.getInstance().isSendDataEnabled());
		// Disposes the first game here, so the start below builds a new one.
		stop();

		// An older saved version shows the changelog of the newer ones.
		gl(() -> { GameSettings.getInstance().setBuildInfo("t", 3, 0); return null; });
		start("version", "1");
		assertEquals(11, page());
		onScreen(menu().getChangelog());
		click(menu().getChangelog().getOkButton());
		assertEquals(0, page());
		onScreen(menu().getMainMenu());
	}

	@Test
	public void mainMenuButtonsOpenTheirPagesAndBackReturns() throws Exception {
		start();
		assertEquals(0, page());
		// Clears requests made during boot, so only the menu's own ones are compared later.
		asked.clear();
		// The seven buttons stand one under another, in the page.
		MainMenuScreen main = menu().getMainMenu();
		Actor[] order = { main.getSelectMapButton(), main.getQuickPlayButton(), main.getHelpButton(),
				main.getAboutButton(), main.getSettingsButton(), main.getBugReportButton(), main.getRateButton() };
		for (int i = 0; i < order.length; i++) {
			// Each later button must sit wholly above the previous one in the page's y-up
			// coordinates, without overlap, inside the page height and at its full width.
			assertTrue(order[i].getY() >= (i == 0 ? 0 : order[i - 1].getY() + order[i - 1].getHeight()));
			assertTrue(order[i].getY() + order[i].getHeight() <= main.getHeight() && order[i].getWidth() == main.getWidth());
		}
		Actor[] buttons = { main.getSelectMapButton(), main.getSettingsButton(), main.getHelpButton(), main.getAboutButton() };
		// Matched by position with buttons: the pages open at indexes 1 to 4 in this order.
		Class<?>[] pages = { LevelSelector.class, SettingsScreen.class, HelpScreen.class, AboutScreen.class };
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			assertEquals(i + 1, page());
			onScreen(shown(pages[i].asSubclass(Actor.class)).get(0));
			back();
			assertEquals(0, page());
			onScreen(menu().getMainMenu());
		}
		// Across these eight page changes the menu sends exactly four menuads requests,
		// alternating false and true.
		assertEquals("[menuads=false, menuads=true, menuads=false, menuads=true]", asked.toString());

		click(main.getAboutButton());
		List<Actor> links = new ArrayList<>();
		for (Actor label : shown(Label.class))
			if (label.getListeners().size > 0 && menu().getAbout().isAscendantOf(label)) links.add(label);
		click(links.get(0));
		assertEquals("website=https://libgdx.com", asked.get(asked.size() - 1));
		back();

		asked.clear();
		click(main.getRateButton());
		click(main.getBugReportButton());
		assertEquals("website=" + Strings.get("pleasereviewLink"), asked.get(0));
		// The bug report request carries a text ending in "Description:".
		assertTrue(asked.get(1).startsWith("bugreport=") && asked.get(1).endsWith("Description:"));
		assertEquals(0, page());

		click(main.getQuickPlayButton());
		// Quick play starts a level directly, and its controller id is above 0.
		assertTrue(model().getController().getId() > 0);
		onScreen(stage().getLaneScreen().getMessageBanner());
	}

	@Test
	public void levelSelectorShowsEachModesPagesAndStartsTheChosenLevel() throws Exception {
		start("mode", "1");
		LevelEntry[][] sets = { LevelRegistry.getInstance().getGoalLevels(),
				LevelRegistry.getInstance().getClassicLevels(), LevelRegistry.getInstance().getChallengeLevels() };
		// Index 13 is the second level of page 2; environment 1 shows levels 12 to 23 of each set,
		// so this entry becomes preview 1 below.
		sets[0][13].setBestScore(2, false);
		sets[1][13].setBestTime(77, false);
		click(menu().getMainMenu().getSelectMapButton());
		List<LevelButton> environments = shown(LevelButton.class);
		// The environment page shows five environment buttons.
		assertEquals(5, environments.size());
		click(environments.get(1));

		// Environment 1 opens page 1 of the current mode; each mode button swaps in its own page 1.
		Class<?>[] kinds = { StarsWidget.class, LevelNumberWidget.class, MapPreview.class };
		Actor[] modes = { menu().getLevelSelector().getReachGoalButton(), menu().getLevelSelector().getArcadeButton(),
				menu().getLevelSelector().getSimulationButton() };
		// The order comes back to goal mode, so the last pass leaves the goal page open for the
		// star count.
		int[] order = { 0, 1, 2, 0 };
		for (int k = 0; k < order.length; k++) {
			int m = order[k];
			if (k > 0) click(modes[m]);
			// The model's difficulty is the mode's index plus one, e.g. arcade at index 1 gives 2.
			assertEquals(m + 1, model().getDifficulty());
			List<MapPreview> previews = shown(MapPreview.class);
			assertEquals(12, previews.size());
			for (int i = 0; i < 12; i++) {
				// Each mode shows its own preview class exactly: stars for goal, level number for
				// arcade, a plain MapPreview for simulation.
				assertSame(kinds[m], previews.get(i).getClass());
				assertSame(sets[m][12 + i], previews.get(i).getLevel());
			}
			// The last of the twelve previews must also lie inside the window.
			onScreen(previews.get(11));
		}
		// Level 2 of the goal page shows its 2 stars, of the arcade page its best time.
		int full = 0;
		for (Actor star : shown(StarsWidget.class).get(1).getChildren())
			if (star instanceof Image && ((Image) star).getDrawable() instanceof TextureRegionDrawable && ((TextureRegionDrawable)
					((Image) star).getDrawable()).getRegion() == TextureAssets.getInstance().getRegion("star_full")) full++;
		assertEquals(2, full);
		click(modes[1]);
		// The label added last to the arcade preview shows the stored best time 77.
		assertEquals("77", ((Label) shown(LevelNumberWidget.class).get(1).getChildren().peek()).getText().toString());

		back();
		assertEquals(1, page());
		// Back leaves the previews for the environment buttons, still on page 1, and removes the
		// previews from the stage.
		assertTrue(shown(MapPreview.class).isEmpty());
		click(shown(LevelButton.class).get(0));
		// Arcade mode is still selected from the last click, so the third preview of environment 0
		// is classic level 2.
		click(shown(MapPreview.class).get(2));
		assertSame(sets[1][2], model().getController());
		assertNotNull(stage().getLaneScreen());
		onScreen(stage().getLaneScreen().getMessageBanner());
		// Once the level starts, the menu panel is no longer on a stage.
		assertTrue(menu().getStage() == null);
	}

	@Test
	public void settingsShowTheStoredValuesAndTheirSwitchesChangeThem() throws Exception {
		// Stored values set the switches' starting positions; sound has no line and starts on, and
		// the lvl lines give levels progress that the reset step checks later.
		start("music", "false", "zoom", "true", "roadRage", "3", "tuts", "true", "senddata",
				"false", "vibrate", "false", "lvl1", "3:1:1:0", "lvl201", "2:1:1:50", "lvl401", "3:1:1:0");
		click(menu().getMainMenu().getSettingsButton());
		SettingsScreen settings = menu().getSettings();
		GameSettings values = GameSettings.getInstance();
		SoundManager sound = SoundManager.getInstance();
		assertTrue(settings.getSoundSwitch().isOn());
		assertFalse(settings.getMusicSwitch().isOn());
		assertFalse(settings.getVibrateSwitch().isOn());
		assertFalse(settings.getSendDataSwitch().isOn());
		assertTrue(settings.getTutorialsSwitch().isOn());
		assertTrue(settings.getZoomSwitch().isOn());

		// Each click toggles one switch; vibrate is left for the device check below.
		click(settings.getSoundSwitch());
		click(settings.getMusicSwitch());
		click(settings.getSendDataSwitch());
		click(settings.getTutorialsSwitch());
		click(settings.getZoomSwitch());
		assertFalse(sound.isSoundEnabled());
		assertTrue(sound.isMusicEnabled());
		assertTrue(values.isSendDataEnabled());
		assertFalse(values.isTutorialsEnabled());
		assertFalse(values.isZoomed());
		// A second click turns data sending off again, so the switch works both ways.
		click(settings.getSendDataSwitch());
		assertFalse(values.isSendDataEnabled());

		// Vibration needs the device's yes; a no turns the switch back off with a toast.
		vibratorAnswer = Boolean.FALSE;
		click(settings.getVibrateSwitch());
		assertFalse(values.isVibrateEnabled());
		assertFalse(settings.getVibrateSwitch().isOn());
		assertTrue(asked.get(asked.size() - 1).startsWith("toast="));
		vibratorAnswer = Boolean.TRUE;
		click(settings.getVibrateSwitch());
		assertTrue(values.isVibrateEnabled());

		// The easy button sets road rage 1, whose intensity is 0.4.
		click(settings.getEasyButton());
		assertEquals(1, values.getRoadRage());
		assertEquals(0.4f, values.getRoadRageIntensity(), 1e-6f);

		click(settings.getGraphicsButton());
		// Graphics options are page 10; Back from there returns to settings, page 2, not to the
		// main menu.
		assertEquals(10, page());
		GraphicsOptionsScreen graphics = menu().getGraphicsOptions();
		for (Actor toggle : new Actor[] { graphics.getCandySwitch(), graphics.getSkidsSwitch(), graphics.getSmokeSwitch(),
				graphics.getLightsSwitch(), graphics.getShadowsSwitch(), graphics.getWeatherSwitch() })
			click(toggle);
		assertFalse(values.isCandyEnabled() || values.isSkidsEnabled() || values.isSmokeEnabled()
				|| values.isLightsEnabled() || values.isShadowsEnabled() || values.isWeatherEnabled());
		back();
		assertEquals(2, page());

		click(settings.getPrivacyButton());
		// The privacy page is index 7 and also goes back to settings.
		assertEquals(7, page());
		onScreen(shown(PrivacyInfoScreen.class).get(0));
		back();
		assertEquals(2, page());

		// Clearing progress zeroes the goal and arcade levels, not the simulation ones.
		click(settings.getResetButton());
		// The reset question is page 5; yes returns to settings.
		assertEquals(5, page());
		click(menu().getResetDialog().getYesButton());
		assertEquals(2, page());
		LevelRegistry levels = LevelRegistry.getInstance();
		assertEquals(0, levels.getGoalLevels()[0].getBestScore());
		assertEquals(0, levels.getClassicLevels()[0].getBestTime());
		// The challenge level keeps the score 3 it had in the file.
		assertEquals(3, levels.getChallengeLevels()[0].getBestScore());
		back();
		assertEquals(0, page());
	}

	@Test
	public void hudButtonsReachTheirPanels() throws Exception {
		// Tutorials off, so no hint dialog stands in the way; mode 1 starts a goal level.
		start("tuts", "false", "sound", "true", "mode", "1");
		click(menu().getMainMenu().getSettingsButton());
		back();
		click(menu().getMainMenu().getSelectMapButton());
		click(shown(LevelButton.class).get(0));
		click(shown(MapPreview.class).get(0));
		LaneScreen view = stage().getLaneScreen();
		// Tapping the banner dismisses it and brings up the control bar.
		click(view.getMessageBanner());
		Actor bar = view.getControlBar();
		onScreen(bar);

		click(view.getControlBar().getSoundButton());
		assertFalse(SoundManager.getInstance().isSoundEnabled());
		// The sound button's second child is its icon, which must now show the sound-off region.
		Image picture = (Image) view.getControlBar().getSoundButton().getChildren().get(1);
		assertSame(TextureAssets.getInstance().getRegion("icon_soundoff"),
				((TextureRegionDrawable) picture.getDrawable()).getRegion());

		// The goals button shows the level's goals, one row each, until the banner is tapped.
		click(view.getControlBar().getOverlayButton());
		// The control bar leaves the stage while the goals overlay is shown.
		assertTrue(bar.getStage() == null);
		List<ScoreRow> rows = shown(ScoreRow.class);
		// One score row per goal of the spawner.
		assertEquals(model().getSpawner().getGoals().size(), rows.size());
		onScreen(rows.get(0));
		onScreen(view.getMessageBanner());
		click(view.getMessageBanner());
		onScreen(bar);

		click(view.getControlBar().getPauseButton());
		// Exit from the pause screen returns to the level selector, page 1.
		click(view.getPauseScreen().getExitButton());
		assertEquals(1, page());
		back();
		click(menu().getMainMenu().getSettingsButton());
		// Sound turned off in the HUD stays off in the settings page.
		assertFalse(menu().getSettings().getSoundSwitch().isOn());
	}
}
