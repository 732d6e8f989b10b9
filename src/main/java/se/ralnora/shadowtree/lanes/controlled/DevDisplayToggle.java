package se.ralnora.shadowtree.lanes.controlled;

import se.ralnora.shadowtree.lanes.GameSettings;

final class DevDisplayToggle extends SequenceAction {
  final CheatCodeListener owner2;

  /**
   * @param owner      cheat code sequence
   * @param keyValues  character values
   * @param name       cheat name
   */
  DevDisplayToggle(
    final CheatCodeListener owner,
    final CheatCodeListener owner2,
    final String name,
    final int... keyValues) {
    super(owner, name, keyValues);
    this.owner2 = owner2;
  }

  @Override
  public void execute() {
    // Flips debug drawing on each match, so entering the sequence again restores the previous
    // setting.
    GameSettings.getInstance().setDebugDraw(!GameSettings.getInstance().isDebugDraw());
  }
}
