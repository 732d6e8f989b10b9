package se.ralnora.shadowtree.lanes.model.pathing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.ralnora.shadowtree.lanes.model.actors.Effect;
import se.ralnora.shadowtree.lanes.model.utils.DefaultMap;
import se.ralnora.shadowtree.lanes.model.vehicle.VehicleFactory;

/**
 * Represents a traffic source in the map. Trafic sources can be defined as eye candy, which means vehicles will never
 * be generated.
 *
 */
public final class TrafficSource implements Effect {

    private PathNode head;
    private PathNode entry;

    private float spawnTimer;
    private float popularity = 1.5f;
    private float popOffset = 0.5f;
    private boolean startPopulated = false;
    private final List<Integer> vehicleQueue = new ArrayList<Integer>();
    private int queueIndex = 0;
    private int trafficType = 0;
    private boolean eyeCandy = false;
    private boolean hidden = false;
    private float arcadeStartPop = -1.0f;
    private float arcadeEndPop = -1.0f;
    private boolean hasTrains = false;
    private boolean hasPedestrians = false;
    private boolean onlyCars = false;
    private int tickets = 0;
    private int ticketsUsed = 0;
    private float arcadeTimer = 0.0f;

    /**
     * Create a vehicle generator producing vehicles at a certain frequency.
     */
    public TrafficSource() {
    }

    @Override
    public void update(float dt) {
    }

    @Override
    public int getLayer() {
        // Eye-candy or hidden sources report 0 and draw nothing.
        if(!isActive()){
            return 0;
        } else{
            return 42;
        }
    }

    @Override
    public void draw(Batch batch, int layer, float alpha) {
        if(isActive()){
            head.drawBranches(batch, layer);
        }
    }

    int tick = 0;
    int cycle = 0;

    @Override
    public void drawShapes(ShapeRenderer renderer) {
        // cycle advances every 11 calls and wraps over 0 to 20. drawNodes colours depths cycle and
        // cycle - 1 apart from the rest, so a marker steps down the path.
        tick++;
        if (tick > 10) {
            cycle++;
            if (cycle > 20) cycle = 0;
            tick = 0;
        }
        drawNodes(renderer, head, 0);
    }

    /**
     * Load properties from an initialized Map.
     *
     * @param map map that is associated with this traffic source
     */
    public final void load(DefaultMap map) {
        // tickets caps how many spawned vehicles may hold a ticket at once, and 0 means no cap.
        // "semaphoric" sets the cap to 1. Any train in the mix below also forces it to 1,
        // overriding "tickets".
        if (map.getBooleanOrDefault("semaphoric", false)) {
            tickets = 1;
        } else {
            tickets = map.getIntOrDefault("tickets", 0);
        }
        // Map values are in thousandths, so 1500 becomes 1.5, compared against spawnTimer, which
        // accumulates dt.
        popularity = map.getIntOrDefault("popularity", 1000) / 1000f;
        popOffset = map.getIntOrDefault("popOffset", 500) / 1000f;
        startPopulated = map.getBooleanOrDefault("startPopulated", false);
        trafficType = map.getIntOrDefault("trafficType", 0);
        eyeCandy = map.getBooleanOrDefault("eyeCandy", false);
        hidden = map.getBooleanOrDefault("hidden", false);
        String vehicles = map.get("vehicles");
        vehicleQueue.clear();
        // "vehicles" is read as consecutive two-digit counts, and the i-th pair counts vehicles of
        // VehicleFactory.Type.VALUES[i]. For example, "0302" queues three of type 0 and two of
        // type 1. A trailing odd character is ignored. The key must be present, since length() is
        // called on it.
        for (int i = 0; i < vehicles.length() / 2; i++) {
            int count = Integer.parseInt(vehicles.substring(i * 2, (i + 1) * 2));
            for (int j = 0; j < count; j++) {
                vehicleQueue.add(new Integer(i));
            }
            if (count > 0 && (VehicleFactory.Type.VALUES[i] == VehicleFactory.Type.TRAIN_COMMUTE
                    || VehicleFactory.Type.VALUES[i] == VehicleFactory.Type.TRAIN_FREIGHT)) {
                hasTrains = true;
                tickets = 1;
            }
            if (count > 0 && (VehicleFactory.Type.VALUES[i] == VehicleFactory.Type.PEDESTRIAN)) {
                hasPedestrians = true;
            }
        }
        onlyCars = !hasPedestrians && !hasTrains;
        Collections.shuffle(vehicleQueue);

        // Absent keys give -1/1000 = -0.001, so the > 0 checks treat the arcade ramp as off.
        arcadeStartPop = map.getIntOrDefault("arcadeStartPop", -1) / 1000f;
        arcadeEndPop = map.getIntOrDefault("arcadeEndPop", -1) / 1000f;

        if (arcadeStartPop > 0) {
            popularity = arcadeStartPop;
        }

        // A start in [0, popularity) staggers sources loaded together. This runs after the arcade
        // override, so it uses the starting popularity.
        spawnTimer = (float) (popularity * Math.random());
    }

