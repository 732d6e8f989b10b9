/*
 * Reacts to model collision events for the gameplay screen. Each tutorial hint (rage, crash, stop)
 * is shown at most once: showing it calls setEnabled(false), puts the text up and marks the hint
 * as shown in the settings. A collision can trigger vibration and a speed-based crash sound. At
 * difficulty 2 the first collision ends the round, stores a better time and shows the result
 * panel.
 */
package se.ralnora.shadowtree.lanes.controlled;

import java.util.List;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelRegistry;
import se.ralnora.shadowtree.lanes.controlled.b.CooldownSound;
import se.ralnora.shadowtree.lanes.controlled.b.SoundManager;
import se.ralnora.shadowtree.lanes.model.CollisionListener;
import se.ralnora.shadowtree.lanes.model.actors.goals.Goal;
import se.ralnora.shadowtree.lanes.model.actors.goals.TimeLimitGoal;
import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;
import se.ralnora.shadowtree.lanes.model.vehicle.Resettable;
import se.ralnora.shadowtree.lanes.model.vehicle.Vehicle;

final class GameEventListener
    implements CollisionListener
{
    final GameplayScreen owner;

    GameEventListener(GameplayScreen screen)
    {
        owner = screen;
    }

    @Override
    public final <T extends PathVehicle & Resettable> void onVehicleTargeted()
    {
        // The hint shows only when tutorials are on and it has not been shown yet. Marking it
        // afterwards keeps it from appearing again.
        if (GameSettings.getInstance().isTutorialsEnabled() && !GameSettings.getInstance().isTutRageShown())
        {
            owner.setEnabled(false);
            owner.view.setMessage(Strings.get("tutRage"));
            GameSettings.getInstance().markTutRageShown();
        }
    }

    @Override
    public final void onCollision(PathVehicle first, PathVehicle second)
    {
        CooldownSound sound = null;
        owner.model.refreshViews();
        // Vibration and sound are skipped when both vehicles are already dead or no listener is
        // set.
        if ((!first.isDead() || !second.isDead()) && owner.listener != null)
        {
            owner.listener.request("vibrate", null);
            float speed = first.getSpeed() + second.getSpeed();
            // A sound is picked only when both are Vehicle instances. A combined speed above 2.5
            // picks the heavy crash, so 1.5 plus 1.2 gives 2.7 and plays heavy. In every other
            // case sound stays null.
            if ((first instanceof Vehicle) && (second instanceof Vehicle))
                if (speed > 2.5F)
                    sound = SoundManager.crashHeavy;
                else
                    sound = SoundManager.crashLight;
            owner.soundManager.playSound(sound);
        }
        // The state 5 check makes the round end only once, even when more collisions follow.
        if (owner.model.getDifficulty() == 2 && owner.roundState.getValue() != 5)
        {
            owner.roundState.setValue(5);
            owner.endMinutes = owner.model.getEnvironment().getMinutes();
            owner.setEnabled(true);
            owner.model.getController().incrementPlays();
            SoundManager.stopAll();
            // The sound is replayed after stopAll so the crash is not silenced along with
            // everything else.
            owner.soundManager.playSound(sound);
            List<Goal> goals = owner.model.getSpawner().getGoals();
            for (int i = 0; i < goals.size(); i++)
                if (goals.get(i) instanceof TimeLimitGoal)
                {
                    // The hours are read before stop. A value above the stored best replaces it,
                    // and both the level registry and the settings are saved.
                    int time = ((TimeLimitGoal)goals.get(i)).getHours();
                    ((TimeLimitGoal)goals.get(i)).stop();
                    LevelEntry level = owner.model.getController();
                    if (level.getBestTime() < time)
                    {
                        level.setBestTime(time, true);
                        LevelRegistry.getInstance().saveLevels();
                        GameSettings.getInstance().save();
                    }
                }

            owner.setModelEnabled(false);
            owner.view.setResultPanelVisible(true, owner.model.getDifficulty());
        }
        // The crash hint applies only at difficulties 1 and 3. It runs after the round-ending step
        // above.
        if ((owner.model.getDifficulty() == 1 || owner.model.getDifficulty() == 3) && GameSettings.getInstance().isTutorialsEnabled() && !GameSettings.getInstance().isTutCrashShown())
        {
            owner.setEnabled(false);
            owner.view.setMessage(Strings.get("tutCrash"));
            GameSettings.getInstance().markTutCrashShown();
        }
    }

    @Override
    public final void onEvent()
    {
        if (GameSettings.getInstance().isTutorialsEnabled() && !GameSettings.getInstance().isTutStopShown())
        {
            owner.setEnabled(false);
            owner.view.setMessage(Strings.get("tutStop"));
            GameSettings.getInstance().markTutStopShown();
        }
    }
}
