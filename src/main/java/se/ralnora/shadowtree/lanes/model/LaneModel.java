/*
 * Holds the state of one lane map (traffic sources, path nodes, live vehicles, effects,
 * decorations, overlay actors and the environment) and advances it in separate per-frame steps.
 * update moves every vehicle and arms a flag. The next updateVehicles call then updates speeds,
 * retires finished vehicles, feeds traffic speed into the environment ambience and tests every
 * pair of vehicles for crashes. Crashed vehicles get blinkers and skid, smoke or blood effects,
 * and updateCrashes removes them once their blinker expires. advancePaths spawns traffic from each
 * source, and tryEmergencySpawn reports when an emergency check is due, while a tracked vehicle is
 * followed by a siren icon until it leaves the screen. Small package-level helper classes keep a
 * back-reference to the model and read or write its package-visible fields.
 */
package se.ralnora.shadowtree.lanes.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;
import se.ralnora.shadowtree.lanes.model.actors.Effect;
import se.ralnora.shadowtree.lanes.model.actors.FadingEffect;
import se.ralnora.shadowtree.lanes.model.actors.PathTicket;
import se.ralnora.shadowtree.lanes.model.actors.SignalIndicator;
import se.ralnora.shadowtree.lanes.model.actors.VehicleBlinker;
import se.ralnora.shadowtree.lanes.model.effects.FadingImage;
import se.ralnora.shadowtree.lanes.model.effects.FixedSprite;
import se.ralnora.shadowtree.lanes.model.effects.PulsingImage;
import se.ralnora.shadowtree.lanes.model.pathing.PathEventListener;
import se.ralnora.shadowtree.lanes.model.pathing.PathNode;
import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;
import se.ralnora.shadowtree.lanes.model.pathing.TrafficSource;
import se.ralnora.shadowtree.lanes.model.utils.DefaultMap;
import se.ralnora.shadowtree.lanes.model.vehicle.Cyclist;
import se.ralnora.shadowtree.lanes.model.vehicle.EmergencyVehicle;
import se.ralnora.shadowtree.lanes.model.vehicle.ProgressListener;
import se.ralnora.shadowtree.lanes.model.vehicle.Resettable;
import se.ralnora.shadowtree.lanes.model.vehicle.Vehicle;
import se.ralnora.shadowtree.lanes.model.vehicle.VehicleFactory;
import se.ralnora.shadowtree.lanes.model.weather.Environment;
import se.ralnora.shadowtree.lanes.model.weather.TimedEvent;
import se.ralnora.shadowtree.lanes.model.weather.WeatherListener;
import se.ralnora.shadowtree.lanes.view.ingame.PathDrawer;

public final class LaneModel {

    /**
     * Tint of the result effect when the tracked vehicle leaves the screen alive; RED below is
     * used when it left dead.
     */
    private static final Color GREEN = new Color(0.04f, 0.57f, 0.28f, 0.85f);
    private static final Color RED = new Color(0.7f, 0.2f, 0.2f, 0.85f);

    /**
     * Hour of day, 0 to 23 after wrapping, at which tryEmergencySpawn next reports a check as due;
     * checkJitter adds 0 to 59/60 of an hour on top.
     */
    private int nextCheckHour;
    private float checkJitter;

    /**
     * Outcome of the last tracked vehicle, set when it leaves the screen and read when the result
     * effect expires to decide whether every rage timer is reset.
     */
    private boolean succeeded;
    private int locationId;
    /**
     * Package-visible so VehicleEventListener can notify it; may be null, and every call site in
     * this package checks for that before calling.
     */
    CollisionListener listener;
    private LevelEntry controller;
    /**
     * Shadow offset read from the map, 4 and 4 when the keys are missing.
     */
    private int shadowX, shadowY;
    private String mapName, mapLabel, mapPath;
    /**
     * clearAll resets this to null together with the map lists.
     */
    private PathNode focusNode;