    public final boolean hasTrains() {
        return hasTrains;
    }

    public final boolean hasPedestrians() {
        return hasPedestrians;
    }

    public final boolean isEyeCandy() {
        return eyeCandy;
    }

    private boolean hasTickets() {
        return tickets > 0;
    }

    public final boolean isActive() {
        return !eyeCandy && !hidden;
    }

    /**
     * Request a ticket from the traffic source. If the require paths have been freed, then a vehicle may be generated
     * using the traffic source. Vehicles should always await a ticket before despawning and release a ticket after
     * despawning.
     *
     * @return Whether a vehicle can enter the traffic source.
     */
    public final boolean acquireTicket() {
        // With no cap every request succeeds and ticketsUsed is left uncounted.
        if (hasTickets()) {
            if (ticketsUsed >= tickets) {
                return false;
            } else {
                ticketsUsed++;
            }
        }
        return true;
    }

    /**
     * Release a ticket back to the traffic source. Vehicles should always await a ticket before despawning and release a ticket after
     * despawning.
     *
     * @return Whether a ticket was succeessfully deallocated.
     */
    public final boolean releaseTicket() {
        if (hasTickets()) {
            ticketsUsed--;
        }
        return true;
    }

    /**
     * Update spawn timer and return true if a vehicle should be spawned. Additionally increases difficulty in arcade maps.
     *
     * @param dt delta time
     * @return true if a vehicle should be spawned.
     */
    public final boolean shouldSpawn(float dt, float timeOfDay) {
        boolean shouldSpawn = false;
        if (hasTickets()) {
            if (ticketsUsed >= tickets) return false;
        }

        float interval;
        // trafficType scales the spawn interval by timeOfDay. Types 1 to 3 keep the base
        // interval only inside 2 to 9, 15 to 22 or 8 to 15 (inclusive) and use five times it
        // outside. Type 4 spawns three times as often strictly inside 5 to 8 and 15 to 18.
        switch (trafficType) {
            case 1:
                if (timeOfDay > 9 || timeOfDay < 2) {
                    interval = popularity * 5;
                } else {
                    interval = popularity;
                }
                break;
            case 2:
                if (timeOfDay > 22 || timeOfDay < 15) {
                    interval = popularity * 5;
                } else {
                    interval = popularity;
                }
                break;
            case 3:
                if (timeOfDay > 15 || timeOfDay < 8) {
                    interval = popularity * 5;
                } else {
                    interval = popularity;
                }
                break;
            case 4:
                if ((timeOfDay > 5 && timeOfDay < 8) || (timeOfDay > 15 && timeOfDay < 18)) {
                    interval = popularity / 3;
                } else {
                    interval = popularity;
                }
                break;
            default:
                interval = popularity;
        }
        // Arcade ramp: every 4 units of accumulated dt, popularity drops by 0.1 and popOffset
        // shrinks in proportion, until popularity is no longer above arcadeEndPop. For example,
        // popularity 2.0 and popOffset 0.5 give change 0.05, so popOffset becomes 0.475 and
        // popularity 1.9.
        if (arcadeStartPop > 0 && arcadeEndPop > 0 && popularity > arcadeEndPop) {
            arcadeTimer += dt;
            if (arcadeTimer >= 4) {
                arcadeTimer = 0;
                float change = 0.1f / popularity;
                popularity -= 0.1f;
                popOffset -= change * popOffset;
            }
        }

        // Peeks at the next queued type without consuming it, since nextVehicleType advances the
        // queue. The queue must not be empty. Pedestrians only wait for the head path to be
        // unlocked.
        if (VehicleFactory.Type.values()[vehicleQueue.get(queueIndex).intValue()] == VehicleFactory.Type.PEDESTRIAN) {
            if (!head.isLockedPath()) {
                spawnTimer += dt;
                if (spawnTimer > interval) {
                    // Restarts the timer uniformly in [-popOffset, popOffset), so the next spawn
                    // comes after interval ± popOffset. With 1.0 and 0.5 that is between 0.5 and
                    // 1.5.
                    spawnTimer = -popOffset + (float) (Math.random() * 2 * popOffset);
                    shouldSpawn = true;
                } else {
                    shouldSpawn = false;
                }
            }
        } else {
            spawnTimer += dt;
            // Vehicles keep accumulating past interval while the head is occupied, so they spawn on
            // the first update after the last follower has cleared.
            if (spawnTimer > interval) {
                if (head.getLastNextFollower() != null && head.getLastNextFollower().getPosition().dst(head) > 200) { //Wait until the last vehicle is more than 200 units away.
                    shouldSpawn = true;
                } else {
                    shouldSpawn = head.getLastNextFollower() == null;
                }

                if (shouldSpawn) {
                    //Puts the spawntimer at a random position within the maximum offset + the regular popularity.
                    spawnTimer = -popOffset + (float) (Math.random() * 2 * popOffset);
                }
            }
        }

        return shouldSpawn;
    }

