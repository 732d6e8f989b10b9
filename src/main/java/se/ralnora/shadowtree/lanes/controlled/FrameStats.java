package se.ralnora.shadowtree.lanes.controlled;

public final class FrameStats {
  private boolean enabled = true;
  private float averageFps;
  /**
   * Both stay at -1 until their first sample arrives.
   */
  private float fps = -1;
  private float averageDelta;
  private float delta = -1;
  private int sampleCount = 0;
  private int deltaCount = 0;
  private long startTime = 0;
  private long elapsed = 0;
  private long lastTime = 0;

  public FrameStats() {
    this.averageFps = 0;
    this.averageDelta = 0;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Adds sample frame data.
   * @param delta new delta
   */
  public void addFrameSample(final float delta) {
    // Running mean of frame times. The count stops at 100, so each later sample weighs 1/101 and
    // older data fades gradually.
    averageFps = (sampleCount * averageFps + delta) / (sampleCount + 1);

    // Stored as the reciprocal of the mean, truncated. For example, a mean of 0.016 s gives 62.
    fps = (int) (1.0f / averageFps);

    if (sampleCount < 100) {
      sampleCount++;
    }
  }

  /**
   * Adds sample delta data.
   * @param delta new delta
   */
  public void addDeltaSample(final float delta) {
    averageDelta = (deltaCount * averageDelta + delta) / (deltaCount + 1);

    // Like fps, this stores the truncated reciprocal of the running mean, not the mean itself.
    this.delta = (int) (1.0f / averageDelta);

    if (deltaCount < 100) {
      deltaCount++;
    }
  }

  public float getFps() {
    return fps;
  }

  public float getDelta() {
    return delta;
  }

  public void setStartTime(final long startTime) {
    this.startTime = startTime;
  }

  public long getStartTime() {
    return startTime;
  }

  public long getElapsed() {
    return elapsed;
  }

  public void setLastTime(final long lastTime) {
    this.lastTime = lastTime;
  }

  public long getLastTime() {
    return lastTime;
  }
}
