package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.List;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.model.CollisionListener;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.actors.SignalIndicator;
import se.ralnora.shadowtree.lanes.model.pathing.PathNode;
import se.ralnora.shadowtree.lanes.model.pathing.TrafficSource;
import se.ralnora.shadowtree.lanes.model.weather.TimedEvent;
import se.ralnora.shadowtree.lanes.assets.LaneScreen;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.help.CrashWidget;
import se.ralnora.shadowtree.lanes.help.TrafficLightWidget;

public final class GameplayScreen extends BaseLaneController {
  /**
   * A key found here selects a row of trafficLevels by its position, so NUM_3 selects row
   * 2.
   */
  private static final int[] numberKeys = new int[] {Keys.NUM_1, Keys.NUM_2, Keys.NUM_3, Keys.NUM_4, Keys.NUM_5, Keys.NUM_6, Keys.NUM_7, Keys.NUM_8, Keys.NUM_9};
  /**
   * A key's position here is its index into the model's path nodes, so A maps to node 0 and Z to
   * node 25.
   */
  private static final int[] letterKeys = new int[] {
    Keys.A, Keys.B, Keys.C, Keys.D, Keys.E, Keys.F, Keys.G, Keys.H,
    Keys.I, Keys.J, Keys.K, Keys.L, Keys.M, Keys.N, Keys.O, Keys.P,
    Keys.Q, Keys.R, Keys.S, Keys.T, Keys.U, Keys.V, Keys.W, Keys.X,
    Keys.Y, Keys.Z
  };

  final LaneModel model;
  private final TouchController touchController;
  final LaneScreen view;
  final IntHolder roundState;
  final SoundManager soundManager;
  final ScoreTally scoreTally;
  long endMinutes = 0;

  private final ClickListener pauseMenuListener = new PauseMenuListener(this);
  private final ClickListener gameButtonListener = new GameButtonListener(this);
  private final TimedEvent weatherChangeListener = new WeatherChangeListener(this);
  private final ClickListener toolbarListener = new ToolbarListener(this);
  private final CollisionListener gameEventListener = new GameEventListener(this);
  private final ClickListener exitListener = new ExitListener(this);

  /**
   * Linked to its respective model.
   * @param model  game model layer
   * @param view   application root stage
   */
  public GameplayScreen(final LaneModel model, final LaneScreen view) {
    super(model);
    this.model = model;
    this.view = view;

    this.roundState = new IntHolder();
    // The touch controller gets the same IntHolder, so state changes made here are visible there.
    this.touchController = new TouchController(model, view, roundState);

    // Exit, pause, sound and the settings back button share one listener that tells them apart by
    // actor.
    view.getControlBar().getOverlayButton().addListener(toolbarListener);
    view.getControlBar().getPauseButton().addListener(toolbarListener);
    view.getControlBar().getSoundButton().addListener(toolbarListener);

    this.soundManager = SoundManager.getInstance();

    model.getEnvironment().addEvent(weatherChangeListener);
    view.getPauseScreen().getContinueButton().addListener(pauseMenuListener);
    view.getPauseScreen().getRestartButton().addListener(pauseMenuListener);
    view.getPauseScreen().getExitButton().addListener(pauseMenuListener);
    view.getLevelCompleteScreen().getAgainButton().addListener(gameButtonListener);
    view.getLevelCompleteScreen().getNextButton().addListener(gameButtonListener);
    view.getLevelCompleteScreen().getExitButton().addListener(gameButtonListener);
    view.getGameOverScreen().getAgainButton().addListener(gameButtonListener);
    view.getGameOverScreen().getExitButton().addListener(gameButtonListener);
    model.setListener(gameEventListener);

    this.scoreTally = new ScoreTally(view.getLevelCompleteScreen().getScoreView(), model.getSpawner());

    view.getMessageBanner().addListener(exitListener);
    view.getTutorialDialog().getGotItButton().addListener(toolbarListener);
  }

  @Override
  public void setActive(final boolean active) {
    // Every activation resets the tutorial setup, asks for ads through "gameads", and refreshes
    // the sound icon.
    super.setActive(active);
    resetRound();

    if (listener != null) {
      listener.request("gameads", true);
    }

    updateSoundIcon();
  }

