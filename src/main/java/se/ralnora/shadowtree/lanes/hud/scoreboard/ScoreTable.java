package se.ralnora.shadowtree.lanes.hud.scoreboard;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.LayoutTable;
import se.ralnora.shadowtree.lanes.model.VehicleSpawner;
import se.ralnora.shadowtree.lanes.model.actors.goals.Goal;
import se.ralnora.shadowtree.lanes.model.weather.Environment;

/**
 * Scoreboard with one row per pending spawn. With showStars it also adds timer and rule rows, plus
 * a total bar with star markers.
 */
public final class ScoreTable extends LayoutTable {

  private final VehicleSpawner model;
  private Actor marker;
  private Table table;
  private Label totalLabel;
  private Actor[] starEmpty, starFull;
  private List<ScoreRow> rows = new ArrayList<>();
  boolean showTimes = true;

  final Environment environment;
  boolean showStars;
  int headerOffset, barWidth;

  public ScoreTable(final VehicleSpawner model, final Environment environment, final int width, final boolean showStars) {
    this.model = model;
    this.environment = environment;
    setLayoutEnabled(false);
    setSize(width, 0f);
    this.showStars = showStars;
    // 60 is reserved for the multiplier column only when stars are shown. For example, width 600
    // with stars gives barWidth 425.
    headerOffset = this.showStars ? 60 : 0;
    barWidth = (int) (getWidth() - 115 - headerOffset);
  }

