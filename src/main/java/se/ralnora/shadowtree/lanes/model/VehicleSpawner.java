/*
 * Builds and drives the goal list of one level. load reads goals from map keys, loadScenario uses
 * a level's best time, and clear leaves no goals. update passes the environment's current hour to
 * every goal. onVehiclePassed, onCrash and addProgress forward events from the model; crash and
 * progress goals exist only after load, and the methods that feed them do nothing otherwise.
 */
package se.ralnora.shadowtree.lanes.model;

import java.util.ArrayList;
import java.util.List;

import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;
import se.ralnora.shadowtree.lanes.model.actors.goals.BestTimeGoal;
import se.ralnora.shadowtree.lanes.model.actors.goals.CrashGoal;
import se.ralnora.shadowtree.lanes.model.actors.goals.Goal;
import se.ralnora.shadowtree.lanes.model.actors.goals.HourlyGoal;
import se.ralnora.shadowtree.lanes.model.actors.goals.PassGoal;
import se.ralnora.shadowtree.lanes.model.actors.goals.ProgressGoal;
import se.ralnora.shadowtree.lanes.model.actors.goals.TimeLimitGoal;
import se.ralnora.shadowtree.lanes.model.actors.goals.VehicleTypeGoal;
import se.ralnora.shadowtree.lanes.model.utils.DefaultMap;
import se.ralnora.shadowtree.lanes.model.vehicle.VehicleFactory;
import se.ralnora.shadowtree.lanes.model.weather.Environment;

public final class VehicleSpawner {
    private List<Goal> goals = new ArrayList<Goal>();
    private CrashGoal crashGoal;
    private ProgressGoal progressGoal;
    private Environment environment;
    /**
     * Score thresholds from the map, 1000, 2000 and 3000 by default; only load sets them, so other
     * modes keep the earlier values.
     */
    private int target1, target2, target3;

    public VehicleSpawner(final Environment weatherModel) {
        super();
        environment = weatherModel;
    }

    public final void update() {
        final int hour = environment.getHour();
        for (int i = 0; i < goals.size(); i++) {
            goals.get(i).onHour(hour);
        }
    }

    /**
     * A vehicleTarget above zero adds a PassGoal; 0 or the default of -1 adds none.
     */
    public final void load(DefaultMap map) {
        final int numberOfVehicles = map.getIntOrDefault("vehicleTarget", -1);
        target1 = map.getIntOrDefault("target1", 1000);
        target2 = map.getIntOrDefault("target2", 2000);
        target3 = map.getIntOrDefault("target3", 3000);
        int constants = map.getIntOrDefault("consis", 0);
        goals.clear();
        final String vehicles = map.getStringOrDefault("vehicles", "");
        final String percentages = map.getStringOrDefault("vph", "");

        if (numberOfVehicles > 0) {
            goals.add(new PassGoal(numberOfVehicles));
        }

        if (vehicles.length() > 0) {
            // vehicles holds one count per type in VehicleFactory.Type order, joined by x:
            // "5x0x12" means 5 of type 0, none of type 1 and 12 of type 2. vph needs two digits
            // per entry, or substring or parseInt throws.
            final String[] counts = vehicles.split("x");
            for (int i = 0; i < counts.length; i++) {
                int spawns = Integer.parseInt(counts[i]);
                // Two digits per vehicle type
                int percentage = Integer.parseInt(percentages.substring(i * 2, (i + 1) * 2));

                // A type whose count is above zero gets a total goal. With a non-zero vph entry it
                // also gets an hourly goal of count/24, so 50 gives 2 and any count under 24 gives
                // 0.
                if (spawns > 0) {
                    goals.add(new VehicleTypeGoal(VehicleFactory.Type.VALUES[i].getMask(), spawns));

                    if (percentage > 0) {
                        goals.add(new HourlyGoal(VehicleFactory.Type.VALUES[i].getMask(), spawns / 24));
                    }
                }
            }
        }

        // consis adds an hourly goal with mask 0 for that many vehicles.
        if (constants > 0) {
            goals.add(new HourlyGoal(0, constants));
        }
        // New crash and progress goals are created on every load, so earlier counts are dropped.
        crashGoal = new CrashGoal();
        progressGoal = new ProgressGoal();
    }

    /**
     * Scenario mode has no crash or progress goal, so onCrash and addProgress do nothing.
     */
    public final void loadScenario(LevelEntry level) {
        progressGoal = null;
        crashGoal = null;
        goals.clear();
        goals.add(new BestTimeGoal(level.getBestTime()));
        goals.add(new TimeLimitGoal(level.getBestTime()));
    }

    /**
     * Leaves no goals; the model calls this for modes other than 1 and 2.
     */
    public final void clear() {
        progressGoal = null;
        crashGoal = null;
        goals.clear();
    }

    public final List<Goal> getGoals() {
        return goals;
    }

    public final ProgressGoal getProgressGoal() {
        return progressGoal;
    }

    public final CrashGoal getCrashGoal() {
        return crashGoal;
    }

    /**
     * Ignored when no progress goal is loaded.
     */
    public final void addProgress(int progress) {
        if (progressGoal != null) {
            progressGoal.addProgress(progress);
        }
    }

    /**
     * Type and hourly goals receive the lane mask. PassGoal counts one pass per call whatever the mask.
     */
    public final void onVehiclePassed(int laneMask) {
        for (int i = 0; i < goals.size(); i++) {
            if (goals.get(i) instanceof VehicleTypeGoal) {
                ((VehicleTypeGoal) goals.get(i)).onVehiclePassed(laneMask);
            } else if (goals.get(i) instanceof HourlyGoal) {
                ((HourlyGoal) goals.get(i)).onVehiclePassed(laneMask);
            } else if (goals.get(i) instanceof PassGoal) {
                ((PassGoal) goals.get(i)).onVehiclePassed();
            }
        }
    }

    public final int getTarget1() {
        return target1;
    }

    public final int getTarget2() {
        return target2;
    }

    public final int getTarget3() {
        return target3;
    }

    /**
     * The model calls this once per live vehicle in a crash, so a crash between two live vehicles
     * counts twice.
     */
    public final void onCrash() {
        if (crashGoal != null) {
            crashGoal.onCrash();
        }
    }
}
