package se.ralnora.shadowtree.lanes.controlled;

import se.ralnora.shadowtree.lanes.GameSettings;

final class HandDisplayToggle extends SequenceAction {
  final CheatCodeListener owner4;

  /**
   * @param owner      cheat code sequence
   * @param keyValues  character values
   * @param name       cheat name
   */
  HandDisplayToggle(
    final CheatCodeListener owner,
    final CheatCodeListener owner4,
    final String name,
    final int... keyValues) {
    super(owner, name, keyValues);
    this.owner4 = owner4;
  }

  @Override
  public void execute() {
    // Flips the hand flag on each match, so entering the sequence again restores it.
    GameSettings.getInstance().setHandShown(!GameSettings.getInstance().isHandShown());
  }
}
