package se.ralnora.shadowtree.lanes.assets.ui;

/**
 * Listener for switches.
 */
public interface SwitchListener {
    /**
     * Called when a switch changes.
     *
     * @param owner The owning switch.
     * @param state The switch's new state.
     */
    void onSwitchChanged(ToggleSwitch owner, boolean state);
}
