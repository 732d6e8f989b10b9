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
    e(false);
    c(width, 60f);

    final Image background = new Image(TextureAssets.getInstance().markerA);
    background.c(m(), n());
    background.a(TextureAssets.darkTealTranslucent);
    e(background);

    title = new Label("Targets for this level:", TextureAssets.getInstance().textStyle);
    // Placed 5 from the left edge and centred against this header's n().
    title.a(5f, (n() - title.n()) / 2f);
    e(title);
  }

  public void setGoalCount(final int count) {
    // Only exactly 3 shows the no-goals text. Every other count shows the default title.
    if (count == 3) {
      title.a("No goals for this level!");
    } else {
      title.a("Targets for this level:");
    }
  }
}
