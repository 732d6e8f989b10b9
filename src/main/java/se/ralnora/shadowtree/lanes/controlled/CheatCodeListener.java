/*
 * Watches the code-entry screen's digit buttons and runs any hidden sequence action whose five
 * button indices match the last five presses. Each click on a digit button becomes that button's
 * position in screen.getDigitButtons(). That position is pushed into a sliding window, and the
 * window is offered to all three SequenceAction instances in turn. A matching action reports
 * through listener and then runs execute.
 */
package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class CheatCodeListener extends ClickListener {
  /**
   * Holds the five most recent button indices, with the oldest at index 0 and the newest at index
   * 4.
   */
  private final int[] keySequence = new int[5];
  private final se.ralnora.shadowtree.lanes.menu.InputCodeScreen screen;
  /**
   * Package-visible so SequenceAction.matches can reach it through owner to send its toast
   * request; it may be null, which matches checks.
   */
  final ControllerCallback listener;

  private final SequenceAction devToggle;
  private final SequenceAction graphicsLower;
  private final SequenceAction handToggle;
  private final SequenceAction[] actions;

  /**
   * @param listener  toast callback
   * @param screen    view controller
   */
  public CheatCodeListener(
    final ControllerCallback listener,
    final se.ralnora.shadowtree.lanes.menu.InputCodeScreen screen) {
    this.screen = screen;
    this.listener = listener;

    // The trailing numbers are button positions in press order, so pressing the buttons at
    // positions 5, 1, 3, 4, 1 makes the window equal this list and toggles the dev display.
    this.devToggle = new DevDisplayToggle(this, this, "Toggle display dev", 5, 1, 3, 4, 1);
    this.graphicsLower = new GraphicsLowerCommand(this, this, "Lower graphics", 4, 9, 3, 7, 6);
    this.handToggle = new HandDisplayToggle(this, this, "Toggle display hand", 1, 7, 8, 2, 4);

    this.actions = new SequenceAction[] {
      devToggle,
      graphicsLower,
      handToggle
    };
  }

  @Override
  public void clicked(final InputEvent event, final float x, final float y) {
    final Actor[] buttons = screen.getDigitButtons();

    for (int i = 0; i < buttons.length; i++) {
      if (buttons[i] == event.getListenerActor()) {
        // Shifts every entry left by one, dropping the oldest press to make room for the new one.
        for (int j = 0; j < keySequence.length - 1; j++) {
          keySequence[j] = keySequence[j + 1];
        }

        keySequence[keySequence.length - 1] = i;

        // Every action is checked after each press, so a sequence completes only on the press of
        // its final key.
        for (int j = 0; j < actions.length; j++) {
          actions[j].matches(keySequence);
        }

        break;
      }
    }
  }
}
