/*
 * One 32 high scoreboard row for a Goal. It has a name area as wide as the table's barWidth and a
 * darker value column after it. When stars are shown it adds a multiplier label in the last
 * headerOffset pixels, and timed goals get a small dial. ScoreTable builds the rows, shares its
 * package fields for widths and flags, and calls update every frame. update pops the value label
 * when the goal reports a change or a new level, shrinks it back, and turns the dial with the
 * environment's minute.
 */
package se.ralnora.shadowtree.lanes.hud.scoreboard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.model.actors.goals.Goal;

public final class ScoreRow extends Table {

  /**
   * Source of barWidth, headerOffset, showStars, showTimes and environment; the widths must
   * already be set when the row is constructed.
   */
  final ScoreTable scoreboard;

  private TextureRegion circle = TextureAssets.getInstance().getRegion("4circle");
  private TextureRegion circleSmall = TextureAssets.getInstance().getRegion("4circle2");

  private Actor[] dialQuarters;
  private Actor dialHand;
  final Actor highlight;

  private final Goal entry;
  private final Label nameLabel;

  /**
   * Level index last shown; when it differs from the goal's index, update forces a refresh.
   */
  private int levelIndex = -1;
  private final Label valueLabel;
  private final Label deltaLabel;

  public ScoreRow(final ScoreTable scoreboard, final Goal entry, final int width) {
    this.scoreboard = scoreboard;
    setLayoutEnabled(false);
    setSize(width, 32f);

    this.entry = entry;
    this.levelIndex = this.entry.getLevelIndex();

    final Actor tableBackground = new Image(TextureAssets.getInstance().whiteBlock);
    tableBackground.setColor(TextureAssets.tealTranslucent);
    tableBackground.setPosition(0f, 0f);
    tableBackground.setSize(scoreboard.barWidth, getHeight());
    add(tableBackground);

    final Actor valueBackground = new Image(TextureAssets.getInstance().whiteBlock);
    valueBackground.setColor(TextureAssets.darkTealTranslucent);
    valueBackground.setPosition(scoreboard.barWidth, 0f);
    // With a 480 wide row and stars shown, barWidth is 305 and headerOffset 60, so this column
    // spans 305 to 480.
    valueBackground.setSize(scoreboard.headerOffset + 115, getHeight());
    add(valueBackground);

    highlight = new Image(TextureAssets.getInstance().whiteBlock);
    highlight.setColor(1f, 1f, 1f, .3f);
    highlight.setPosition(valueBackground.getX(), valueBackground.getY());
    highlight.setSize(valueBackground.getWidth(), valueBackground.getHeight());
    highlight.setVisible(false);
    add(highlight);


    nameLabel = new Label(entry.getPrimaryText(), TextureAssets.getInstance().textStyle);
    nameLabel.setPosition(6f, (valueBackground.getHeight() - nameLabel.getHeight()) / 2f);
    add(nameLabel);

    valueLabel = new Label(entry.getValueText(), TextureAssets.getInstance().textStyle);
    valueLabel.setWidth(109f);
    valueLabel.setAlignment(Align.right);
    // Right-aligned within 109 pixels starting at barWidth, ending at 414 in that example, before
    // the multiplier area at 420 to 480.
    valueLabel.setPosition(scoreboard.barWidth, nameLabel.getY());
    valueLabel.setText(this.entry.getValueText());
    valueLabel.setColor(this.entry.getValueColor());
    valueLabel.setFontScale(.7f);
    add(valueLabel);

    deltaLabel = new Label(entry.getValueText(), TextureAssets.getInstance().textStyle);
    deltaLabel.setWidth(scoreboard.headerOffset);
    deltaLabel.setAlignment(Align.left);
    deltaLabel.setPosition(getWidth() - scoreboard.headerOffset, nameLabel.getY());
    final int delta = this.entry.getMultiplier();
    // Shows the multiplier with its sign, e.g. 2 becomes x(+2) and -3 becomes x(-3).
    deltaLabel.setText("x(" + (delta > 0 ? '+' : '-') + Math.abs(delta) + ")");
    deltaLabel.setColor(Color.WHITE);
    deltaLabel.setFontScale(.45f);
    // The label is built either way but is only added to the row when the table shows stars.
    if (scoreboard.showStars) {
      add(deltaLabel);
    }

    if (entry.hasTimer()) {

      // The dial anchor is 16 into the value column and 16 up in a 32 high row. Images rotate
      // about their origin, which defaults to the bottom-left corner, so every rotated copy pivots
      // on this shared point.
      final float dialX = valueBackground.getX() + 14 + 2;
      final float dialY = (valueBackground.getHeight() - 28) / 2f + 14;

      final Color ringColor = TextureAssets.teal;
      final Color dotColor = Color.WHITE;

      // Four copies at 0, 90, 180 and 270 degrees make up the full ring.
      final Actor frame1 = new Image(circle);
      frame1.setRotation(0f);
      frame1.setPosition(dialX, dialY);
      frame1.setColor(ringColor);
      add(frame1);

      final Actor frame2 = new Image(circle);
      frame2.setPosition(dialX, dialY);
      frame2.setRotation(90f);
      frame2.setColor(ringColor);
      add(frame2);

      final Actor frame3 = new Image(circle);
      frame3.setPosition(dialX, dialY);
      frame3.setRotation(180f);
      frame3.setColor(ringColor);
      add(frame3);

      final Actor frame4 = new Image(circle);
      frame4.setPosition(dialX, dialY);
      frame4.setRotation(270f);
      frame4.setColor(ringColor);
      add(frame4);

      // Five markers: [0] to [3] at 270, 0, 90 and 180 degrees, and [4] repeating [0]'s 270
      // degrees.
      dialQuarters = new Image[5];

      final Actor dot1 = new Image(circleSmall);
      dot1.setRotation(270f);
      dot1.setPosition(dialX, dialY);
      dot1.setColor(dotColor);
      dot1.setVisible(true);
      dialQuarters[0] = dot1;

      final Actor dot2 = new Image(circleSmall);
      dot2.setRotation(0f);
      dot2.setPosition(dialX, dialY);
      dot2.setColor(dotColor);
      dot2.setVisible(false);
      dialQuarters[1] = dot2;

      final Actor dot3 = new Image(circleSmall);
      dot3.setRotation(90f);
      dot3.setPosition(dialX, dialY);
      dot3.setColor(dotColor);
      dot3.setVisible(false);
      dialQuarters[2] = dot3;

      final Actor dot4 = new Image(circleSmall);
      dot4.setRotation(180f);
      dot4.setPosition(dialX, dialY);
      dot4.setColor(dotColor);
      dot4.setVisible(false);
      dialQuarters[3] = dot4;

      final Actor dot5 = new Image(circleSmall);
      dot5.setRotation(270f);
      dot5.setPosition(dialX, dialY);
      dot5.setColor(dotColor);
      dot5.setVisible(false);
      dialQuarters[4] = dot5;

      // The hand reuses the ring image, tinted teal, starting at 270 degrees.
      dialHand = new Image(circle);
      dialHand.setRotation(270f);
      dialHand.setPosition(dialX, dialY);
      dialHand.setColor(ringColor);

      // In scene2d later children draw on top, so dialQuarters[4] lands above dialHand.
      add(dialQuarters[0]);
      add(dialQuarters[1]);
      add(dialQuarters[2]);
      add(dialQuarters[3]);
      add(dialHand);
      add(dialQuarters[4]);
    }
  }

