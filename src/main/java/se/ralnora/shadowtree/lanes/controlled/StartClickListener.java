package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import se.ralnora.shadowtree.lanes.GameSettings;

final class StartClickListener extends ClickListener {
  final MainMenuController owner;

  /**
   * @param owner  main menu
   */
  StartClickListener(final MainMenuController owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void clicked(final InputEvent event, final float x, final float y) {
    final Actor actor = event.getListenerActor();

    // Only yes turns data sending on. Both answers send the consent report, differing only in its
    // first flag, and then reset the menu screen.
    if (actor == owner.screen.getDataConsentDialog().getYesButton()) {
      GameSettings.getInstance().setSendDataEnabled(true);
      MainMenuController.sendConsentReport(owner, true, true);
      owner.resetScreen();
    } else if (actor == owner.screen.getDataConsentDialog().getNoButton()) {
      MainMenuController.sendConsentReport(owner, false, true);
      owner.resetScreen();
    }
  }
}