    /**
     * Traffic sources of the map; each head node starts a chain walked by updatePaths and receives
     * new vehicles from advancePaths.
     */
    private final List<TrafficSource> paths = new ArrayList<TrafficSource>();
    /**
     * Live vehicles, package-visible for the weather listener. A vehicle leaves this list when it
     * reaches the end of its route or when its crash blinker expires.
     */
    final List<PathVehicle> vehicles = new ArrayList<PathVehicle>();
    private final List<PathNode> pathNodes = new ArrayList<PathNode>();
    private final List<Effect> decorations = new ArrayList<Effect>();
    private final List<FadingEffect> effects = new ArrayList<FadingEffect>();
    private final List<PathDrawer> pathDrawers = new ArrayList<PathDrawer>();
    private final List<SignalIndicator> signalIndicators = new ArrayList<SignalIndicator>();
    /**
     * Actors updated each frame; after clearAll the siren icon and result effect are the first two
     * entries, and overlays are appended and removed through path events.
     */
    private final List<Actor> actors = new ArrayList<Actor>();
    /**
     * Receive every path event type that OverlayEventHandler does not handle itself.
     */
    final List<PathEventListener> pathListeners = new ArrayList<PathEventListener>();
    /**
     * One blinker per crashed Vehicle; when a blinker expires, its vehicle is taken off the lane
     * and out of vehicles.
     */
    private final List<VehicleBlinker> crashBlinkers = new ArrayList<VehicleBlinker>();
    private GameSettings settings = GameSettings.getInstance();

    /**
     * Set by update and cleared at the end of the next updateVehicles, so the speed, removal and
     * crash pass runs at most once per update call.
     */
    private boolean updating = false;
    private float shadowAlpha = 0.7f;

    /**
     * Game mode: 1 loads goals from the map, 2 from the controller, and 3 scales spawn rates by
     * time of day and turns vehicle timers off.
     */
    private int difficulty = 1;

    /**
     * Scratch vector reused by updateSirenIcon on every call.
     */
    private final Vector2 sirenOffset = new Vector2();
    /**
     * Holds the emergency vehicle the siren icon follows; set by a spawn event for a large
     * emergency vehicle and released when it leaves the screen or a map is loaded.
     */
    PathTicket trackedVehicle = new PathTicket();
    /**
     * True once the tracked vehicle has been fully inside the screen area.
     */
    boolean seenOnScreen = false;
    /**
     * Set when the next check hour wrapped past midnight; while it is set, tryEmergencySpawn
     * reports nothing.
     */
    boolean eventPending = false;

    /**
     * Helper objects that each keep a back-reference to this model and act on its package-visible
     * fields.
     */
    private final TimedEvent timeListener = new ModelTimeListener(this);
    private final ProgressListener vehicleListener = new VehicleEventListener(this);
    private final PathEventListener eventHandler = new OverlayEventHandler(this);
    public final WeatherListener weatherChangeListener = new WeatherChangeListener(this);

    private final Environment environment;
    final VehicleSpawner spawner;
    private final VehicleFactory vehicleFactory;
    private final PulsingImage sirenIcon;
    private FadingImage resultEffect;

    /**
     * The spawner reads hours from the same environment that supplies the time of day and
     * cloudiness used here.
     */
    public LaneModel() {
        environment = new Environment();
        // Registration goes through a static method of Environment, not through the instance
        // created above.
        Environment.setListener(weatherChangeListener);
        spawner = new VehicleSpawner(environment);
        vehicleFactory = new VehicleFactory(this);
        TextureRegion region = TextureAssets.getInstance().getRegion("icon_siren");
        sirenIcon = new PulsingImage(region);
        // Origin at the icon centre; updateSirenIcon subtracts it so the icon is centred on the
        // computed point.
        sirenIcon.setOrigin(region.getRegionWidth() / 2, region.getRegionHeight() / 2);
        region = TextureAssets.getInstance().getRegion("extra_oweffect");
        resultEffect = new FadingImage(region);
        // When this timed event fires it clears eventPending, which unblocks tryEmergencySpawn after
        // a check that wrapped past midnight.
        environment.addEvent(timeListener);
    }

    public final void setController(final LevelEntry level) {
        controller = level;
    }

    /**
     * Spawns one vehicle at speed 10 on each start-spawn node reachable from the source heads; the
     * shared list keeps any node from spawning twice in one call.
     */
    public final void updatePaths() {
        List<PathNode> nodes = new ArrayList<PathNode>();

        for (int i = 0; i < paths.size(); i++) {
            updateNodeChain(paths.get(i).getHead(), nodes);
        }
    }

