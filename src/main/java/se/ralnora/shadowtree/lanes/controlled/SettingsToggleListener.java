/*
 * Switch listener for the settings screen. It matches the changed switch by identity against the
 * sound, music, vibrate, send-data, tutorials and zoom switches and stores the new state. Sound
 * and music go to SoundManager; the others go to GameSettings. Turning vibration on first asks the
 * host whether the device has a vibrator. Turning data sending off stores the opt-out before
 * reporting it to the data server.
 */
package se.ralnora.shadowtree.lanes.controlled;

import java.util.Calendar;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.ui.SwitchListener;
import se.ralnora.shadowtree.lanes.assets.ui.ToggleSwitch;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.controlled.rest.ApiService;
import se.ralnora.shadowtree.lanes.controlled.rest.ApiUtils;

final class SettingsToggleListener implements SwitchListener {
    final MainMenuController owner;

    SettingsToggleListener(MainMenuController owner) { this.owner = owner; }

    @Override
    public final void onSwitchChanged(final ToggleSwitch source, final boolean state) {
        // Toggle sound
        if (source == owner.screen.getSettings().getSoundSwitch()) {
            // Enable sound?
            SoundManager.getInstance().setSoundEnabled(state);
        } else if (source == owner.screen.getSettings().getMusicSwitch()) {
            // Enable music?
            SoundManager.getInstance().setMusicEnabled(state);
        } else if (source == owner.screen.getSettings().getVibrateSwitch()) {
            // Check first if toggled on whether vibrator is supported or not
            if (state) {
                // The host's reply is cast to Boolean. null means the check itself failed.
                Boolean hasVibrator = (Boolean)owner.listener.request("checkvibrator", null);
                // If the check fails, vibration is still enabled, and a toast warns that it may
                // not work.
                if (hasVibrator == null) {
                    owner.listener.request("toast", "Feature might not work as application failed to check if device has vibrator");
                    GameSettings.getInstance().setVibrateEnabled(state);
                } else if (hasVibrator) {
                    GameSettings.getInstance().setVibrateEnabled(state);
                } else {
                    // If there is no vibrator, the setting is not stored and the switch is set
                    // back off.
                    owner.listener.request("toast", "Sorry, your device does not support this feature");
                    // Turn the switch back off
                    owner.screen.getSettings().getVibrateSwitch().setOn(false);
                }
            } else {
                GameSettings.getInstance().setVibrateEnabled(state);
            }
        } else if (source == owner.screen.getSettings().getSendDataSwitch()) {
            // Only an opt-out sends a report. Opting back in just stores the flag.
            if (!state) {
                // Disallow data sending
                GameSettings.getInstance().setSendDataEnabled(false);
                // Report the opt-out
                Boolean on = false;
                // This matches sendConsentReport(owner, false, false): value 0 with the "lateropt"
                // control, and one timestamp used for both the hash and the request.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                boolean reversed = false;
                String control = reversed ? "firstopt" : "lateropt";
                String hash = ApiUtils.generateHash(currentTime, control);
                // The reply goes to AnonDataCallback, which ignores it, so the opt-out stays
                // stored whatever the upload's outcome.
                ApiService.getInstance().getDataServer().sendAnonData(hash, on ? 1:0, GameSettings.getInstance().getPlayerId(), currentTime, control, new AnonDataCallback(owner));
            } else {
                // Allow data sending
                GameSettings.getInstance().setSendDataEnabled(state);
            }
        } else if (source == owner.screen.getSettings().getTutorialsSwitch()) {
            // Allow tutorial animations?
            GameSettings.getInstance().setTutorialsEnabled(state);
        } else if (source == owner.screen.getSettings().getZoomSwitch()) {
            // A source matching none of the switches falls through without any change.
            GameSettings.getInstance().setZoomed(state);
        }
    }
}
