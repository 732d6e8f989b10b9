package se.ralnora.shadowtree.lanes.hud.scoreboard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.model.actors.scoring.ScoreEntry;

/**
 * One scoreboard row: name, value, a multiplier shown only with stars, and an optional timer dial.
 */
public final class ScoreRow extends Table {

  final ScoreTable scoreboard;

  private TextureRegion circle = TextureAssets.getInstance().getRegion("4circle");
  private TextureRegion circleSmall = TextureAssets.getInstance().getRegion("4circle2");

  private Actor[] stars;
  private Actor starCenter;
  final Actor highlight;

  private final ScoreEntry entry;
  private final Label nameLabel;

  /**
   * Snapshot of the entry's level index. A mismatch in update() triggers a refresh.
   */
  private int levelIndex = -1;
  private final Label valueLabel;
  private final Label deltaLabel;

  public ScoreRow(final ScoreTable scoreboard, final ScoreEntry entry, final int width) {
    this.scoreboard = scoreboard;
    e(false);
    c(width, 32f);

    this.entry = entry;
    this.levelIndex = this.entry.getLevelIndex();

    final Actor tableBackground = new Image(TextureAssets.getInstance().markerA);
    tableBackground.a(TextureAssets.tealTranslucent);
    tableBackground.a(0f, 0f);
    tableBackground.c(scoreboard.barWidth, n());
    e(tableBackground);

    final Actor selectedText = new Image(TextureAssets.getInstance().markerA);
    selectedText.a(TextureAssets.darkTealTranslucent);
    selectedText.a(scoreboard.barWidth, 0f);
    selectedText.c(scoreboard.headerOffset + 115, n());
    e(selectedText);

    highlight = new Image(TextureAssets.getInstance().markerA);
    highlight.b(1f, 1f, 1f, .3f);
    highlight.a(selectedText.k(), selectedText.l());
    highlight.c(selectedText.m(), selectedText.n());
    highlight.a(false);
    e(highlight);


    nameLabel = new Label(entry.getPrimaryText(), TextureAssets.getInstance().textStyle);
    nameLabel.a(6f, (selectedText.n() - nameLabel.n()) / 2f);
    e(nameLabel);

    valueLabel = new Label(entry.getValueText(), TextureAssets.getInstance().textStyle);
    valueLabel.d(109f);
    valueLabel.c(16);
    valueLabel.a(scoreboard.barWidth, nameLabel.l());
    valueLabel.a(this.entry.getValueText());
    valueLabel.a(this.entry.getValueColor());
    valueLabel.k(.7f);
    e(valueLabel);

    deltaLabel = new Label(entry.getValueText(), TextureAssets.getInstance().textStyle);
    deltaLabel.d(scoreboard.headerOffset);
    deltaLabel.c(8);
    deltaLabel.a(m() - scoreboard.headerOffset, nameLabel.l());
    final int delta = this.entry.getMultiplier();
    // Only positive values get '+'. 3 gives "x(+3)", -2 gives "x(-2)" and 0 gives "x(-0)".
    deltaLabel.a("x(" + (delta > 0 ? '+' : '-') + Math.abs(delta) + ")");
    deltaLabel.a(Color.b);
    deltaLabel.k(.45f);
    if (scoreboard.showStars) {
      e(deltaLabel);
    }

    if (entry.hasTimer()) {

      final float starX = selectedText.k() + 14 + 2;
      // Centres a 28-tall dial in the row: (32 − 28) / 2 + 14 = 16.
      final float starY = (selectedText.n() - 28) / 2f + 14;

      final Color green1 = TextureAssets.teal;
      final Color green2 = Color.b;

      final Actor frame1 = new Image(circle);
      frame1.i(0f);
      frame1.a(starX, starY);
      frame1.a(green1);
      e(frame1);

      final Actor frame2 = new Image(circle);
      frame2.a(starX, starY);
      frame2.i(90f);
      frame2.a(green1);
      e(frame2);

      final Actor frame3 = new Image(circle);
      frame3.a(starX, starY);
      frame3.i(180f);
      frame3.a(green1);
      e(frame3);

      final Actor frame4 = new Image(circle);
      frame4.a(starX, starY);
      frame4.i(270f);
      frame4.a(green1);
      e(frame4);

      stars = new Image[5];

      final Actor dot1 = new Image(circleSmall);
      dot1.i(270f);
      dot1.a(starX, starY);
      dot1.a(green2);
      dot1.a(true);
      stars[0] = dot1;

      final Actor dot2 = new Image(circleSmall);
      dot2.i(0f);
      dot2.a(starX, starY);
      dot2.a(green2);
      dot2.a(false);
      stars[1] = dot2;

      final Actor dot3 = new Image(circleSmall);
      dot3.i(90f);
      dot3.a(starX, starY);
      dot3.a(green2);
      dot3.a(false);
      stars[2] = dot3;

      final Actor dot4 = new Image(circleSmall);
      dot4.i(180f);
      dot4.a(starX, starY);
      dot4.a(green2);
      dot4.a(false);
      stars[3] = dot4;

      final Actor dot5 = new Image(circleSmall);
      dot5.i(270f);
      dot5.a(starX, starY);
      dot5.a(green2);
      dot5.a(false);
      stars[4] = dot5;

      starCenter = new Image(circle);
      starCenter.i(270f);
      starCenter.a(starX, starY);
      starCenter.a(green1);

      // In scene2d later children draw on top, so stars[4] lands above starCenter.
      e(stars[0]);
      e(stars[1]);
      e(stars[2]);
      e(stars[3]);
      e(starCenter);
      e(stars[4]);
    }
  }

  public void update(final float delta) {

    // If the level has changed, then reset the value label.
    if (levelIndex == entry.getLevelIndex() && !entry.isUpdated()) {
      // Decrease value label font size
      if (valueLabel.E() > .7f) {
        // Shrinks by 2 per unit of delta, so going from 1.1 to .7 takes 0.2.
        valueLabel.k(valueLabel.E() - 2f * delta);
      } else {
        valueLabel.F();
      }
    } else {

      // "Notify" entry that it has been updated
      entry.clearUpdated();

      // Plays on every refresh, whether it was triggered by a level change or by the entry's
      // updated flag.
      SoundManager.getInstance().playSound(SoundManager.scoreSilent);

      // A pop to 1.1 that the branch above then decays.
      valueLabel.k(1.1f);
      valueLabel.a(entry.getValueText());
      valueLabel.a(entry.getValueColor());
      levelIndex = entry.getLevelIndex();
    }

    nameLabel.a(scoreboard.showTimes ? entry.getPrimaryText() : entry.getSecondaryText());

    if (entry.hasTimer()) {

      final int second = scoreboard.environment.getSecond();

      // 6 per second, so 60 seconds span 360. Second 0 gives -90 and second 15 gives 0.
      starCenter.i(second * 6 - 90);

      stars[0].a(second > 0);
      // Quarter thresholds. stars[3] and stars[4] share the >45 threshold and appear together.
      stars[1].a(second > 15);
      stars[2].a(second > 30);
      stars[3].a(second > 45);
      stars[4].a(second > 45);
    }
  }
}