    /**
     * Walks a node chain depth-first: the next node is handled by recursion and the branch node by
     * looping. A link is followed only when the target's previous node is the current node, so a
     * node reached from another chain is not walked again from here. Chains whose source is eye
     * candy stop at once unless candy is enabled.
     */
    private void updateNodeChain(PathNode currentNode, List<PathNode> nodes) {
        while (true) {
            if (!currentNode.getParent().isEyeCandy() || settings.isCandyEnabled()) {
                if (currentNode == null) {
                    return;
                }

                // Only start-spawn nodes are recorded, each the first time it is reached.
                if (currentNode.isStartSpawn() && !nodes.contains(currentNode)) {
                    nodes.add(currentNode);

                    final int nextVehicleType = currentNode.getParent().nextVehicleType();
                    spawnVehicle(nextVehicleType, currentNode, currentNode.getParent())
                            .setSpeed(10);
                }

                if (currentNode.getNextNode() != null && currentNode.getNextNode().getPrevNode() == currentNode) {
                    updateNodeChain(currentNode.getNextNode(), nodes);
                }

                if (currentNode.getBranchNode() != null && currentNode.getBranchNode().getPrevNode() == currentNode) {
                    currentNode = currentNode.getBranchNode();
                    continue;
                }
            }
            return;
        }
    }

    public final LevelEntry getController() {
        return controller;
    }

    private synchronized void setUpdating(boolean state) {
        updating = state;
    }

    /**
     * rate is delta measured in 60 Hz frames, so delta 0.0333 gives about 2. All vehicles advance
     * first, then the flag arms the next updateVehicles and the siren icon follows the new
     * positions.
     */
    public final void update(float delta) {
        final float rate = delta / 0.016666668f;

        for (int i = 0; i < vehicles.size(); i++) {
            final PathVehicle vehicle = vehicles.get(i);
            vehicle.advance(delta, rate);
        }
        setUpdating(true);
        updateSirenIcon();
    }

    /**
     * Keeps the siren icon over the tracked vehicle, clamped to the 720x1200 area. Once the
     * vehicle has been fully on screen, leaving the screen plays the result effect where it
     * left and releases tracking. The effect is red if the vehicle failed and green otherwise. The
     * cast relies on tracking being started only for EmergencyVehicle instances, as the spawn
     * event handler does.
     */
    final void updateSirenIcon() {
        float minX = 0.0f;
        float minY = 0.0f;
        boolean onScreen = false;
        float x;
        float y;

        if (trackedVehicle.isValid()) {
            // The offset is the vehicle position minus its heading, scaled to half the vehicle
            // extent; the icon goes at the vehicle position minus that offset, less the icon
            // origin.
            sirenOffset.set(trackedVehicle.getVehicle().getX(), trackedVehicle.getVehicle().getY());
            sirenOffset.add(
                    -trackedVehicle.getVehicle().getHeading().x,
                    -trackedVehicle.getVehicle().getHeading().y
            );

            sirenOffset.setLength(trackedVehicle.getVehicle().getExtent() / 2);
            x = trackedVehicle.getVehicle().getX() - sirenOffset.x - sirenIcon.getOriginX();
            y = trackedVehicle.getVehicle().getY() - sirenOffset.y - sirenIcon.getOriginY();
            // Counted as on screen until a clamp below moves the icon; any clamp means the icon
            // would have left the 720x1200 area.
            onScreen = true;

            // Clamp the siren icon to the 720x1200 screen area
            if (x < minX) {
                onScreen = false;
                x = minX;
            } else if (x > 720.0f - sirenIcon.getWidth()) {
                onScreen = false;
                x = 720.0f - sirenIcon.getWidth();
            }

            if (y < minY) {
                onScreen = false;
                y = minY;
            } else if (y > 1200.0f - sirenIcon.getHeight()) {
                onScreen = false;
                y = 1200.0f - sirenIcon.getHeight();
            }

            if (onScreen) {
                seenOnScreen = true;
            }

            sirenIcon.setPosition(x, y);
            // seenOnScreen is false while a newly tracked vehicle is still entering, so being off
            // screen at that point does not end tracking.
            if (seenOnScreen && !onScreen) {
                if (((EmergencyVehicle) trackedVehicle.getVehicle()).isDead()) {
                    resultEffect.setColor(RED);
                    succeeded = false;
                } else {
                    resultEffect.setColor(GREEN);
                    succeeded = true;
                }

                resultEffect.setPosition(trackedVehicle.getVehicle().getX(), trackedVehicle.getVehicle().getY());
                resultEffect.reset();
                resultEffect.setVisible(true);
                trackedVehicle.release();
            }
        }

        // When the result effect has finished, a success resets the rage of every Resettable
        // vehicle; a failure only hides the effect.
        if (resultEffect.isVisible() && resultEffect.isExpired()) {
            resultEffect.setVisible(false);

            if (succeeded) {
                for (int i = 0; i < vehicles.size(); i++) {
                    PathVehicle vehicle = vehicles.get(i);
                    if (vehicle instanceof Resettable) {
                        ((Resettable) vehicle).resetRage();
                    }
                }
            }
        }

        // Shown only while a vehicle is tracked, so the icon hides on the same call that releases
        // tracking.
        sirenIcon.setVisible(trackedVehicle.isValid());
    }

