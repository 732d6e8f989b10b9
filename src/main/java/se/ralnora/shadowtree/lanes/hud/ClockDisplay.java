package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.LaneModel;

/**
 * HUD clock that shows hours and minutes as four digit labels around a colon, above a bar that
 * fills across the day.
 */
public final class ClockDisplay extends Table {

  private final LaneModel model;
  private final Actor dayProgress;
  private final int barWidth;

  /**
   * These start at -1, which no digit 0–9 can equal, so the first draw writes every label.
   */
  private int hourTens = -1, hourOnes = -1, minuteTens = -1, minuteOnes = -1;
  private final Label hourTensLabel, hourOnesLabel, minuteTensLabel, minuteOnesLabel, colonLabel;

  public ClockDisplay(final LaneModel model) {
    e(false);
    c(160f, 80f);
    this.model = model;


    final Image topTray = new Image(TextureAssets.getInstance().markerA);
    topTray.a(TextureAssets.tealTranslucent);
    topTray.c(m(), 50f);
    e(topTray);

    final Image middleTray = new Image(TextureAssets.getInstance().markerA);
    middleTray.a(TextureAssets.darkTealTranslucent);
    middleTray.c(m(), 30f);
    middleTray.c(50f);
    e(middleTray);

    dayProgress = new Image(TextureAssets.getInstance().markerA);
    dayProgress.b(1f, 1f, 1f, .4f);
    dayProgress.a(middleTray.k(), middleTray.l());
    dayProgress.e(middleTray.n());
    dayProgress.d(0f);
    // Captured once here; the fill below is always scaled against this fixed value.
    this.barWidth = (int) m();
    e(dayProgress);

    hourTensLabel = new Label("0", TextureAssets.getInstance().digitStyle);
    hourTensLabel.a(0f, 12f);
    hourTensLabel.d(12f);
    hourTensLabel.c(1);
    e(hourTensLabel);

    hourOnesLabel = new Label("0", TextureAssets.getInstance().digitStyle);
    hourOnesLabel.a(3f, 12f);
    hourOnesLabel.d(12f);
    hourOnesLabel.c(1);
    e(hourOnesLabel);

    minuteTensLabel = new Label("0", TextureAssets.getInstance().digitStyle);
    minuteTensLabel.a(6f, 12f);
    minuteTensLabel.d(12f);
    minuteTensLabel.c(1);
    e(minuteTensLabel);

    minuteOnesLabel = new Label("0", TextureAssets.getInstance().digitStyle);
    minuteOnesLabel.a(9f, 12f);
    minuteOnesLabel.d(12f);
    minuteOnesLabel.c(1);
    e(minuteOnesLabel);

    // Hour digits sit 2 and 4 steps of 12 left of the middle, and minute digits 1 and 3 steps
    // right, leaving room for the colon.
    hourOnesLabel.b(m() / 2 - 12 * 2);
    hourTensLabel.b(m() / 2 - 12 * 4);
    minuteTensLabel.b(m() / 2 + 12);
    minuteOnesLabel.b(m() / 2 + 12 * 3);

    colonLabel = new Label(":", TextureAssets.getInstance().digitStyle);
    colonLabel.d(12f);
    colonLabel.c(1);
    colonLabel.a((m() - colonLabel.m()) / 2f, 12f);
    e(colonLabel);

  }

  @Override
  public void a(final Batch batch, final float parentAlpha) {
    super.a(batch, parentAlpha);

    // Minutes into the current day as a fraction of 1440. For example, 2160 total minutes is 720
    // into the day, which fills 0.5 × barWidth.
    dayProgress.d((float) ((model.getClock().getTotalMinutes() % (24 * 60)) / (24 * 60.0) * barWidth));

    final int hour = model.getClock().getHour();
    final int minute = model.getClock().getMinute();

    final int hourTens = hour / 10;
    final int hourOnes = hour % 10;
    final int minuteTens = minute / 10;
    final int minuteOnes = minute % 10;
    // At midnight every digit is refreshed, unless they already all show zero.
    final boolean reset = hour == 0 && minute == 0 && (this.minuteTens != 0 || this.hourTens != 0 || this.hourOnes != 0 || this.minuteOnes != 0);

    // A higher digit is only compared when every lower digit changed this frame. The reset flag
    // forces the whole chain to refresh at midnight.
    if (minuteOnes != this.minuteOnes || reset) {

      // This sits inside the minute-change block, so it toggles once when the minute becomes a
      // multiple of 5, not on every frame.
      if (minute % 5 == 0) {
        colonLabel.a(!colonLabel.j());
      }

      this.minuteOnes = minuteOnes;
      minuteOnesLabel.a(String.valueOf(this.minuteOnes));

      if (minuteTens != this.minuteTens || reset) {

        this.minuteTens = minuteTens;
        minuteTensLabel.a(String.valueOf(this.minuteTens));

        if (hourOnes != this.hourOnes || reset) {

          this.hourOnes = hourOnes;
          hourOnesLabel.a(String.valueOf(this.hourOnes));

          if (hourTens != this.hourTens || reset) {

            this.hourTens = hourTens;
            hourTensLabel.a(String.valueOf(this.hourTens));
          }
        }
      }
    }
  }
}
