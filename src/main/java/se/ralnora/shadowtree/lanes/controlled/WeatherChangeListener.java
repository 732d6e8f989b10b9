/*
 * A timed event whose trigger ends the round only at difficulty 1. It sets round state 2, records
 * the end minute, calls setEnabled(false), counts a play, stops all sounds, shows the result panel
 * and starts the score tally for the current level.
 */
package se.ralnora.shadowtree.lanes.controlled;

import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.model.weather.TimedEvent;

final class WeatherChangeListener extends TimedEvent
{
    final GameplayScreen owner;

    WeatherChangeListener(GameplayScreen screen)
    {
        super();
        owner = screen;
    }

    @Override
    public final void trigger()
    {
        if (owner.model.getDifficulty() == 1)
        {
            owner.roundState.setValue(2);
            owner.endMinutes = owner.model.getEnvironment().getMinutes();
            owner.setEnabled(false);
            owner.model.getController().incrementPlays();
            SoundManager.stopAll();
            owner.view.setResultPanelVisible(true, owner.model.getDifficulty());
            owner.scoreTally.start(owner.model.getController());
        }
    }
}
