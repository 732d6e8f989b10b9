package se.ralnora.shadowtree.lanes.controlled;

/*package*/ abstract class SequenceAction {
  final CheatCodeListener owner;
  private final String label;
  private final int[] keys;

  /**
   * @param owner     cheat code sequence
   * @param keys      character values
   * @param label     cheat name
   */
  public SequenceAction(
    final CheatCodeListener owner,
    final String label,
    final int... keys) {
    this.owner = owner;
    this.label = label;
    this.keys = keys;
  }

  /**
   * Matches a specified cheat sequence.
   * @param sequence  sequent key presses
   */
  public final void matches(final int[] sequence) {
    boolean match = true;

    // Only the first keys.length entries are compared, so the sequence must be at least that long.
    for (int j = 0; j < keys.length; j++) {
      if (keys[j] != sequence[j]) {
        match = false;
        break;
      }
    }

    if (match) {
      System.out.println("Activated \"" + label + "\"");

      // The toast is optional. The action runs whether or not one is shown.
      if (owner.listener != null) {
        owner.listener.request("toast",  "Activated \"" + label + "\"");
      }

      execute();
    }
  }

  /**
   * Executes the given cheat sequence.
   */
  public abstract void execute();
}
