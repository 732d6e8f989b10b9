package se.ralnora.shadowtree.lanes.controlled;

/**
 * A mutable int shared by reference, so every holder of the same instance sees each change.
 */
public final class IntHolder {
  private int value;

  public IntHolder() {
    super();
    value = 0;
  }

  /**
   *
   * @return current state value
   */
  public int getValue() {
    return value;
  }

  /**
   *
   * @param stateValue  new state value
   */
  public void setValue(final int stateValue) {
    this.value = stateValue;
  }
}