  /**
  *
  * Sets the button icon for the sound toggle
  * according to the current settings state
  */
  final void updateSoundIcon() {
    final String texture = soundManager.isSoundEnabled() ? "icon_soundon" : "icon_soundoff";

    view.getControlBar().getSoundButton().setPicture(TextureAssets.getInstance().getRegion(texture));
  }

  /**
   * Redisplays the tutorial setup for the screen, if needed.
   */
  @SuppressWarnings("unused")
  final void resetRound() {
    // The camera is reset before the board loads the level's map layers.
    touchController.resetCamera();
    view.getBoard().setLayers(model.getMapName(), model.getMapLabel(), model.getMapPath());
    view.hideMessage();
    // While the state is 3, notifyComplete defers to the base class until startRound sets 0.
    roundState.setValue(3);
    model.setFocusNode(null);
    view.getMessageBanner().setMessage("Start");
    view.setRaceMode(true, model.getDifficulty());

    view.setResultPanelVisible(false, model.getDifficulty());
    view.setPauseScreenVisible(false);
    // Input stays off until startRound or setRunning enables it.
    setEnabled(false);

    boolean shown = false;

    // Each mode's intro tutorial shows at most once and is marked shown as soon as it is
    // displayed. Other modes show none.
    switch (model.getDifficulty()) {
      case 1:
        if (GameSettings.getInstance().isTutorialsEnabled()
          && !GameSettings.getInstance().isTutModeGoalShown()) {
          view.setMessage(Strings.get("tutModeGoal"));
          GameSettings.getInstance().markTutModeGoalShown();
          shown = true;
        }

        break;

      case 2:
        if (GameSettings.getInstance().isTutorialsEnabled()
          && !GameSettings.getInstance().isTutModeArcadeShown()) {
          view.setMessage(Strings.get("tutModeArcade"));
          GameSettings.getInstance().markTutModeArcadeShown();
          shown = true;
        }

        break;

      case 3:
        if (GameSettings.getInstance().isTutorialsEnabled()
          && !GameSettings.getInstance().isTutModeSimShown()) {
          view.setMessage(Strings.get("tutModeSim"));
          GameSettings.getInstance().markTutModeSimShown();
          shown = true;
        }

        break;
      default:
        break;
    }

    // At most one message per refresh. Trains are checked only when no mode tutorial was shown.
    if (!shown) {
      checkTrainTutorial();
    }
  }

  /**
   * Shows the train tutorial if it is needed.
   * @return  whether the tutorial was shown
   */
  @SuppressWarnings({ "unused", "null" })
  final boolean checkTrainTutorial() {
    boolean result = false;

    // Shown once, and only if at least one traffic source has trains. With no paths, nothing is
    // shown.
    if (GameSettings.getInstance().isTutorialsEnabled()
      && !GameSettings.getInstance().isTutTrainShown()) {
      final List<TrafficSource> paths = model.getPaths();

      for (int i = 0; i < paths.size(); i++) {
        if (paths.get(i).hasTrains()) {
          view.setMessage(Strings.get("tutTrain"));
          GameSettings.getInstance().markTutTrainShown();
          result = true;
          break;
        }
      }
    }

    return result;
  }

  @Override
  protected void notifyComplete() {
    // In states 0 and 1 each completion toggles between running and paused. State 4 leaves race
    // mode and resumes. States 2, 3 and 5 use base handling, and any other state is ignored.
    switch (roundState.getValue()) {
      case 0:
      case 1:
        setRunning(!isEnabled());
        break;

      case 2:
      case 3:
      case 5:
        super.notifyComplete();
        break;

      case 4:
        view.setRaceMode(false, model.getDifficulty());
        setRunning(true);
        break;

      default:
        break;
    }
  }

  @Override
  protected void onKeyDown(final int keyCode) {
    // A number key relights rows in order. The row equal to the level is cleared with state 0 and
    // every other row is set red with state 1. A node listed in several rows keeps its last row's
    // result. For example, NUM_3 clears nodes 4 and 6, because row 2 follows row 1, which set node
    // 6 red. Level 0 and levels above 4 set everything red.
    int level = indexOf(numberKeys, keyCode);
    int index;

    if (level != -1) {
      final int[][] trafficLevels = {
        {},
        {Keys.A, Keys.D, Keys.B, Keys.F, Keys.G},
        {Keys.E, Keys.G},
        {Keys.C, Keys.H},
        {-1, -2, -3}
      };

      for (int i = 0; i < trafficLevels.length; i++) {
        for (int j = 0; j < trafficLevels[i].length; j++) {
          if (trafficLevels[i][j] >= 0) {
            index = indexOf(letterKeys, trafficLevels[i][j]);

            if (index != -1) {
              setNodeState(index,  i == level ? 0 : 1);
            }
          } else {
            setNodeState(trafficLevels[i][j],  i == level ? 0 : 1);
          }
        }
      }
    } else {
      // Any letter key flips that single node.
      index = indexOf(letterKeys, keyCode);

      if (index != -1) {
        setNodeState(index,  2);
      }
    }
  }