    /**
     * Returns true at most once per scheduled check, because a due check schedules the next one at
     * once. Nothing is due while a vehicle is tracked. Example: nextCheckHour 14 with jitter 0.5
     * becomes due at time of day 14.5.
     */
    public final boolean tryEmergencySpawn() {
        boolean due;

        if (!trackedVehicle.isValid() && !eventPending && environment.getTimeOfDay() >= nextCheckHour + checkJitter) {
            pickNextCheck();
            due = true;
        } else {
            due = false;
        }
        return due;
    }

    /**
     * Schedules the next check six hours ahead. Past midnight it wraps: hour 20 gives 26 and then
     * 2. eventPending then blocks tryEmergencySpawn until the timed event clears it; otherwise a time
     * of 20 would already count as past hour 2.
     */
    private void pickNextCheck() {
        nextCheckHour = environment.getHour() + 6;

        if (nextCheckHour >= 24) {
            eventPending = true;
            nextCheckHour %= 24;
        }
        else {
            eventPending = false;
        }
        // Whole minutes as a fraction of an hour, 0 to 59/60: a random value of 0.51 gives 30/60 =
        // 0.5.
        checkJitter = (int)(Math.random() * 60.0) / 60.0f;
    }

    /**
     * Steering and wobble run on every call; the rest runs only when update has armed the flag.
     */
    public final void updateVehicles(float delta) {
        for (int i = 0; i < vehicles.size(); i++) {
            vehicles.get(i).steer();
            vehicles.get(i).wobble(delta, environment.getTimeOfDay());
        }
        if (updating) {
            float kinetics = 0.0F;
            // The index advances only when the vehicle stays, because a removal shifts the next
            // vehicle into slot i.
            for (int i = 0; i < vehicles.size();) {
                // Each yielding vehicle fires listener.onEvent once per pass.
                if (listener != null && vehicles.get(i).isYielding()) {
                    listener.onEvent();
                }
                vehicles.get(i).updateSpeed(delta);
                float x = vehicles.get(i).getX();
                float y = vehicles.get(i).getY();
                // Only vehicles inside a 150-unit margin of the 720x1200 area add their speed to
                // kinetics.
                if (x > 150.0F
                        && x < 570.0F
                        && y > 150.0F
                        && y < 1050.0F) {
                    kinetics += vehicles.get(i).getSpeed();
                }
                // A finished vehicle leaves its lane before it is dropped from the list.
                if (vehicles.get(i).isEndOfRoute()) {
                    vehicles.get(i).leaveLane();
                    vehicles.remove(i);
                } else {
                    i++;
                }
            }

            // Scaled to at most 1 for the ambience: a speed total of 30 gives 0.5, and 90 is
            // capped at 1.
            kinetics = Math.min(1.0F, kinetics / 60.0F);
            environment.updateAmbience(kinetics);

            // Pairwise crash tests are skipped while the game is announced; each unordered pair is
            // tested once.
            if (!GameSettings.getInstance().isGameAnnounced()) {
                for (int i = 0; i < vehicles.size(); i++) {
                    final PathVehicle vehicle1 = vehicles.get(i);
                    for (int j = i + 1; j < vehicles.size(); j++) {
                        final PathVehicle vehicle2 = vehicles.get(j);
                        final boolean crash;

                        // Two halted vehicles crash when they share a priority, are not both dead,
                        // are not both cyclists, each canPass the other and their shapes overlap.
                        if(vehicle1.isHalted() && vehicle2.isHalted()) {
                            crash = vehicle1.getPriority() == vehicle2.getPriority()
                                    && (!vehicle1.isDead() && !vehicle2.isDead() || vehicle1.isDead() != vehicle2.isDead())
                                    && !(vehicle1 instanceof Cyclist && vehicle2 instanceof Cyclist)
                                    && vehicle1.canPass(vehicle2)
                                    && vehicle2.canPass(vehicle1)
                                    && vehicle1.getShape().overlaps(vehicle2.getShape());
                        } else {
                            // Otherwise at least one of the pair must already be dead. They must
                            // also share a priority, not both be cyclists, have centres under 100
                            // units apart and have overlapping shapes. Two live vehicles that are
                            // not both halted never crash in this branch.
                            crash = (vehicle1.isDead() || vehicle2.isDead())
                                    && (!(vehicle1 instanceof Cyclist && vehicle2 instanceof Cyclist))
                                    && (vehicle1.getPriority() == vehicle2.getPriority())
                                    && (vehicle1.getPosition().dst(vehicle2.getPosition()) < 100)
                                    && vehicle1.getShape().overlaps(vehicle2.getShape());
                        }

                        if (crash) {
                            // Crash counts and effects apply only to a party that was alive. Both
                            // parties are killed after the listener call, so these checks still
                            // see the state from before the crash.
                            if(!vehicle1.isDead()) {

                                spawner.onCrash();

                                if(vehicle1 instanceof Vehicle) {
                                    crashBlinkers.add(new VehicleBlinker((Vehicle)vehicle1));
                                    if (GameSettings.getInstance().isSkidsEnabled()) {
                                        // Tire tracks last 45 for the first vehicle and 30 for the
                                        // second; smoke follows with a 40% chance and lasts 10 to
                                        // 25.
                                        addEffect(((Vehicle) vehicle1).createTireTracks(), 45f);
                                    }
                                    if (GameSettings.getInstance().isSmokeEnabled() && !vehicle1.isDead() && Math.random() > 0.6f) {
                                        addEffect(((Vehicle) vehicle1).createSmoke(), (float) (10 + Math.random() * 15));
                                    }
                                } else if(vehicle1 instanceof Cyclist) {
                                    // A cyclist leaves a blood sprite at its position and gets no
                                    // blinker, so updateCrashes does not remove it.
                                    addEffect(new FixedSprite(
                                                    vehicle1.getPriority(),
                                                    TextureAssets.getInstance().getBlood(),
                                                    vehicle1.getX(),
                                                    vehicle1.getY()
                                            ), 30f
                                    );
                                }
                            }
                            if(!vehicle2.isDead()) {

                                spawner.onCrash();

                                if(vehicle2 instanceof Vehicle) {
                                    crashBlinkers.add(new VehicleBlinker((Vehicle)vehicle2));
                                    if (GameSettings.getInstance().isSkidsEnabled()) {
                                        addEffect(((Vehicle) vehicle2).createTireTracks(), 30f);
                                    }
                                    if (GameSettings.getInstance().isSmokeEnabled() && !vehicle2.isDead() && Math.random() > 0.6f) {
                                        addEffect(((Vehicle) vehicle2).createSmoke(), (float) (10 + Math.random() * 15));
                                    }
                                } else if(vehicle2 instanceof Cyclist) {
                                    addEffect(new FixedSprite(
                                                    vehicle2.getPriority(),
                                                    TextureAssets.getInstance().getBlood(),
                                                    vehicle2.getX(),
                                                    vehicle2.getY()

                                            ), 20f
                                    );
                                }
                            }

                            // The listener sees both vehicles before either is killed.
                            if (listener != null) {
                                listener.onCollision(vehicle1, vehicle2);
                            }
                            if (!vehicle1.isDead()) {
                                vehicle1.die();
                            }
                            if (!vehicle2.isDead()) {
                                vehicle2.die();
                            }
                        }
                    }
                }
            }
            // Disarmed until the next update call.
            setUpdating(false);
        }
    }

