/*
 * Draws a 160 by 80 clock panel: a lower tray with four digit labels and a blinking colon, and an
 * upper tray whose translucent white bar grows across the width as the day passes. Layout is
 * disabled, so every child keeps the absolute position set in the constructor. Each draw reads the
 * model's environment and resizes the day bar from its minute count. It then rewrites only the
 * digit labels whose value changed, cascading from the minute ones digit upward.
 */
package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.LaneModel;

public final class ClockDisplay extends Table {

  private final LaneModel model;
  private final Actor dayProgress;
  private final int barWidth;

  /**
   * Cached digits start at -1, which no real digit equals, so the first draw writes all four
   * labels.
   */
  private int hourTens = -1, hourOnes = -1, minuteTens = -1, minuteOnes = -1;
  private final Label hourTensLabel, hourOnesLabel, minuteTensLabel, minuteOnesLabel, colonLabel;

  public ClockDisplay(final LaneModel model) {
    setLayoutEnabled(false);
    setSize(160f, 80f);
    this.model = model;


    final Image topTray = new Image(TextureAssets.getInstance().whiteBlock);
    topTray.setColor(TextureAssets.tealTranslucent);
    topTray.setSize(getWidth(), 50f);
    add(topTray);

    final Image middleTray = new Image(TextureAssets.getInstance().whiteBlock);
    middleTray.setColor(TextureAssets.darkTealTranslucent);
    middleTray.setSize(getWidth(), 30f);
    middleTray.setY(50f);
    add(middleTray);

    dayProgress = new Image(TextureAssets.getInstance().whiteBlock);
    dayProgress.setColor(1f, 1f, 1f, .4f);
    dayProgress.setPosition(middleTray.getX(), middleTray.getY());
    dayProgress.setHeight(middleTray.getHeight());
    dayProgress.setWidth(0f);
    // Full bar width in pixels, taken from the 160 wide panel.
    this.barWidth = (int) getWidth();
    add(dayProgress);

    hourTensLabel = new Label("0", TextureAssets.getInstance().digitStyle);
    hourTensLabel.setPosition(0f, 12f);
    hourTensLabel.setWidth(12f);
    hourTensLabel.setAlignment(Align.center);
    add(hourTensLabel);

    hourOnesLabel = new Label("0", TextureAssets.getInstance().digitStyle);
    hourOnesLabel.setPosition(3f, 12f);
    hourOnesLabel.setWidth(12f);
    hourOnesLabel.setAlignment(Align.center);
    add(hourOnesLabel);

    minuteTensLabel = new Label("0", TextureAssets.getInstance().digitStyle);
    minuteTensLabel.setPosition(6f, 12f);
    minuteTensLabel.setWidth(12f);
    minuteTensLabel.setAlignment(Align.center);
    add(minuteTensLabel);

    minuteOnesLabel = new Label("0", TextureAssets.getInstance().digitStyle);
    minuteOnesLabel.setPosition(9f, 12f);
    minuteOnesLabel.setWidth(12f);
    minuteOnesLabel.setAlignment(Align.center);
    add(minuteOnesLabel);

    // These final x positions around the centre at 80 replace the placeholder ones above: hour
    // tens at 32, hour ones at 56, minute tens at 92 and minute ones at 116. That leaves the colon
    // at (160 - 12) / 2 = 74 to 86, in the gap.
    hourOnesLabel.setX(getWidth() / 2 - 12 * 2);
    hourTensLabel.setX(getWidth() / 2 - 12 * 4);
    minuteTensLabel.setX(getWidth() / 2 + 12);
    minuteOnesLabel.setX(getWidth() / 2 + 12 * 3);

    colonLabel = new Label(":", TextureAssets.getInstance().digitStyle);
    colonLabel.setWidth(12f);
    colonLabel.setAlignment(Align.center);
    colonLabel.setPosition((getWidth() - colonLabel.getWidth()) / 2f, 12f);
    add(colonLabel);

  }

  @Override
  public void draw(final Batch batch, final float parentAlpha) {
    super.draw(batch, parentAlpha);

    // The bar width is the fraction of the day times the bar width, e.g. 720 minutes gives 720 /
    // 1440 * 160 = 80, and the modulo wraps counts past one day. The width is set after
    // super.draw, so the new width appears on the next frame.
    dayProgress.setWidth((float) ((model.getEnvironment().getMinutes() % (24 * 60)) / (24 * 60.0) * barWidth));

    final int hour = model.getEnvironment().getHour();
    final int minute = model.getEnvironment().getMinute();

    final int hourTens = hour / 10;
    final int hourOnes = hour % 10;
    final int minuteTens = minute / 10;
    final int minuteOnes = minute % 10;
    // At midnight every digit is refreshed, unless they already all show zero.
    final boolean reset = hour == 0 && minute == 0 && (this.minuteTens != 0 || this.hourTens != 0 || this.hourOnes != 0 || this.minuteOnes != 0);

    // Each higher digit is only compared once the digit below it has changed. For 09:59 to 10:00
    // the minute ones change, so minute tens (5 to 0), hour ones (9 to 0) and hour tens (0 to 1)
    // are all checked and rewritten.
    if (minuteOnes != this.minuteOnes || reset) {

      // On every fifth minute that gets written, the colon flips visibility, so it blinks with a
      // five-minute half period in game time.
      if (minute % 5 == 0) {
        colonLabel.setVisible(!colonLabel.isVisible());
      }

      this.minuteOnes = minuteOnes;
      minuteOnesLabel.setText(String.valueOf(this.minuteOnes));

      if (minuteTens != this.minuteTens || reset) {

        this.minuteTens = minuteTens;
        minuteTensLabel.setText(String.valueOf(this.minuteTens));

        if (hourOnes != this.hourOnes || reset) {

          this.hourOnes = hourOnes;
          hourOnesLabel.setText(String.valueOf(this.hourOnes));

          if (hourTens != this.hourTens || reset) {

            this.hourTens = hourTens;
            hourTensLabel.setText(String.valueOf(this.hourTens));
          }
        }
      }
    }
  }
}