  /**
   *
   * @param ids         ids to search
   * @param id          id to look for
   * @return  index of the id, or -1 if it is missing
   */
  private static int indexOf(final int[] ids, final int id) {
    int result = -1;

    for (int i = 0; i < ids.length; i++) {
      if (ids[i] == id) {
        result = i;
        break;
      }
    }

    return result;
  }

  /**
   * Gets the next node related to the state of the user interface buttons and sets it according to that.
   * @param nodeId  id for each individual node.
   * @param state   state of each node
   */
  private void setNodeState(final int nodeId, final int state) {
    boolean toggle = false;

    // Negative ids address signal indicators: -1 is message 0, -3 is message 2.
    if (nodeId >= 0) {
      final PathNode node = model.getPathNodes().get(nodeId);

      // State 0 clears, state 1 sets, and state 2 flips the current value.
      if (state == 0
        || (state != 1 && node.isRed())) {
        toggle = false;
      } else {
        toggle = true;
      }

      node.setRed(toggle);
    } else {
      final SignalIndicator indicator = model.getSignalIndicators().get(-(nodeId + 1));

      if (state == 0
        || (state != 1 && indicator.isOn())) {
        toggle = false;
      } else {
        toggle = true;
      }

      indicator.setOn(toggle);
    }
  }

  @Override
  public void update(final float delta) {
    super.update(delta);

    // State 2 advances the score tally and state 0 advances sound. Other states advance neither.
    if (roundState.getValue() == 2) {
      scoreTally.update(delta);
    } else if (roundState.getValue() == 0) {
      soundManager.update(delta);
    }
  }

  @Override
  public void postUpdate(final float delta) {
    super.postUpdate(delta);
  }

  /**
   * Starts the round and shows the traffic lights tutorial if needed.
   */
  final void startRound() {
    // State 0 makes the next notifyComplete toggle input, which later enables input if the
    // tutorial below turned it off.
    roundState.setValue(0);
    setModelEnabled(true);
    view.hideMessage();
    view.setRaceMode(false, model.getDifficulty());
    view.setResultPanelVisible(false, model.getDifficulty());
    view.setPauseScreenVisible(false);

    // The lights tutorial shows once, with light and tap illustrations in one table, and holds
    // input off while it is displayed.
    if (GameSettings.getInstance().isTutorialsEnabled()
      && !GameSettings.getInstance().isTutLightsShown()) {
      final Table table = new Table();
      table.setLayoutEnabled(false);
      final CrashWidget light = new CrashWidget();
      light.setPosition(0.0F, 0.0F);
      table.addActor(light);
      final TrafficLightWidget tap = new TrafficLightWidget();
      tap.setPosition(light.getWidth(), 0.0F);
      table.addActor(tap);
      table.setHeight(Math.max(tap.getHeight(), light.getHeight()));
      table.setWidth(tap.getWidth() + tap.getX());
      view.showMessage(Strings.get("tutLights"), table);
      GameSettings.getInstance().markTutLightsShown();
      setEnabled(false);
    } else {
      setEnabled(true);
    }
  }

  /**
   *
   * @param running  true resumes, false pauses
   */
  final void setRunning(final boolean running) {
    // True resumes with the pause screen hidden and state 0. False disables input, stops all sounds,
    // shows the pause screen and sets state 1.
    setEnabled(running);
    if (!running) {
      soundManager.stopAll();
    }
    view.setPauseScreenVisible(!running);
    roundState.setValue(!running ? 1 : 0);
  }

  /**
   * Runs the inherited completion handling.
   */
  final void baseNotifyComplete() {
    // Gives access to the base completion handling, which notifyComplete itself reaches only in
    // states 2, 3 and 5.
    super.notifyComplete();
  }
}
