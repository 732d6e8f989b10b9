/*
 * Runs as a SequenceAction: once its five button indices are entered, execute switches skid marks,
 * smoke, lights and shadows off in the shared GameSettings. It only sets them to false, so
 * entering the code again changes nothing.
 */
package se.ralnora.shadowtree.lanes.controlled;

import se.ralnora.shadowtree.lanes.GameSettings;

final class GraphicsLowerCommand extends SequenceAction {
  final CheatCodeListener owner3;

  /**
   * @param owner      cheat code sequence
   * @param keyValues  character values
   * @param name       cheat name
   */
  GraphicsLowerCommand(
    final CheatCodeListener owner,
    final CheatCodeListener owner3,
    final String name,
    final int... keyValues) {
    super(owner, name, keyValues);
    this.owner3 = owner3;
  }

  @Override
  public void execute() {
    GameSettings.getInstance().setSkidsEnabled(false);
    GameSettings.getInstance().setSmokeEnabled(false);
    GameSettings.getInstance().setLightsEnabled(false);
    GameSettings.getInstance().setShadowsEnabled(false);
  }
}
