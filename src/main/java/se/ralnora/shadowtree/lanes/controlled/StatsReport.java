/*
 * Builds the stats string sent with error reports: the player id, a dash, then BitWriter's
 * encoding of fixed-width fields. The fields are version, portrait ratio, sound and vibrate flags,
 * tick rate, device fps and screen size.
 */
package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.Gdx;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.model.actors.BitWriter;

public final class StatsReport {
  /**
   * Compiles the current stats data into a compact representation.
   * @return a string with all current stats data
   */
  public static String build() {
    // Rounded and clamped below at 0, so a negative rate is written as 0.
    final int deviceFps = Math.max(0, Math.round(GameSettings.getInstance().getTimer().getDeviceFps()));
    final int tickRate = Math.max(0, Math.round(GameSettings.getInstance().getTimer().getTickRate()));
    final int minutes = GameSettings.getInstance().getPortraitMinutes();
    // Truncated portrait share as a percentage; 30 portrait and 10 landscape minutes give 0.75 *
    // 100 = 75. With both at zero, 0/0 is NaN and the int cast yields 0.
    final int ratio = (int) ((minutes / (float) (minutes + GameSettings.getInstance()
      .getLandscapeMinutes())) * 100f);
    final BitWriter bits = new BitWriter();

    bits.write(GameSettings.getInstance().getVersionCode(), 8);
    bits.write(ratio, 7);
    bits.write(SoundManager.getInstance().isSoundEnabled());
    bits.write(GameSettings.getInstance().isVibrateEnabled());
    bits.write(tickRate, 7);
    bits.write(deviceFps, 7);
    // Sizes are capped at 2047, the largest value that fits in 11 bits.
    bits.write(Math.min(Gdx.graphics.getWidth(), 2047), 11); // width
    bits.write(Math.min(Gdx.graphics.getHeight(), 2047), 11); // height

    return GameSettings.getInstance().getPlayerId() + "-" + bits.encode();
  }
}
