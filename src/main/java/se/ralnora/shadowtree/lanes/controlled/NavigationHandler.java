/*
 * Navigation callback that StateManager gives each screen controller. onComplete returns to the
 * state on top of the history stack. onCancel pushes the current state and switches to state 2.
 * request broadcasts to every value lookup.
 */
package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.Gdx;

import java.util.EmptyStackException;

final class NavigationHandler implements ControllerCallback {
  final StateManager manager;

  NavigationHandler(final StateManager manager) {
    super();
    this.manager = manager;
  }

  @Override
  public void onComplete() {
    try {
      // Popping an empty history throws EmptyStackException, which here exits the application.
      manager.setState(manager.history.pop());
    } catch (final EmptyStackException ex) {
      Gdx.app.exit();
    }
  }

  @Override
  public void onCancel() {
    // When the top of history already equals the current state, nothing is pushed and the state is
    // not changed.
    if (
      manager.history.size() == 0
        || !manager.history.peek().equals(manager.currentState)
      ) {
      manager.history.push(manager.currentState);
      manager.setState(2);
    }
  }

  @Override
  public Object request(final String cmd, final Object message) {
    Object answer = null;

    // Every screen is asked in order, but only the last answer is returned; with no screens the
    // result is null.
    for (int i = 0; i < manager.screens.size(); i++) {
      answer = manager.screens.get(i).request(cmd, message);
    }

    return answer;
  }
}