    /**
     * Sets every path node to red and turns every signal indicator on.
     */
    public final void refreshViews() {
        for (int i = 0; i < pathNodes.size(); i++) {
            pathNodes.get(i).setRed(true);
        }
        for (int i = 0; i < signalIndicators.size(); i++) {
            signalIndicators.get(i).setOn(true);
        }
    }

    /**
     * Each source that is not hidden eye candy gets one spawn chance per call. Pedestrian sources
     * use the pedestrian rate, train sources the raw delta, and all others the car rate.
     */
    public final void advancePaths(float deltaTime) {
        final float timeOfDay = environment.getTimeOfDay();
        float cars = deltaTime;
        float pedestrians = deltaTime;

        // Mode 3 scales spawn rates by rush hours and night time
        if (difficulty == 3) {
            // Example: at 7.0, cars get twice delta and pedestrians 1.3 times delta; at 22.0, cars
            // get half and pedestrians 0.4 times. Other hours keep plain delta.
            if (timeOfDay >= 5.0f && timeOfDay <= 8.0f || timeOfDay >= 15.0f && timeOfDay <= 18.0f) {
                cars *= 2.0f;
                pedestrians *= 1.3f;
            } else if (timeOfDay >= 20.0f || timeOfDay <= 3.0f) {
                cars *= 0.5f;
                pedestrians *= 0.4f;
            }
        }

        for (int i = 0; i < paths.size();) {
            final TrafficSource path = paths.get(i);

            if (path.isEyeCandy() && !settings.isCandyEnabled()) {
                i++;
                continue;
            }

            final float rate = path.hasPedestrians() ? pedestrians : path.hasTrains() ? deltaTime : cars;
            if (path.shouldSpawn(rate, timeOfDay)) {
                spawnVehicle(path.nextVehicleType(), path.getHead(), path);
            }
            i++;
        }
    }

