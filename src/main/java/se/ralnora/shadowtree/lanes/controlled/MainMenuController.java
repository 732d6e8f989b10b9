/*
 * Drives the main menu over a lane model that shows a random background level. setActive loads the
 * background and, on activation, shows the main menu and attaches the click listeners. Those
 * listener objects hold this controller as owner and reach back into its model, screen, host
 * listener and helper methods to open screens and change settings. notifyComplete picks the next
 * screen from the screen's selected index. syncSettings and sendConsentReport are shared with the
 * listeners, so settings sync and consent reporting follow one path.
 */
package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Calendar;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.MenuScreen;
import se.ralnora.shadowtree.lanes.menu.ScreenListener;
import se.ralnora.shadowtree.lanes.levelselect.LevelSelectListener;
import se.ralnora.shadowtree.lanes.assets.ui.SwitchListener;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelRegistry;
import se.ralnora.shadowtree.lanes.controlled.rest.ApiService;
import se.ralnora.shadowtree.lanes.controlled.rest.ApiUtils;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.weather.Environment.Season;
import se.ralnora.shadowtree.lanes.model.weather.Environment.Weather;

public final class MainMenuController extends BaseLaneController {

	final LaneModel model;
	final MenuScreen screen;
	/**
	 * RateClickListener opens the level selector when this is 1 and otherwise returns to the main
	 * menu.
	 */
	int pendingState = -1;

	/**
	 * One instance of each listener exists per controller. Each one tells its event sources apart
	 * by identity against the screen's widgets, so one object can serve many buttons.
	 */
	private final ClickListener mainMenuListener = new MainMenuClickListener(this);

	private final ClickListener subMenuListener = new SubMenuClickListener(this);

	private final SwitchListener settingsToggleListener = new SettingsToggleListener(this);

	final SwitchListener effectsToggleListener = new EffectsToggleListener(this);

	private final ClickListener optionListener = new OptionClickListener(this);

	final ScreenListener linkListener = new WebsiteLinkListener(this);

	final LevelSelectListener levelSelectListener = new ReturnToMenuListener(this);

	final ClickListener resetDialogListener = new MenuClickListener(this);

	private final ClickListener consentListener = new StartClickListener(this);

	final ClickListener modeListener = new ModeClickListener(this);

	private final ClickListener rateListener = new RateClickListener(this);

	public MainMenuController(final LaneModel model, final MenuScreen screen) {
		super(model);

		this.model = model;
		this.screen = screen;
	}

	@Override
	public final void setActive(boolean active) {
		// BaseLaneController's setActive has an empty body. Everything up to the active check runs
		// on both activation and deactivation.
		super.setActive(active);

		// load random track
		model.setController(LevelRegistry.getInstance().getRandomBackground());
		LevelRegistry.loadMap(model);

		// The menu background is always forced to clear summer weather.
		model.getEnvironment().setWeather(true, Weather.CLEAR, Season.SUMMER);

		screen.getBoard().setLayers(
				model.getMapName(),
				model.getMapLabel(),
				model.getMapPath()
		);

		if (active) {

			screen.showMainMenu();

			// Listeners
			screen.getMainMenu().getQuickPlayButton().addListener(mainMenuListener);
			screen.getMainMenu().getSelectMapButton().addListener(mainMenuListener);
			screen.getMainMenu().getSettingsButton().addListener(mainMenuListener);
			screen.getMainMenu().getHelpButton().addListener(mainMenuListener);
			screen.getMainMenu().getAboutButton().addListener(mainMenuListener);
			screen.getMainMenu().getBugReportButton().addListener(mainMenuListener);
			screen.getMainMenu().getRateButton().addListener(mainMenuListener);

			// Check if we should show latest patch notes
			int latest = GameSettings.getInstance().getVersionCode();
			int saved = GameSettings.getInstance().getSavedVersion();
			// Example: saved 41 and latest 42 shows the changelog from 41 to 42, and its OK button
			// returns to the main menu through mainMenuListener. An exception here is only
			// printed, so activation carries on.
			if (saved < latest) {
				// Show update!
				try {
					screen.showChangelog(saved, latest);
					screen.getChangelog().getOkButton().addListener(mainMenuListener);
				} catch (Exception e) {
					System.out.println("Bajs happened in version check!");
				}
			}
		} else if (screen.getSettings() != null) {
			// On deactivation the sound switch is refreshed from SoundManager, if a settings
			// screen exists.
			screen.getSettings().getSoundSwitch().setOn(SoundManager.getInstance().isSoundEnabled());
		}

		// Menu ads are requested visible on both activation and deactivation.
		setMenuAdsVisible(true);

		// Sync level selector behaviour
		if (!active && screen.getLevelSelector() != null) {
			// Reached only on deactivation with a level selector present; selected screen 1 also gets
			// its scroller reset.
			screen.getLevelSelector().showScroller();

			if(screen.getSelected() == 1) {
				screen.getLevelSelector().refresh();
			}
		}

		// Set up initial screen on activate
		if (active && GameSettings.getInstance().isNewSession()) {
			// The privacy consent appears only on activation in a new session, and gets listeners only
			// when showPrivacyConsent succeeds.
			if (screen.showPrivacyConsent()) {
				screen.getDataConsentDialog().getYesButton().addListener(consentListener);
				screen.getDataConsentDialog().getNoButton().addListener(consentListener);
			}
		} else {
			GameSettings.getInstance().isDebugBuild();
		}
	}

