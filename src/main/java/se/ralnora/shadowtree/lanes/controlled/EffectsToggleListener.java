/*
 * Switch listener for the graphics options screen. It compares the changed switch by identity
 * against the six effect switches, fetched from the owner's screen on each event, and writes the
 * new state to the matching flag in the GameSettings singleton.
 */
package se.ralnora.shadowtree.lanes.controlled;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.ui.SwitchListener;
import se.ralnora.shadowtree.lanes.assets.ui.ToggleSwitch;

final class EffectsToggleListener implements SwitchListener {
    final MainMenuController owner;

    EffectsToggleListener(MainMenuController owner) { this.owner = owner; }

    /**
     * The switches are looked up again on every call, so a source matches only while it is the
     * instance the screen currently returns; the chain stops at the first match.
     */
    @Override
    public final void onSwitchChanged(final ToggleSwitch source, final boolean state) {

        // Each graphics options switch writes straight to its matching GameSettings flag; a source
        // matching none is ignored.
        if (source == owner.screen.getGraphicsOptions().getCandySwitch()) {
            GameSettings.getInstance().setCandyEnabled(state);
        } else if (source == owner.screen.getGraphicsOptions().getSkidsSwitch()) {
            // Enable skid marks?
            GameSettings.getInstance().setSkidsEnabled(state);
        } else if (source == owner.screen.getGraphicsOptions().getSmokeSwitch()) {
            GameSettings.getInstance().setSmokeEnabled(state);
        } else if (source == owner.screen.getGraphicsOptions().getLightsSwitch()) {
            GameSettings.getInstance().setLightsEnabled(state);
        } else if (source == owner.screen.getGraphicsOptions().getShadowsSwitch()) {
            GameSettings.getInstance().setShadowsEnabled(state);
        } else if (source == owner.screen.getGraphicsOptions().getWeatherSwitch()) {
            GameSettings.getInstance().setWeatherEnabled(state);
        }
    }
}
