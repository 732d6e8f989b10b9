/*
 * Tests of the game's reports to the data server. Each test writes a settings file, starts
 * LanesGame through GdxHarness and drives it. It then waits for the server to record the request
 * and for Retrofit's callback threads to finish before checking GameSettings. The server runs once
 * for the whole class. After each test its forced status is reset, and the settings file is put
 * back as it was, or deleted if there was none.
 */
package se.ralnora.shadowtree.lanes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import dataserver.DataServerStub;
import se.ralnora.shadowtree.lanes.assets.MenuScreen;
import se.ralnora.shadowtree.lanes.assets.ui.GameStage;
import se.ralnora.shadowtree.lanes.assets.ui.ToggleSwitch;
import se.ralnora.shadowtree.lanes.controlled.StatsReport;

/**
 * Play data, consent and error reports reach the stand-in data server (stubs/dataserver) at
 * http://rest.example, which the JVM's -Djdk.net.hosts.file=stubs/hosts points at this machine.
 */
public class DataReportTest {

	/**
	 * Shared by every test in the class; each wait picks out its request by the player id that the
	 * test wrote.
	 */
	private static DataServerStub server;
	private FileHandle settingsFile;
	private String settingsBefore;

	@BeforeClass
	public static void startServer() throws Exception {
		// Listens on port 80, where the game's plain http requests to the server's host arrive.
		server = DataServerStub.start(80, null);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void keepSettings() throws Exception {
		// Gdx.files is read inside GdxHarness.run; a null settingsBefore marks that no file
		// existed.
		settingsFile = GdxHarness.run(() -> Gdx.files.local("trafficlanes2data"));
		settingsBefore = settingsFile.exists() ? settingsFile.readString() : null;
	}

	@After
	public void restoreSettings() {
		// failWith(0) undoes a status such as 503 forced by a test, so that status does not reach
		// the next test.
		server.failWith(0);
		if (settingsBefore != null) {
			settingsFile.writeString(settingsBefore, false);
		} else {
			settingsFile.delete();
		}
	}

	@Test
	public void dailyUploadMovesLastDateOnlyWhenTheServerTakesIt() throws Exception {
		// Settings go one per line, key then value, so "lastdate", "1000" sets a lastdate old
		// enough that the daily upload is sent at start.
		LanesGame game = startGame("id", "DAILY1", "lastdate", "1000");
		try {
			// Waits up to 30 seconds for an /anondata request carrying this player id, and returns
			// its fields plus the status the server answered.
			Map<String, String> upload = server.await("/anondata", "DAILY1", 30000);
			assertNotNull(upload);
			assertEquals("200", upload.get("status"));
			assertEquals("1", upload.get("on"));
			assertTrue(upload.get("data").startsWith("DAILY1-"));
			// The callback that stores lastDate runs on a Retrofit thread after the response, so
			// it must finish before lastDate is read.
			awaitRetrofitDone();
			// On success, lastDate becomes the time that the upload sent.
			assertEquals(Long.parseLong(upload.get("time")), GameSettings.getInstance().getLastDate());
			// A screen wider or taller than the 11-bit fields is sent as the widest value they hold.
			GdxHarness.run(() -> {
				assertEquals(stats(2047, 2047), stats(2400, 3200));
				return null;
			});
		} finally {
			stopGame(game);
		}

		// A second start with the server answering 503 must leave lastdate at 1000.
		server.failWith(503);
		game = startGame("id", "DAILY2", "lastdate", "1000");
		try {
			assertEquals("503", server.await("/anondata", "DAILY2", 30000).get("status"));
			awaitRetrofitDone();
			assertEquals(1000L, GameSettings.getInstance().getLastDate());
		} finally {
			stopGame(game);
		}
	}

	@Test
	public void optOutSwitchReportsTheOptOut() throws Exception {
		// A recent lastdate keeps the daily upload from being sent.
		LanesGame game = startGame("id", "OPTOUT", "lastdate", String.valueOf(System.currentTimeMillis()), "senddata", "true");
		try {
			GdxHarness.run(() -> {
				MenuScreen menu = stage().getMenuPanel();
				click(menu.getMainMenu().getSettingsButton());
				ToggleSwitch sendData = menu.getSettings().getSendDataSwitch();
				assertTrue(sendData.isOn());
				// Turning the switch off sends the opt-out report and clears the setting.
				click(sendData);
				return null;
			});
			Map<String, String> report = server.await("/anondata", "OPTOUT", 30000);
			assertNotNull(report);
			assertEquals("200", report.get("status"));
			assertEquals("0", report.get("on"));
			assertEquals("lateropt", report.get("data"));
			assertFalse(GameSettings.getInstance().isSendDataEnabled());
			// Lets the report's callback finish before the game is disposed and the settings are
			// restored.
			awaitRetrofitDone();
		} finally {
			stopGame(game);
		}
	}

	@Test
	public void errorDialogYesSendsTheErrorReportAndThenExits() throws Exception {
		LanesGame game = startGame("id", "ERRREP", "lastdate", String.valueOf(System.currentTimeMillis()));
		final Application app = GdxHarness.run(() -> Gdx.app);
		// The report's callback exits the app: the harness's window stays, the request is counted.
		final CountDownLatch exit = new CountDownLatch(1);
		// Passes every Application call to the real app except exit, which only counts down the
		// latch.
		final Application exitCounting = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] { Application.class }, (proxy, method, args) -> {
					if (method.getName().equals("exit")) {
						exit.countDown();
						return null;
					}
					return method.invoke(app, args);
				});
		try {
			GdxHarness.run(() -> {
				InputListener broken = new InputListener() {
					@Override
					public boolean keyDown(InputEvent event, int keycode) {
						throw new IllegalStateException("broken key");
					}
				};
				stage().addListener(broken);
				// The stage reports the failing key press (wrapped by scene2d) and shows the error dialog.
				stage().keyDown(Input.Keys.A);
				stage().removeListener(broken);
				// Swapped in before Yes is clicked, so the callback's exit reaches the proxy.
				Gdx.app = exitCounting;
				click(stage().getMenuPanel().getErrorDialog().getYesButton());
				return null;
			});
			assertTrue(exit.await(30, TimeUnit.SECONDS));
			// The exit comes from the report's callback, so the request has already arrived and a
			// short wait is enough.
			Map<String, String> report = server.await("/errorreport", "ERRREP", 1000);
			assertNotNull(report);
			assertEquals("200", report.get("status"));
			assertTrue(report.get("stats").startsWith("ERRREP-"));
			// exception--message--first own frame (InputStage.keyDown) "-" line
			assertTrue(report.get("error"), report.get("error").matches(
					"(?s)java\\.lang\\.RuntimeException: (Actor: .*)--\\1--se\\.ralnora\\.shadowtree\\.lanes\\.assets\\.ui\\.InputStage-\\d+"));
		} finally {
			GdxHarness.run(() -> Gdx.app = app);
			stopGame(game);
		}
	}

	/**
	 * Writes the settings one per line with CR LF endings before create, then sizes the game to
	 * 360 by 600.
	 */
	private static LanesGame startGame(String... settings) throws Exception {
		StringBuilder lines = new StringBuilder();
		for (String line : settings) {
			lines.append(line).append("\r\n");
		}
		return GdxHarness.run(() -> {
			Gdx.files.local("trafficlanes2data").writeString(lines.toString(), false);
			LanesGame game = new LanesGame();
			game.create();
			game.resize(360, 600);
			return game;
		});
	}

	private static void stopGame(LanesGame game) throws Exception {
		GdxHarness.run(() -> {
			game.dispose();
			return null;
		});
	}

	/** The stats that StatsReport builds on a screen of the given size. */
	private static String stats(final int width, final int height) {
		final Graphics graphics = Gdx.graphics;
		// Answers getWidth and getHeight with the given size and passes every other call to the
		// real graphics, which the finally block puts back.
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class },
				(proxy, method, args) -> method.getName().equals("getWidth") ? width
						: method.getName().equals("getHeight") ? height : method.invoke(graphics, args));
		try {
			return StatsReport.build();
		} finally {
			Gdx.graphics = graphics;
		}
	}

	private static GameStage stage() {
		return (GameStage) Gdx.input.getInputProcessor();
	}

	/** A tap on the actor's middle, delivered to the actor as the stage would. */
	private static void click(Actor actor) {
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(actor.getStage());
			event.setStageX(at.x);
			event.setStageY(at.y);
			event.setPointer(0);
			event.setButton(Input.Buttons.LEFT);
			actor.fire(event);
		}
	}

	/**
	 * Retrofit runs a call and then its callback on one of its own threads, inside
	 * CallbackRunnable.run: once the server has the request, the callback is done when no thread is
	 * there any more.
	 */
	private static void awaitRetrofitDone() throws InterruptedException {
		// Polls every 5 ms until no thread has a retrofit.CallbackRunnable frame, and fails after
		// 30 seconds.
		long end = System.currentTimeMillis() + 30000;
		while (Thread.getAllStackTraces().values().stream().anyMatch(trace -> Arrays.stream(trace)
				.anyMatch(frame -> frame.getClassName().equals("retrofit.CallbackRunnable")))) {
			assertTrue("Retrofit callback still running", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}
}
