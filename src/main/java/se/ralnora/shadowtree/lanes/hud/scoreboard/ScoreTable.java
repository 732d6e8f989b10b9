package se.ralnora.shadowtree.lanes.hud.scoreboard;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;
import java.util.List;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.LayoutTable;
import se.ralnora.shadowtree.lanes.model.VehicleSpawner;
import se.ralnora.shadowtree.lanes.model.actors.scoring.ScoreEntry;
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
    e(false);
    c(width, 0f);
    this.showStars = showStars;
    // 60 is reserved for the multiplier column only when stars are shown. For example, width 600
    // with stars gives barWidth 425.
    headerOffset = this.showStars ? 60 : 0;
    barWidth = (int) (m() - 115 - headerOffset);
  }

  public void build() {
    // Rebuilds from scratch. Rows are cleared so repeat calls don't keep stale rows that update()
    // would still drive.
    d();
    rows.clear();
    d((float) (barWidth + 115 + headerOffset));

    int offset = 0;

    for (int i = 0; i < model.getPendingSpawns().size(); ++i) {
      final ScoreEntry entry = model.getPendingSpawns().get(i);

      final ScoreRow row = new ScoreRow(this, entry, (int) m());
      row.a(0f, offset);
      e(row);
      rows.add(row);
      offset += row.n();

      // Separators go between entries, never after the last one.
      if (i != model.getPendingSpawns().size() - 1) {
        final Image trim1 = new Image(TextureAssets.getInstance().markerA);
        trim1.a(TextureAssets.darkTealTranslucent);
        trim1.a(0f, offset);
        trim1.c(m(), 4f);
        e(trim1);
        offset += trim1.n();
      }
    }

    if (showStars) {
      // The timer and rule rows each get a leading separator because they follow the last entry.
      if (model.getSpawnTimer() != null) {

        final Image trim1 = new Image(TextureAssets.getInstance().markerA);
        trim1.a(TextureAssets.darkTealTranslucent);
        trim1.a(0f, offset);
        trim1.c(m(), 4f);
        e(trim1);
        offset += trim1.n();

        final ScoreRow row = new ScoreRow(this, model.getSpawnTimer(), (int) m());
        row.a(0f, offset);
        e(row);
        rows.add(row);
        offset += row.n();
      }

      if (model.getSpawnRule() != null) {

        final Image trim1 = new Image(TextureAssets.getInstance().markerA);
        trim1.a(TextureAssets.darkTealTranslucent);
        trim1.a(0f, offset);
        trim1.c(m(), 4f);
        e(trim1);
        offset += trim1.n();

        final ScoreRow row = new ScoreRow(this, model.getSpawnRule(), (int) m());
        row.a(0f, offset);
        e(row);
        rows.add(row);
        offset += row.n();
      }
    }

    table = new Table(); // total
    table.c(m(), 60 + 12);
    table.a(0f, offset);
    table.e(false);

    final Actor tableTrim1 = new Image(TextureAssets.getInstance().markerA);
    tableTrim1.a(TextureAssets.darkTealTranslucent);
    tableTrim1.a(0f, 0f);
    tableTrim1.c(barWidth, 4f);
    table.e(tableTrim1);

    final Actor tableTrim = new Image(TextureAssets.getInstance().markerA);
    tableTrim.a(TextureAssets.darkTealTranslucent);
    tableTrim.c(headerOffset + 115, 32 + 4f);
    tableTrim.a(barWidth, 0f);
    table.e(tableTrim);

    final Actor tableTrim2 = new Image(TextureAssets.getInstance().markerA);
    tableTrim2.a(TextureAssets.darkTealTranslucent);
    tableTrim2.a(0f, tableTrim.l() + tableTrim.n());
    tableTrim2.c(table.m(), 4f);
    table.e(tableTrim2);

    final Actor tableBackground = new Image(TextureAssets.getInstance().markerA);
    tableBackground.a(TextureAssets.tealTranslucent);
    tableBackground.a(0f, tableTrim2.l() + tableTrim2.n());
    tableBackground.c(table.m(), 32f);
    table.e(tableBackground);

    marker = new Image(TextureAssets.getInstance().markerA);
    marker.b(1f, 1f, 1f, .4f);
    marker.a(tableBackground.k(), tableBackground.l());
    marker.c(0f, tableBackground.n());
    table.e(marker);

    final Actor target1Marker = new Image(TextureAssets.getInstance().markerA);
    target1Marker.a(TextureAssets.darkTealTranslucent);
    // Markers sit at target / target3 of the width, so getTarget3() must be nonzero. For example,
    // 50 / 200 × 600 = 150.
    target1Marker.a(((float) model.getTarget1() / (float) model.getTarget3()) * m(),
        tableBackground.l());
    target1Marker.c(4f, 32f);
    table.e(target1Marker);

    final Actor target2Marker = new Image(TextureAssets.getInstance().markerA);
    target2Marker.a(TextureAssets.darkTealTranslucent);
    target2Marker.a(((float) model.getTarget2() / (float) model.getTarget3()) * m(),
        tableBackground.l());
    target2Marker.c(4f, 32f);
    table.e(target2Marker);

    final Actor backfillSelectedText = new Image(TextureAssets.getInstance().markerA);
    backfillSelectedText.a(TextureAssets.tealTranslucent);
    backfillSelectedText.c(barWidth, 32f);
    backfillSelectedText.a(0f, 4f);
    table.e(backfillSelectedText);

    final Label selectedText = new Label("Total", TextureAssets.getInstance().textStyle);
    selectedText.a(6f, backfillSelectedText.l() + (backfillSelectedText.n() - selectedText.n()) / 2f);
    table.e(selectedText);

    totalLabel = new Label("0", TextureAssets.getInstance().textStyle);
    totalLabel.a(barWidth, backfillSelectedText.l() + (backfillSelectedText.n() - totalLabel.n()) / 2f);
    totalLabel.d(109f);
    totalLabel.c(16);
    table.e(totalLabel);

    // The total table is attached, and counted in offset, only with stars. marker and totalLabel
    // still exist without it, so setTotal() keeps working.
    if (showStars) {
      e(table);
      offset += table.n();

      starEmpty = new Actor[3];
      starFull = new Actor[3];

      float starY = tableBackground.l() + tableBackground.n() / 2f;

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

        float starX = ((float) (star) / (float) (model.getTarget3())) * m();

        Actor star1 = new Image(TextureAssets.getInstance().getRegion("star_empty"));
        star1.e(star1.m() / 2, star1.n() / 2);
        star1.a(starX - star1.r(), starY - star1.s());
        starEmpty[i] = star1;
        // Only empty stars are attached here. The full ones wait for showStar().
        table.c(star1);

        Actor star2 = new Image(TextureAssets.getInstance().getRegion("star_full"));
        star2.h(3f / 2f);
        star2.e(star2.m() / 2, star2.n() / 2);
        star2.a(starX - star2.r(), starY - star2.s());
        starFull[i] = star2;
      }
    }

    // The accumulated offset becomes the final height.
    e((float) offset);
  }

  @Override
  public void a(final float delta) {
    super.a(delta);

    for (int i = 0; i < rows.size(); ++i) {
      rows.get(i).update(delta);
    }

  }

  /**
   * Index 0–2. Needs showStars and a prior build(), otherwise the arrays are null.
   */
  public void showStar(final int newStar) {
    table.c(starFull[newStar]);
    table.d(starEmpty[newStar]);
  }

  public void setTotal(final int total) {
    totalLabel.a(String.valueOf(total));

    float value = (float) total / (float) model.getTarget3();
    // Clamped to 0..1 so the marker stays within the bar. For example, 500 / 400 gives 1.
    value = value < 0 ? 0 : (value > 1 ? 1 : value);
    marker.d(value * m());
  }

  public void setShowTimes(final boolean showTimes) {
    this.showTimes = showTimes;
  }

  /**
   * Highlights at most one row. An out-of-range index clears them all.
   */
  public void highlightRow(final int currentRow) {
    for (int i = 0; i < rows.size(); ++i) {
      rows.get(i).highlight.a(i == currentRow);
    }
  }
}