	/**
	 * getSelected decides the flow. 0 and 9 forward completion to the host, and 1 resets only with
	 * the level selector open. 5, 6, 7 and 10 re-sync the settings, and the rest return to the main
	 * menu.
	 */
	@Override
	public final void notifyComplete() {

		// Switch flow of events dependent of selected screen
		switch (screen.getSelected()) {

			case 0:
			case 9: {
				// Forwards to the host's onComplete, and only if a listener is set.
				super.notifyComplete();
				break;
			}
			case 1: {
				if (screen.getLevelSelector().onBack()) {
					resetScreen();
				}
				break;
			}
			case 2:
			case 8: {
				resetScreen();
				break;
			}
			case 3:
			case 4:
			case 11: {
				// Cases 3, 4, 11 and 12 all show the ads again and then reset.
				setMenuAdsVisible(true); // Show ads again
				resetScreen();
				break;
			}
			case 12: {
				setMenuAdsVisible(true); // Show ads again
				resetScreen();
				break;
			}

			case 5:
			case 6:
			case 7:
			case 10: {
				syncSettings();
				break;
			}
			default: {
				resetScreen();
				break;
			}
		}
	}

	final void setMenuAdsVisible(final boolean visible) {
		// Without a host listener the visibility request is dropped, so calls made before
		// setListener have no effect.
		if (this.listener != null) {
			listener.request("menuads", visible);
		}
	}

	final void resetScreen() {
		// This only shows the main menu. Its button listeners come from setActive.
		screen.showMainMenu();
	}

	final void syncSettings() {
		// Nothing is synced or wired when showSettings reports failure.
		if (!screen.showSettings())
			return;

		screen.getSettings().getSoundSwitch().setOn(SoundManager.getInstance().isSoundEnabled());
		screen.getSettings().getSoundSwitch().setListener(settingsToggleListener);

		screen.getSettings().getMusicSwitch().setOn(SoundManager.getInstance().isMusicEnabled());
		screen.getSettings().getMusicSwitch().setListener(settingsToggleListener);

		screen.getSettings().getVibrateSwitch().setOn(GameSettings.getInstance().isVibrateEnabled());
		screen.getSettings().getVibrateSwitch().setListener(settingsToggleListener);
		screen.getSettings().getSendDataSwitch().setOn(GameSettings.getInstance().isSendDataEnabled());
		screen.getSettings().getSendDataSwitch().setListener(settingsToggleListener);
		screen.getSettings().getTutorialsSwitch().setOn(GameSettings.getInstance().isTutorialsEnabled());
		screen.getSettings().getTutorialsSwitch().setListener(settingsToggleListener);
		screen.getSettings().getZoomSwitch().setOn(GameSettings.getInstance().isZoomed());
		screen.getSettings().getZoomSwitch().setListener(settingsToggleListener);

		// For submenus
		screen.getSettings().getResetButton().addListener(subMenuListener);
		screen.getSettings().getInputCodeButton().addListener(subMenuListener);
		screen.getSettings().getPrivacyButton().addListener(subMenuListener);
		screen.getSettings().getGraphicsButton().addListener(subMenuListener);

		screen.getSettings().getOffButton().addListener(optionListener);
		screen.getSettings().getEasyButton().addListener(optionListener);
		screen.getSettings().getNormalButton().addListener(optionListener);
		screen.getSettings().getHardButton().addListener(optionListener);

		// Road rage values 0 to 3 map to Off, Easy, Normal and Hard. Example: 2 toggles only
		// Normal. A value outside 0 to 3 leaves all four untoggled.
		int state = GameSettings.getInstance().getRoadRage();
		screen.getSettings().getOffButton().setToggled(state == 0);
		screen.getSettings().getEasyButton().setToggled(state == 1);
		screen.getSettings().getNormalButton().setToggled(state == 2);
		screen.getSettings().getHardButton().setToggled(state == 3);
	}

	/**
	 * Sends the first consent report, the same report the send-data switch sends on opt-out. on is
	 * the player's answer, and reversed picks the "firstopt" control instead of "lateropt".
	 */
	static void sendConsentReport(final MainMenuController owner, final boolean on, final boolean reversed) {
		// One millisecond timestamp feeds both the hash and the request, so both carry the same
		// time.
		long currentTime = Calendar.getInstance().getTimeInMillis();
		String control = reversed ? "firstopt" : "lateropt";
		String hash = ApiUtils.generateHash(currentTime, control);
		// on is sent as 1 or 0. AnonDataCallback ignores the reply.
		ApiService.getInstance().getDataServer().sendAnonData(hash, on ? 1:0, GameSettings.getInstance().getPlayerId(), currentTime, control, new AnonDataCallback(owner));
	}

}
