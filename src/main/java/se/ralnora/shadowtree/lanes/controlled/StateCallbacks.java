/*
 * Stage callback installed by StateManager. It routes back presses and key codes to the active
 * controller. On an error, it switches to state 1 and shows the error dialog, attaching an
 * ErrorReportListener to both of its buttons.
 */
package se.ralnora.shadowtree.lanes.controlled;

import se.ralnora.shadowtree.lanes.assets.ui.Callback2;

final class StateCallbacks implements Callback2 {
  final StateManager manager;

  /**
   * @param manager  view controllers
   */
  StateCallbacks(final StateManager manager) {
    this.manager = manager;
  }

  @Override
  public void onBackPressed() {
    manager.notifyComplete();
  }

  @Override
  public void onKeyDown(final int keyCode) {
    // Key codes go only to the current state's controller.
    if (manager.states[manager.currentState] != null) {
      manager.states[manager.currentState].onKeyDown(keyCode);
    }
  }

  @Override
  public void onError(final Exception exception) {
    exception.printStackTrace();
    // Switching to state 1 shows the menu first, so the error report appears on its panel.
    manager.setState(1);
    manager.stage.getMenuPanel().showErrorReport();

    // One listener serves both buttons; it tells them apart by comparing the clicked actor with
    // the yes button.
    final ErrorReportListener clickListener = new ErrorReportListener(this, exception);
    manager.stage
      .getMenuPanel()
      .getErrorDialog()
      .getYesButton()
      .addListener(clickListener);

    manager.stage
      .getMenuPanel()
      .getErrorDialog()
      .getNoButton()
      .addListener(clickListener);
  }
}
