package se.ralnora.shadowtree.lanes.controlled;

import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.model.weather.TimedEvent;

/**
 * Timed trigger that acts only at difficulty 1. At any other difficulty firing it has no effect.
 */
final class WeatherChangeListener extends TimedEvent
{
    final GameplayScreen owner;

    WeatherChangeListener(GameplayScreen gameplayscreen)
    {
        super();
        owner = gameplayscreen;
    }

    @Override
    public final void trigger()
    {
        if (owner.model3.getDifficulty() == 1)
        {
            owner.tutorialState.setValue(2);
            // Stores the environment time of the switch, then disables input and stops all sounds
            // before the player panel is shown.
            owner.lastSwitchTime = owner.model3.getEnvironment().getMinutes();
            owner.setEnabled(false);
            owner.model3.getController().incrementPlays();
            SoundManager soundmanager = owner.settings;
            SoundManager.stopAll();
            owner.view.setPlayerPanel(true, owner.model3.getDifficulty());
            owner.adsPanel.start(owner.model3.getController());
        }
    }
}
