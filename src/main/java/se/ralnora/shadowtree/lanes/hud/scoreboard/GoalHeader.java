package se.ralnora.shadowtree.lanes.hud.scoreboard;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.LayoutTable;

/**
 * Header strip shown above the list of level targets.
 */
public final class GoalHeader extends LayoutTable {

  private final Label title;

  public GoalHeader(final int width) {
    setLayoutEnabled(false);
    setSize(width, 60f);

    final Image background = new Image(TextureAssets.getInstance().whiteBlock);
    background.setSize(getWidth(), getHeight());
    background.setColor(TextureAssets.darkTealTranslucent);
    add(background);

    title = new Label("Targets for this level:", TextureAssets.getInstance().textStyle);
    // Placed 5 from the left edge and centred against this header's getHeight().
    title.setPosition(5f, (getHeight() - title.getHeight()) / 2f);
    add(title);
  }

  public void setDifficulty(final int difficulty) {
    // Only difficulty 3 shows the no-goals text. Every other value shows the default title.
    if (difficulty == 3) {
      title.setText("No goals for this level!");
    } else {
      title.setText("Targets for this level:");
    }
  }
}
