/*
 * Level-select callback for the main menu. When a level is chosen, it stops all sounds,
 * deactivates the selector, and passes the level to the model. It then loads that level's map and
 * signals cancel through the menu's listener.
 */
package se.ralnora.shadowtree.lanes.controlled;

import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelRegistry;
import se.ralnora.shadowtree.lanes.levelselect.LevelSelectListener;

final class ReturnToMenuListener implements LevelSelectListener {
  final MainMenuController owner;

  /**
   * @param owner  main menu
   */
  ReturnToMenuListener(final MainMenuController owner) {
    this.owner = owner;
  }

  @Override
  public void onLevelSelected(final LevelEntry data) {
    // Without a listener the whole selection is ignored, including the map load.
    if (owner.listener != null) {
      SoundManager.getInstance().stopAll();
      owner.screen.getLevelSelector().deactivate(false);
      owner.model.setController(data);
      LevelRegistry.loadMap(owner.model);
      owner.listener.onCancel();
    }
  }
}
