/*
 * Top-level controller that forwards update, postUpdate and notifyComplete to the controller at
 * currentState. Controllers live in a three-slot array indexed by state id. setState creates them
 * on first use: id 1 builds the main menu controller and id 2 the gameplay screen, each with its
 * own NavigationHandler. history is the back stack that NavigationHandler pushes and pops. The
 * StateCallbacks given to the stage route key and error events back here.
 */
package se.ralnora.shadowtree.lanes.controlled;

import java.util.List;
import java.util.Stack;

import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.assets.ui.GameStage;

public final class StateManager extends Controller {
  /*package-private*/ Stack<Integer> history = new Stack<Integer>();
  /*package-private*/ int currentState = 0;

  @SuppressWarnings("unused")
  private boolean transitioning = false;
  @SuppressWarnings("unused")
  private int pauseCount = 0;
  /*package-private*/ List<ValueLookup> screens;
  private MainMenuController mainMenu;
  private GameplayScreen gameplay;
  private LaneModel model;
  /*package-private*/ GameStage stage;
  /*package-private*/ Controller[] states;

  /**
   *
   * @param model  game model
   * @param stage  application view
   * @param screens value lookups
   */
  public StateManager(
    final LaneModel model,
    final GameStage stage,
    final List<ValueLookup> screens) {
    super();
    this.screens = screens;
    this.model = model;
    this.stage = stage;

    // setState fills only slots 1 and 2; the forwarding methods below skip a null slot.
    states = new Controller[3];
    stage.setListener(new StateCallbacks(this));
    // Construction starts in state 1, so the menu controller is created and activated first.
    setState(1);
  }

  /**
   *
   * @param stateId new state id.
   */
  public void setState(final int stateId) {
    // Computed before creation, so activate is true only on a state's first visit. For example,
    // the first setState(2) builds GameplayScreen and calls setActive(true); a later setState(2)
    // calls setActive(false).
    final boolean activate = states[stateId] == null;

    switch (stateId) {
      case 1:
        stage.showMenu();

        if (states[stateId] == null) {
          mainMenu = new MainMenuController(model, stage.getMenuPanel());
          states[stateId] = mainMenu;
          states[stateId].setListener(new NavigationHandler(this));
        }

        break;

      case 2:
        stage.showLaneScreen();

        if (states[stateId] == null) {
          gameplay = new GameplayScreen(model, stage.getLaneScreen());
          states[stateId] = gameplay;
          states[stateId].setListener(new NavigationHandler(this));
        }

        break;
      default:
        break;
    }

    states[stateId].setActive(activate);

    // Updated only after setActive, so during setActive the previous state is still current.
    currentState = stateId;
  }

  @Override
  public void setActive(final boolean active) {
  }

  @Override
  public void notifyComplete() {
    if (states[currentState] != null) {
      states[currentState].notifyComplete();
    }
  }

  @Override
  public void postUpdate(final float delta) {
    if (states[currentState] != null) {
      states[currentState].postUpdate(delta);
    }
  }

  @Override
  public void update(final float delta) {
    if (states[currentState] != null) {
      states[currentState].update(delta);
    }
  }
}
