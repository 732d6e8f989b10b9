/*
 * Handles the main menu's reset dialog. A yes click sets best score and best time to 0 for every
 * goal level and every classic level, then calls syncSettings. A no click only calls syncSettings.
 * Clicks on any other actor are ignored.
 */
package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelRegistry;

final class MenuClickListener extends ClickListener {
  final MainMenuController owner;

  /**
   * @param owner  main menu
   */
  MenuClickListener(final MainMenuController owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void clicked(final InputEvent event, final float x, final float y) {
    final Actor actor = event.getListenerActor();

    // Buttons are told apart by object identity against the dialog's own buttons.
    if (actor == owner.screen.getResetDialog().getYesButton()) {
      resetTracks(LevelRegistry.getInstance().getGoalLevels());
      resetTracks(LevelRegistry.getInstance().getClassicLevels());
      owner.syncSettings();
    } else if (actor == owner.screen.getResetDialog().getNoButton()) {
      owner.syncSettings();
    }
  }

  /**
   * Clears the stored values of the given levels.
   * @param levelData  the levels to reset
   */
  private static void resetTracks(final LevelEntry[] levelData) {
    // Walks the whole array, so an empty array resets nothing; the false argument goes unchanged
    // to both setters.
    for (int i = 0; i < levelData.length; i++) {
      levelData[i].setBestScore(0, false);
      levelData[i].setBestTime(0, false);
    }
  }
}