    /**
     * Clears every list and the physics world, then disposes the vehicle factory.
     */
    public final void reset() {
        clearAll();
        vehicleFactory.dispose();
    }

    /**
     * Empties every model list and the physics world. It then re-adds the siren icon and the result
     * effect, so those two are always at the front of actors.
     */
    public final void clearAll() {
        GameSettings.getInstance().getPhysicsWorld().clear();
        vehicleFactory.clearAllPools();
        pathNodes.clear();
        paths.clear();
        vehicles.clear();
        decorations.clear();
        effects.clear();
        paths.clear();
        pathDrawers.clear();
        actors.clear();
        crashBlinkers.clear();
        pathListeners.clear();
        signalIndicators.clear();
        focusNode = null;
        actors.add(sirenIcon);
        actors.add(resultEffect);
    }

    /**
     * Includes the siren icon and result effect, so their animations advance here.
     */
    public final void updateActors(float delta) {
        for (int i = 0; i < actors.size(); i++) {
            actors.get(i).act(delta);
        }
    }

    /**
     * An expired blinker detaches its vehicle, drops it from vehicles and takes it off its lane,
     * then is removed itself; the index advances only for blinkers that stay.
     */
    public final void updateCrashes(float delta) {
        for (int i = 0; i < crashBlinkers.size();) {
            final VehicleBlinker blinker = crashBlinkers.get(i);
            blinker.update(delta);

            if (blinker.isExpired()) {
                blinker.getVehicle().detach();
                vehicles.remove(blinker.getVehicle());
                blinker.getVehicle().leaveLane();
                crashBlinkers.remove(i);
            } else {
                i++;
            }
        }
    }

    public static void init() {}

    /**
     * type indexes VehicleFactory.Type.VALUES and must be in range. The vehicle is returned
     * whether or not it was already listed.
     */
    private PathVehicle spawnVehicle(int type, PathNode node, TrafficSource path) {
        boolean found = false;
        final PathVehicle vehicle = vehicleFactory.spawn(VehicleFactory.Type.VALUES[type], node, path);

        // A random value in [0,1) that is at most the cloudiness lights the cyclist, so higher
        // cloudiness lights more cyclists.
        if (vehicle instanceof Cyclist) {
            ((Cyclist) vehicle).setTargetLit(Math.random() <= environment.getCloudiness());
        }

        // Outside mode 3, a Resettable vehicle reports progress through vehicleListener and runs
        // its timer; in mode 3 no listener is set here and the timer is off.
        if (vehicle instanceof Resettable) {
            Resettable resettable = ((Resettable) vehicle);
            if (difficulty != 3) {
                resettable.setListener(vehicleListener);
            }
            resettable.setTimerEnabled(difficulty != 3);
        }

        // Identity scan, so a vehicle the factory returns again is listed only once.
        for (int i = 0; i < vehicles.size(); i++) {
            if (vehicles.get(i) == vehicle) {
                found = true;
                break;
            }
        }

        if (!found) {
            vehicles.add(vehicle);
        }

        return vehicle;
    }