  public void build() {
    // Rebuilds from scratch. Rows are cleared so repeat calls don't keep stale rows that update()
    // would still drive.
    clear();
    rows.clear();
    setWidth((float) (barWidth + 115 + headerOffset));

    int offset = 0;

    for (int i = 0; i < model.getGoals().size(); ++i) {
      final Goal entry = model.getGoals().get(i);

      final ScoreRow row = new ScoreRow(this, entry, (int) getWidth());
      row.setPosition(0f, offset);
      add(row);
      rows.add(row);
      offset += row.getHeight();

      // Separators go between entries, never after the last one.
      if (i != model.getGoals().size() - 1) {
        final Image trim1 = new Image(TextureAssets.getInstance().markerA);
        trim1.setColor(TextureAssets.darkTealTranslucent);
        trim1.setPosition(0f, offset);
        trim1.setSize(getWidth(), 4f);
        add(trim1);
        offset += trim1.getHeight();
      }
    }

    if (showStars) {
      // The timer and rule rows each get a leading separator because they follow the last entry.
      if (model.getCrashGoal() != null) {

        final Image trim1 = new Image(TextureAssets.getInstance().markerA);
        trim1.setColor(TextureAssets.darkTealTranslucent);
        trim1.setPosition(0f, offset);
        trim1.setSize(getWidth(), 4f);
        add(trim1);
        offset += trim1.getHeight();

        final ScoreRow row = new ScoreRow(this, model.getCrashGoal(), (int) getWidth());
        row.setPosition(0f, offset);
        add(row);
        rows.add(row);
        offset += row.getHeight();
      }

      if (model.getProgressGoal() != null) {

        final Image trim1 = new Image(TextureAssets.getInstance().markerA);
        trim1.setColor(TextureAssets.darkTealTranslucent);
        trim1.setPosition(0f, offset);
        trim1.setSize(getWidth(), 4f);
        add(trim1);
        offset += trim1.getHeight();

        final ScoreRow row = new ScoreRow(this, model.getProgressGoal(), (int) getWidth());
        row.setPosition(0f, offset);
        add(row);
        rows.add(row);
        offset += row.getHeight();
      }
    }

    table = new Table(); // total
    table.setSize(getWidth(), 60 + 12);
    table.setPosition(0f, offset);
    table.setLayoutEnabled(false);

    final Actor tableTrim1 = new Image(TextureAssets.getInstance().markerA);
    tableTrim1.setColor(TextureAssets.darkTealTranslucent);
    tableTrim1.setPosition(0f, 0f);
    tableTrim1.setSize(barWidth, 4f);
    table.add(tableTrim1);

    final Actor tableTrim = new Image(TextureAssets.getInstance().markerA);
    tableTrim.setColor(TextureAssets.darkTealTranslucent);
    tableTrim.setSize(headerOffset + 115, 32 + 4f);
    tableTrim.setPosition(barWidth, 0f);
    table.add(tableTrim);

    final Actor tableTrim2 = new Image(TextureAssets.getInstance().markerA);
    tableTrim2.setColor(TextureAssets.darkTealTranslucent);
    tableTrim2.setPosition(0f, tableTrim.getY() + tableTrim.getHeight());
    tableTrim2.setSize(table.getWidth(), 4f);
    table.add(tableTrim2);

    final Actor tableBackground = new Image(TextureAssets.getInstance().markerA);
    tableBackground.setColor(TextureAssets.tealTranslucent);
    tableBackground.setPosition(0f, tableTrim2.getY() + tableTrim2.getHeight());
    tableBackground.setSize(table.getWidth(), 32f);
    table.add(tableBackground);

    marker = new Image(TextureAssets.getInstance().markerA);
    marker.setColor(1f, 1f, 1f, .4f);
    marker.setPosition(tableBackground.getX(), tableBackground.getY());
    marker.setSize(0f, tableBackground.getHeight());
    table.add(marker);

    final Actor target1Marker = new Image(TextureAssets.getInstance().markerA);
    target1Marker.setColor(TextureAssets.darkTealTranslucent);
    // Markers sit at target / target3 of the width, so getTarget3() must be nonzero. For example,
    // 50 / 200 × 600 = 150.
    target1Marker.setPosition(((float) model.getTarget1() / (float) model.getTarget3()) * getWidth(),
        tableBackground.getY());
    target1Marker.setSize(4f, 32f);
    table.add(target1Marker);

    final Actor target2Marker = new Image(TextureAssets.getInstance().markerA);
    target2Marker.setColor(TextureAssets.darkTealTranslucent);
    target2Marker.setPosition(((float) model.getTarget2() / (float) model.getTarget3()) * getWidth(),
        tableBackground.getY());
    target2Marker.setSize(4f, 32f);
    table.add(target2Marker);

    final Actor backfillSelectedText = new Image(TextureAssets.getInstance().markerA);
    backfillSelectedText.setColor(TextureAssets.tealTranslucent);
    backfillSelectedText.setSize(barWidth, 32f);
    backfillSelectedText.setPosition(0f, 4f);
    table.add(backfillSelectedText);

    final Label selectedText = new Label("Total", TextureAssets.getInstance().textStyle);
    selectedText.setPosition(6f, backfillSelectedText.getY() + (backfillSelectedText.getHeight() - selectedText.getHeight()) / 2f);
    table.add(selectedText);

    totalLabel = new Label("0", TextureAssets.getInstance().textStyle);
    totalLabel.setPosition(barWidth, backfillSelectedText.getY() + (backfillSelectedText.getHeight() - totalLabel.getHeight()) / 2f);
    totalLabel.setWidth(109f);
    totalLabel.setAlignment(Align.right);
    table.add(totalLabel);

    // The total table is attached, and counted in offset, only with stars. marker and totalLabel
    // still exist without it, so setTotal() keeps working.
    if (showStars) {
      add(table);
      offset += table.getHeight();

      starEmpty = new Actor[3];
      starFull = new Actor[3];

      float starY = tableBackground.getY() + tableBackground.getHeight() / 2f;

      for (int i = 0; i < starEmpty.length; ++i) {

        // Each star sits midway through its band, with integer division. Targets 100, 200 and 400
        // give 50, 150 and 300.
        int star = 0;
        switch (i) {
          case 0:
            star = model.getTarget1() / 2;
            break;
          case 1:
            star = model.getTarget1() + (model.getTarget2() - model.getTarget1()) / 2;
            break;
          case 2:
            star = model.getTarget2() + (model.getTarget3() - model.getTarget2()) / 2;
            break;
        }

        float starX = ((float) (star) / (float) (model.getTarget3())) * getWidth();

        Actor star1 = new Image(TextureAssets.getInstance().getRegion("star_empty"));
        star1.setOrigin(star1.getWidth() / 2, star1.getHeight() / 2);
        star1.setPosition(starX - star1.getOriginX(), starY - star1.getOriginY());
        starEmpty[i] = star1;
        // Only empty stars are attached here. The full ones wait for showStar().
        table.addActor(star1);

        Actor star2 = new Image(TextureAssets.getInstance().getRegion("star_full"));
        star2.setScale(3f / 2f);
        star2.setOrigin(star2.getWidth() / 2, star2.getHeight() / 2);
        star2.setPosition(starX - star2.getOriginX(), starY - star2.getOriginY());
        starFull[i] = star2;
      }
    }

    // The accumulated offset becomes the final height.
    setHeight((float) offset);
  }

  @Override
  public void act(final float delta) {
    super.act(delta);

    for (int i = 0; i < rows.size(); ++i) {
      rows.get(i).update(delta);
    }

  }

  /**
   * Index 0–2. Needs showStars and a prior build(), otherwise the arrays are null.
   */
  public void showStar(final int newStar) {
    table.addActor(starFull[newStar]);
    table.removeActor(starEmpty[newStar]);
  }

  public void setTotal(final int total) {
    totalLabel.setText(String.valueOf(total));

    float value = (float) total / (float) model.getTarget3();
    // Clamped to 0..1 so the marker stays within the bar. For example, 500 / 400 gives 1.
    value = value < 0 ? 0 : (value > 1 ? 1 : value);
    marker.setWidth(value * getWidth());
  }

  public void setShowTimes(final boolean showTimes) {
    this.showTimes = showTimes;
  }

  /**
   * Highlights at most one row. An out-of-range index clears them all.
   */
  public void highlightRow(final int currentRow) {
    for (int i = 0; i < rows.size(); ++i) {
      rows.get(i).highlight.setVisible(i == currentRow);
    }
  }
}
