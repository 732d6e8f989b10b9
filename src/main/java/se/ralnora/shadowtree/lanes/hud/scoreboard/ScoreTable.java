/*
 * Builds and drives a scoreboard of ScoreRows stacked upward from y 0: one per spawner goal, with
 * 4 high separators between them. When stars are shown it adds the crash and progress goal rows,
 * plus a totals block with a progress bar, two target ticks and three stars. build must run before
 * setTotal, showStar or highlightRow, since they use actors it creates. It also clears rows and
 * children, so calling it again rebuilds from the spawner's current goals. act forwards each
 * frame's delta to every row, and rows read this table's package fields directly.
 */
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

public final class ScoreTable extends LayoutTable {

  private final VehicleSpawner spawner;
  private Actor marker;
  private Table table;
  private Label totalLabel;
  /**
   * Parallel arrays with one slot per star; full stars stay detached until showStar swaps them in.
   */
  private Actor[] starEmpty, starFull;
  private List<ScoreRow> rows = new ArrayList<>();
  /**
   * Each row's update reads this, so a change shows on the next frame.
   */
  boolean showTimes = true;

  final Environment environment;
  boolean showStars;
  int headerOffset, barWidth;

  public ScoreTable(final VehicleSpawner spawner, final Environment environment, final int width, final boolean showStars) {
    this.spawner = spawner;
    this.environment = environment;
    setLayoutEnabled(false);
    setSize(width, 0f);
    this.showStars = showStars;
    // The 60 pixel multiplier area exists only with stars, and the value column is always 115
    // wide. A 480 wide table therefore gets barWidth 305 with stars, or 365 without.
    headerOffset = this.showStars ? 60 : 0;
    barWidth = (int) (getWidth() - 115 - headerOffset);
  }

