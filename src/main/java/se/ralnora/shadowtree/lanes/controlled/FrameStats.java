package se.ralnora.shadowtree.lanes.controlled;

public final class FrameStats {
  private boolean enabled = true;
  private float averageTickTime;
  /**
   * Both stay at -1 until their first sample arrives.
   */
  private float tickRate = -1;
  private float averageFrameTime;
  private float deviceFps = -1;
  private int tickCount = 0;
  private int frameCount = 0;
  private long updateTime = 0;
  private long elapsed = 0;
  private long renderTime = 0;

  public FrameStats() {
    this.averageTickTime = 0;
    this.averageFrameTime = 0;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Adds the time of one logic tick.
   * @param delta new delta
   */
  public void addTickDelta(final float delta) {
    // Running mean of tick times. The count stops at 100, so each later sample weighs 1/101 and
    // older data fades gradually.
    averageTickTime = (tickCount * averageTickTime + delta) / (tickCount + 1);

    // Stored as the reciprocal of the mean, truncated. For example, a mean of 0.016 s gives 62.
    tickRate = (int) (1.0f / averageTickTime);

    if (tickCount < 100) {
      tickCount++;
    }
  }

  /**
   * Adds the time of one rendered frame.
   * @param delta new delta
   */
  public void addFrameDelta(final float delta) {
    averageFrameTime = (frameCount * averageFrameTime + delta) / (frameCount + 1);

    // Like tickRate, this stores the truncated reciprocal of the running mean, not the mean itself.
    this.deviceFps = (int) (1.0f / averageFrameTime);

    if (frameCount < 100) {
      frameCount++;
    }
  }

  public float getTickRate() {
    return tickRate;
  }

  public float getDeviceFps() {
    return deviceFps;
  }

  public void setUpdateTime(final long updateTime) {
    this.updateTime = updateTime;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public long getElapsed() {
    return elapsed;
  }

  public void setRenderTime(final long renderTime) {
    this.renderTime = renderTime;
  }

  public long getRenderTime() {
    return renderTime;
  }
}