    /**
     * Finished effects are removed in place; the index advances only when the effect stays.
     */
    public final void updateEffects(float delta) {
        for (int i = 0; i < effects.size();) {
            effects.get(i).update(delta);

            if (effects.get(i).isFinished()) {
                effects.remove(i);
            } else {
                i++;
            }
        }
    }

    public final void setMapInfo(String name, String label, String path) {
        mapName = name;
        mapLabel = label;
        mapPath = path;
    }

    public final String getMapName() {
        return mapName;
    }

    public final String getMapLabel() {
        return mapLabel;
    }

    public final String getMapPath() {
        return mapPath;
    }

    /**
     * Environment time advances before the goals receive the current hour.
     */
    public final void updateEnvironment(float delta) {
        environment.update(delta);
        spawner.update();
    }

    public final void updateDecorations(float delta) {
        for(int i = 0; i < decorations.size(); i++) {
            decorations.get(i).update(delta);
        }
    }

    public final int getShadowX() {
        return shadowX;
    }

    public final int getShadowY() {
        return shadowY;
    }

    /**
     * These getters return the live lists, so changes by callers, such as overlays added by
     * OverlayEventHandler, act on the model directly.
     */
    public final List<TrafficSource> getPaths() {
        return paths;
    }

    public final List<PathVehicle> getVehicles() {
        return vehicles;
    }

    public final List<PathNode> getPathNodes() {
        return pathNodes;
    }

    public final List<Effect> getDecorations() {
        return decorations;
    }

    public final List<PathEventListener> getPathListeners() {
        return pathListeners;
    }

    public final Environment getEnvironment() {
        return environment;
    }

    /**
     * The wrapper gives the effect a duration; updateEffects drops it once it reports finished.
     */
    private void addEffect(Effect effect, float duration) {
        effects.add(new FadingEffect(duration, effect));
    }

    public final List<FadingEffect> getEffects() {
        return effects;
    }

    public final List<SignalIndicator> getSignalIndicators() {
        return signalIndicators;
    }

    public final List<Actor> getActors() {
        return actors;
    }

    public final void setListener(CollisionListener collisionListener) {
        listener = collisionListener;
    }

    public final float getShadowAlpha() {
        return shadowAlpha;
    }

    public final void setFocusNode(PathNode node) {
        focusNode = node;
    }

    public final PathNode getFocusNode() {
        return focusNode;
    }

    /**
     * Read on every advancePaths and spawnVehicle call, and by loadMap to choose the goals.
     */
    public final void setDifficulty(int mode) {
        difficulty = mode;
    }

    public final int getDifficulty() {
        return difficulty;
    }

    public final int getLocationId() {
        return locationId;
    }

    /**
     * Drops any tracked vehicle and hides the result effect before reading the map. Mode 1
     * loads goals from the map, mode 2 from the controller (setController must come first), and
     * any other mode has none. Season 0 is summer and any other value is winter. The first check
     * is scheduled last, from the environment's hour.
     */
    public final void loadMap(DefaultMap map) {
        trackedVehicle.release();
        resultEffect.setVisible(false);
        // Missing keys fall back to location 0, a shadow offset of 4 by 4 and a shadow alpha of
        // 0.7.
        locationId = map.getIntOrDefault("location", 0);
        shadowX = map.getIntOrDefault("shadowX", 4);
        shadowY = map.getIntOrDefault("shadowY", 4);
        shadowAlpha = map.getFloatOrDefault("shadows", 0.7f);

        if (difficulty == 1) {
            spawner.load(map);
        } else if (difficulty == 2) {
            spawner.loadScenario(controller);
        } else {
            spawner.clear();
        }

        // Weather is dynamic only when it is enabled in settings, and clear otherwise.
        final Environment.Season season = map.getIntOrDefault("season", 0) == 0 ? Environment.Season.SUMMER : Environment.Season.WINTER;
        final Environment.Weather weather = settings.isWeatherEnabled() ? Environment.Weather.DYNAMIC : Environment.Weather.CLEAR;
        environment.setWeather(false, weather, season);

        pickNextCheck();
    }

    public final VehicleSpawner getSpawner() {
        return spawner;
    }

    public final PathEventListener getEventHandler() {
        return eventHandler;
    }
}
