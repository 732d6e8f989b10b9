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

/**
 * Reacts to model events. It shows one-time tutorial hints, gives collision feedback and ends the
 * run at difficulty 2.
 */
final class GameEventListener
    implements CollisionListener
{
    final GameplayScreen owner;

    GameEventListener(GameplayScreen gameplayscreen)
    {
        owner = gameplayscreen;
    }

    @Override
    public final <T extends PathVehicle & Resettable> void onVehicleTargeted()
    {
        // Each hint shows at most once. The shown flag is marked right after the message, so later
        // events skip it.
        if (GameSettings.getInstance().isTutorialsEnabled() && !GameSettings.getInstance().isTutRageShown())
        {
            owner.setEnabled(false);
            owner.view.setMessage(Strings.get("tutRage"));
            GameSettings.getInstance().markTutRageShown();
        }
    }

    @Override
    public final void onCollision(PathVehicle pathvehicle, PathVehicle pathvehicle1)
    {
        CooldownSound cooldownsound = null;
        owner.model3.refreshViews();
        // Feedback fires unless both vehicles are already dead, and only when a value lookup is
        // set.
        if ((!pathvehicle.isDead() || !pathvehicle1.isDead()) && owner.listener != null)
        {
            owner.listener.request("vibrate", null);
            float f = pathvehicle.getSpeed() + pathvehicle1.getSpeed();
            // Both vehicles must be Vehicle for a sound to be chosen. A combined speed above 2.5
            // picks the heavy crash, e.g. 1.5 + 1.2 = 2.7.
            if ((pathvehicle instanceof Vehicle) && (pathvehicle1 instanceof Vehicle))
                if (f > 2.5F)
                    cooldownsound = SoundManager.crashHeavy;
                else
                    cooldownsound = SoundManager.crashLight;
            owner.settings.playSound(cooldownsound);
        }
        // At difficulty 2 a collision ends the run. Sounds stop, timed actors may record a best
        // time, then the model is disabled and the panel shown.
        if (owner.model3.getDifficulty() == 2 && owner.tutorialState.getValue() != 5)
        {
            owner.tutorialState.setValue(5);
            owner.lastSwitchTime = owner.model3.getEnvironment().getMinutes();
            owner.setEnabled(true);
            owner.model3.getController().incrementPlays();
            SoundManager soundmanager = owner.settings;
            SoundManager.stopAll();
            owner.settings.playSound(cooldownsound);
            List<Goal> list = owner.model3.getSpawner().getPendingSpawns();
            for (int i = 0; i < list.size(); i++)
                if (list.get(i) instanceof TimeLimitGoal)
                {
                    int j = ((TimeLimitGoal)list.get(i)).a();
                    ((TimeLimitGoal)list.get(i)).k();
                    LevelEntry levelentry = owner.model3.getController();
                    // Only a larger value replaces the best time. Levels and settings are then
                    // both saved at once.
                    if (levelentry.getBestTime() < j)
                    {
                        levelentry.setBestTime(j, true);
                        LevelRegistry.getInstance().saveLevels();
                        GameSettings.getInstance().save();
                    }
                }

            owner.setModelEnabled(false);
            owner.view.setPlayerPanel(true, owner.model3.getDifficulty());
        }
        // The crash hint applies only at difficulty 1 or 3, and only while tutorials are enabled.
        if ((owner.model3.getDifficulty() == 1 || owner.model3.getDifficulty() == 3) && GameSettings.getInstance().isTutorialsEnabled() && !GameSettings.getInstance().isTutCrashShown())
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