  /**
   * ScoreTable.act calls this each frame with the frame delta.
   */
  public void update(final float delta) {

    // If the level has changed, then reset the value label.
    if (levelIndex == entry.getLevelIndex() && !entry.isUpdated()) {
      // Decrease value label font size
      if (valueLabel.getFontScaleX() > .7f) {
        // The scale shrinks by 2 units per second. From the 1.1 pop, a 0.05 delta gives 1.0, and
        // the 0.7 floor is reached after 0.2 seconds; the else branch snaps any overshoot back to
        // 0.7.
        valueLabel.setFontScale(valueLabel.getFontScaleX() - 2f * delta);
      } else {
        valueLabel.setFontScale(.7f);
      }
    } else {

      // "Notify" entry that it has been updated
      entry.clearUpdated();

      // The sound plays on every refresh, level changes included.
      SoundManager.getInstance().playSound(SoundManager.scoreSilent);

      // 1.1 is the popped scale that the branch above shrinks back down.
      valueLabel.setFontScale(1.1f);
      valueLabel.setText(entry.getValueText());
      valueLabel.setColor(entry.getValueColor());
      levelIndex = entry.getLevelIndex();
    }

    // Rewritten on every call, so toggling showTimes takes effect on the next frame.
    nameLabel.setText(scoreboard.showTimes ? entry.getPrimaryText() : entry.getSecondaryText());

    if (entry.hasTimer()) {

      final int minute = scoreboard.environment.getMinute();

      // 6 per minute, so 60 minutes span 360. Minute 0 gives -90 and minute 15 gives 0.
      dialHand.setRotation(minute * 6 - 90);

      // Marker [0] appears once the minute passes 0; e.g. minute 50 puts the hand at 210 degrees
      // and shows every marker.
      dialQuarters[0].setVisible(minute > 0);
      // Quarter thresholds. dialQuarters[3] and dialQuarters[4] share the >45 threshold and appear together.
      dialQuarters[1].setVisible(minute > 15);
      dialQuarters[2].setVisible(minute > 30);
      dialQuarters[3].setVisible(minute > 45);
      dialQuarters[4].setVisible(minute > 45);
    }
  }
}