  public void build() {
    clear();
    rows.clear();
    // Rebuilds the width from its parts, dropping any fraction lost when barWidth was cast to int.
    setWidth(barWidth + 115 + headerOffset);

    // Running y for the next piece; its final value becomes the table's height.
    int offset = 0;

    for (int i = 0; i < spawner.getGoals().size(); ++i) {
      final Goal entry = spawner.getGoals().get(i);

      final ScoreRow row = new ScoreRow(this, entry, (int) getWidth());
      row.setPosition(0f, offset);
      add(row);
      rows.add(row);
      offset += row.getHeight();

      // Separators go only between goal rows, not after the last one.
      if (i != spawner.getGoals().size() - 1) {
        final Image separator = new Image(TextureAssets.getInstance().whiteBlock);
        separator.setColor(TextureAssets.darkTealTranslucent);
        separator.setPosition(0f, offset);
        separator.setSize(getWidth(), 4f);
        add(separator);
        offset += separator.getHeight();
      }
    }

    // Extra rows appear only with stars, each preceded by its own separator. They are appended to
    // rows after the goals, so highlightRow indices count the goals first.
    if (showStars) {
      if (spawner.getCrashGoal() != null) {

        final Image separator = new Image(TextureAssets.getInstance().whiteBlock);
        separator.setColor(TextureAssets.darkTealTranslucent);
        separator.setPosition(0f, offset);
        separator.setSize(getWidth(), 4f);
        add(separator);
        offset += separator.getHeight();

        final ScoreRow row = new ScoreRow(this, spawner.getCrashGoal(), (int) getWidth());
        row.setPosition(0f, offset);
        add(row);
        rows.add(row);
        offset += row.getHeight();
      }

      if (spawner.getProgressGoal() != null) {

        final Image separator = new Image(TextureAssets.getInstance().whiteBlock);
        separator.setColor(TextureAssets.darkTealTranslucent);
        separator.setPosition(0f, offset);
        separator.setSize(getWidth(), 4f);
        add(separator);
        offset += separator.getHeight();

        final ScoreRow row = new ScoreRow(this, spawner.getProgressGoal(), (int) getWidth());
        row.setPosition(0f, offset);
        add(row);
        rows.add(row);
        offset += row.getHeight();
      }
    }

    table = new Table(); // total
    // 72 high: trims and the total line fill the bottom 40, and the progress bar runs from 40 to
    // 72.
    table.setSize(getWidth(), 60 + 12);
    table.setPosition(0f, offset);
    table.setLayoutEnabled(false);

    final Actor tableTrim1 = new Image(TextureAssets.getInstance().whiteBlock);
    tableTrim1.setColor(TextureAssets.darkTealTranslucent);
    tableTrim1.setPosition(0f, 0f);
    tableTrim1.setSize(barWidth, 4f);
    table.add(tableTrim1);

    final Actor tableTrim = new Image(TextureAssets.getInstance().whiteBlock);
    tableTrim.setColor(TextureAssets.darkTealTranslucent);
    // Covers the value column from barWidth to the right edge, 36 high, behind the total number.
    tableTrim.setSize(headerOffset + 115, 32 + 4f);
    tableTrim.setPosition(barWidth, 0f);
    table.add(tableTrim);

    final Actor tableTrim2 = new Image(TextureAssets.getInstance().whiteBlock);
    tableTrim2.setColor(TextureAssets.darkTealTranslucent);
    tableTrim2.setPosition(0f, tableTrim.getY() + tableTrim.getHeight());
    tableTrim2.setSize(table.getWidth(), 4f);
    table.add(tableTrim2);

    final Actor tableBackground = new Image(TextureAssets.getInstance().whiteBlock);
    tableBackground.setColor(TextureAssets.tealTranslucent);
    tableBackground.setPosition(0f, tableTrim2.getY() + tableTrim2.getHeight());
    tableBackground.setSize(table.getWidth(), 32f);
    table.add(tableBackground);

    marker = new Image(TextureAssets.getInstance().whiteBlock);
    marker.setColor(1f, 1f, 1f, .4f);
    marker.setPosition(tableBackground.getX(), tableBackground.getY());
    // The marker starts empty; setTotal widens it.
    marker.setSize(0f, tableBackground.getHeight());
    table.add(marker);

    final Actor target1Marker = new Image(TextureAssets.getInstance().whiteBlock);
    target1Marker.setColor(TextureAssets.darkTealTranslucent);
    // The tick sits at target1's share of target3: target1 100 and target3 400 on a 480 wide table
    // put it at 120. target3 must be nonzero.
    target1Marker.setPosition(((float) spawner.getTarget1() / spawner.getTarget3()) * getWidth(),
        tableBackground.getY());
    target1Marker.setSize(4f, 32f);
    table.add(target1Marker);

    final Actor target2Marker = new Image(TextureAssets.getInstance().whiteBlock);
    target2Marker.setColor(TextureAssets.darkTealTranslucent);
    target2Marker.setPosition(((float) spawner.getTarget2() / spawner.getTarget3()) * getWidth(),
        tableBackground.getY());
    target2Marker.setSize(4f, 32f);
    table.add(target2Marker);

    final Actor totalBackground = new Image(TextureAssets.getInstance().whiteBlock);
    totalBackground.setColor(TextureAssets.tealTranslucent);
    totalBackground.setSize(barWidth, 32f);
    totalBackground.setPosition(0f, 4f);
    table.add(totalBackground);

    final Label totalTitle = new Label("Total", TextureAssets.getInstance().textStyle);
    totalTitle.setPosition(6f, totalBackground.getY() + (totalBackground.getHeight() - totalTitle.getHeight()) / 2f);
    table.add(totalTitle);

    totalLabel = new Label("0", TextureAssets.getInstance().textStyle);
    totalLabel.setPosition(barWidth, totalBackground.getY() + (totalBackground.getHeight() - totalLabel.getHeight()) / 2f);
    totalLabel.setWidth(109f);
    totalLabel.setAlignment(Align.right);
    table.add(totalLabel);

    // The totals block is added only with stars. Otherwise setTotal still updates its detached
    // labels, and the height stops at the last row.
    if (showStars) {
      add(table);
      offset += table.getHeight();

      starEmpty = new Actor[3];
      starFull = new Actor[3];

      // Stars centre vertically on the progress bar, at y 56.
      float starY = tableBackground.getY() + tableBackground.getHeight() / 2f;

      for (int i = 0; i < starEmpty.length; ++i) {

        // Each star sits at the integer midpoint of its target band. With targets 100, 200 and 400
        // these are 50, 150 and 300, placed at x 60, 180 and 360 on a 480 wide table.
        int star = 0;
        switch (i) {
          case 0:
            star = spawner.getTarget1() / 2;
            break;
          case 1:
            star = spawner.getTarget1() + (spawner.getTarget2() - spawner.getTarget1()) / 2;
            break;
          case 2:
            star = spawner.getTarget2() + (spawner.getTarget3() - spawner.getTarget2()) / 2;
            break;
        }

        float starX = ((float) star / spawner.getTarget3()) * getWidth();

        Actor emptyStar = new Image(TextureAssets.getInstance().getRegion("star_empty"));
        // With the origin at the centre, position minus origin centres the star on starX, starY,
        // and the full star's 1.5 scale grows around that centre.
        emptyStar.setOrigin(emptyStar.getWidth() / 2, emptyStar.getHeight() / 2);
        emptyStar.setPosition(starX - emptyStar.getOriginX(), starY - emptyStar.getOriginY());
        starEmpty[i] = emptyStar;
        table.addActor(emptyStar);

        Actor fullStar = new Image(TextureAssets.getInstance().getRegion("star_full"));
        fullStar.setScale(3f / 2f);
        fullStar.setOrigin(fullStar.getWidth() / 2, fullStar.getHeight() / 2);
        fullStar.setPosition(starX - fullStar.getOriginX(), starY - fullStar.getOriginY());
        starFull[i] = fullStar;
      }
    }

    // Example: three goals with stars and no crash or progress goal give 3 * 32 + 2 * 4 + 72 =
    // 176.
    setHeight(offset);
  }

  @Override
  public void act(final float delta) {
    super.act(delta);

    for (int i = 0; i < rows.size(); ++i) {
      // Row updates run after the table's own actions.
      rows.get(i).update(delta);
    }

  }

  /**
   * Requires a build with stars shown and an index from 0 to 2; the full star is added on top
   * before the empty one is removed.
   */
  public void showStar(final int index) {
    table.addActor(starFull[index]);
    table.removeActor(starEmpty[index]);
  }

  public void setTotal(final int total) {
    totalLabel.setText(String.valueOf(total));

    // The total's fraction of target3 is clamped to 0..1: 300 of 400 fills 360 of 480 pixels, a
    // negative total leaves the bar empty, and totals past target3 fill it.
    float value = (float) total / spawner.getTarget3();
    value = value < 0 ? 0 : (value > 1 ? 1 : value);
    marker.setWidth(value * getWidth());
  }

  public void setShowTimes(final boolean showTimes) {
    this.showTimes = showTimes;
  }

  public void highlightRow(final int currentRow) {
    for (int i = 0; i < rows.size(); ++i) {
      // Exactly the matching row shows its highlight; an index of -1 or past the end hides them
      // all.
      rows.get(i).highlight.setVisible(i == currentRow);
    }
  }
}