    /**
     * Step through the pre-shuffled vehicle queue and return a vehicle type.
     *
     * @return an integer referencing a type of vehicle
     */
    public final int nextVehicleType() {
        // Reshuffling after each full pass returns every type exactly its configured count per
        // pass.
        int vehicleType = vehicleQueue.get(queueIndex);
        queueIndex++;
        if (queueIndex >= vehicleQueue.size()) {
            queueIndex = 0;
            Collections.shuffle(vehicleQueue);
        }
        return vehicleType;
    }

    private void drawNodes(ShapeRenderer renderer, PathNode node, int depth) {
        while (true) {
            // Next links recurse and branch links continue this loop; both add one to the depth.
            PathNode next = node.getNextNode();
            PathNode branch = node.getBranchNode();

            Color startColor = null;
            if (depth == cycle) {
                startColor = Color.GREEN;
            } else {
                startColor = Color.BLUE;
            }

            Color endColor = null;
            if (depth == cycle - 1) {
                endColor = Color.GREEN;
            } else {
                endColor = Color.BLUE;
            }

            if (next != null) {
                renderer.line(node.x, node.y, next.x, next.y, startColor, endColor);
                drawNodes(renderer, next, depth + 1);
            }

            if (branch != null) {
                renderer.line(node.x, node.y, branch.x, branch.y, startColor, endColor);
                depth++;
                node = branch;
            } else {
                break;
            }
        }
    }

    public final PathNode getHead() {
        return head;
    }

    public final void setHead(PathNode head) {
        this.head = head;
    }

    public final void setEntry(PathNode entry) {
        this.entry = entry;
    }
}
