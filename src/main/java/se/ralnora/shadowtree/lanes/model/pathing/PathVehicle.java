package se.ralnora.shadowtree.lanes.model.pathing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.actors.Effect;
import se.ralnora.shadowtree.lanes.model.geom.Shape;

/**
 * Abstract super type for all vehicles that move along paths. Vehicles are used to represent the traffic on the game
 * field and traffic movements and events depend on them. Core elements include pathing and logic, while specific
 * behavior is left to class extensions.
 *
 */
public abstract class PathVehicle implements Effect {

    /**
     * This is shared by every vehicle, so it is valid only within one steer call.
     */
    private static final Vector2 tmpVector = new Vector2();

    private int laneMask;

    private int leftSeq, rightSeq;

    private float blockX, blockY;
    private PathVehicle blocker;
    private int blockerSeq;
    private float savedSpeed;

    /**
     * The next node we have to reach.
     */
    protected PathNode nextNode;

    protected TrafficSource lane;

    /**
     * True if vehicle is currently braking.
     */
    protected boolean braking;
    /**
     * True if left turn signal is on.
     */
    protected boolean signalLeft;
    /**
     * True if right turn signal is on.
     */
    protected boolean signalRight;
    /**
     * True of vehicle is currently halted by an external event.
     */
    protected boolean halted;
    /**
     * Left neighbor or null if nothing interesting to the left.
     */
    protected PathVehicle leftNeighbor;
    /**
     * Right neighbor or null if nothing interesting to the right.
     */
    protected PathVehicle rightNeighbor;
    /**
     * The current orientation of the vehicle.
     */
    public float angle;
    /**
     * pixel offsets to get an individual position instead of going right down the middle.
     */
    protected int offsetX, offsetY;
    /**
     * acceleration multiplier.
     */
    protected float accelFactor = 0.1f;

    private boolean dead = false;
    private int pathCount = 0;
    /**
     * Rule priority, 0 for regular vehicles.
     */
    protected int priority = 0;
    private boolean interactive = true;
    private boolean hasTarget = false;

    protected Vector2 target = new Vector2(0, 0); // Steering target
    protected boolean blinkerOn = true; // True while a signalled turn light is lit
    private float wobbleTimer = 0f;
    /**
     * The period is random in 0.33 to 0.66 per vehicle.
     */
    private float wobblePeriod = (float) (Math.random() * 0.33f + 0.33f);

    private float ruleState = 0f;
    protected float backTime = 0f;
    /**
     * Set to 3 for large emergency vehicles; nothing reads it.
     */
    protected float lookAhead = 0f;
    private boolean following = false;
    private boolean stopping = false;
    private boolean resetPending = false;
    private boolean yielding = false;
    private boolean enabled = true;

    protected int closeEnough = 20;
    protected boolean ignoreSignals = false;
    protected boolean ignoreLanes = false;

    private String name = null;
    private boolean forward = false;

    private final Vector2 steerVec = new Vector2(0, 0);
    private float cachedLimit = -1;

    protected int lastRule = 0;
    protected int lastAction = 0;

    /**
     * current speed in pixels/sec
     */
    protected float speed;
    /**
     * our own max speed setting
     */
    protected float maxSpeed;
    /**
     * the current speed limit based on our max and rules on current roads
     */
    protected float currentMax;
    /**
     * current position
     */
    protected Vector2 position;
    protected Vector2 velocityVec;
    protected Vector2 fallbackTarget;
    /**
     * Half of the vehicle's length.
     */
    private int halfLength;
    /**
     * Half of the vehicle's width.
     */
    private int halfWidth;
    /**
     * The minimum gap to the next vehicle (in pixel) when queuing up.
     */
    private int minGap;
    /**
     * Comfortable driving gap in pixel. This is the distance vehicles strive to.
     */
    private int comfortGap;
    private int brakeGap;

    /**
     * x component of direction this vehicle is facing.
     */
    protected float dirX;
    /**
     * y component of direction this vehicle is facing.
     */
    protected float dirY;

    /**
     * base acceleration of vehicle (will be tweaked a bit to avoid stackup)
     */
    protected float acceleration;

    @Override
    public final void update(float dt) {
    }

    /**
     * Construct a new AI controlled vehicle.
     *
     * @param maxSpeed     maximum speed in pixels/s
     * @param acceleration in pixel/s
     * @param halfLength   half length of the vehicle
     * @param halfWidth    half width of the vehicle
     */
    public PathVehicle(float maxSpeed, float acceleration, int halfLength, int halfWidth) {
        this.acceleration = acceleration;
        this.speed = 0;
        this.maxSpeed = maxSpeed;
        this.currentMax = this.maxSpeed;
        position = new Vector2();
        velocityVec = new Vector2();
        fallbackTarget = new Vector2();

        this.halfLength = halfLength;
        this.halfWidth = halfWidth;

        this.minGap = 10;
        // At maxSpeed 2.5, comfortGap is 20 to 35 and brakeGap 160 to 240, and both scale linearly
        // with maxSpeed. At maxSpeed 5 they are 40 to 70 and 320 to 480.
        this.comfortGap = (int) ((20 + Math.random() * 15) * (maxSpeed / 2.5f)); //Faster vehicles keep more space between them.
        this.brakeGap = (int) ((160 + Math.random() * 80) * (maxSpeed / 2.5f));

        this.minGap *= 1.0f;
        this.comfortGap *= 1.0f;
        this.brakeGap *= 1.0f;
        //Random direction for the aim offset around the path nodes.

        double aimAngle = 2 * Math.PI * Math.random();
        // Each component has its own random factor, so both lie in (-1, 1). enterNodeVia scales
        // them by the next node's max aim offset.
        dirX = (float) (Math.random() * Math.sin(aimAngle));
        dirY = (float) (Math.random() * Math.cos(aimAngle));

    }

    /**
     * Get the size of the vehicle in pixel for overtake computations when a vehicle wants to turn left/right.
     *
     * @return
     */
    public final int getExtent() {
        // Returns halfWidth + halfLength. The stored laneMask, tested against stop masks in
        // updateSpeed, is read through getLaneMask.
        return halfWidth + halfLength;
    }

    /**
     * Assign a name to the vehicle.
     *
     * @param name a name
     */
    public final void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public void drawShapes(ShapeRenderer renderer) {
        renderer.setColor(Color.RED);
        renderer.line(position.x, position.y, target.x, target.y);
        renderer.setColor(Color.YELLOW);
        renderer.line(position.x - 1, position.y - 1, position.x + 1, position.y + 1);
        renderer.setColor(Color.BLUE);
        renderer.line(target.x - 1, target.y - 1, target.x + 1, target.y + 1);
        renderer.setColor(Color.PURPLE);
        if (leftNeighbor != null && leftSeq == leftNeighbor.pathCount)
            renderer.line(position.x, position.y, leftNeighbor.position.x, leftNeighbor.position.y);

        if (rightNeighbor != null && rightSeq == rightNeighbor.pathCount)
            renderer.line(position.x, position.y, rightNeighbor.position.x, rightNeighbor.position.y);
    }

    /**
     * Return the vehicle X position.
     *
     * @return
     */
    public final float getX() {
        return position.x;
    }

    /**
     * Return the vehicle Y position.
     *
     * @return
     */
    public final float getY() {
        return position.y;
    }

    @Override
    public int getLayer() {
        return 0;
    }

    /**
     * Check if the vehicle currently can pass other vehicles.
     *
     * @return
     */
    public boolean isClear() {
        return true;
    }

    /**
     * Check if other vehicle can pass. Used for collision detection.
     *
     * @param other Another vehicle.
     * @return
     */
    public final boolean canPass(PathVehicle other) {
        // Dead vehicles never block and are never blocked. Otherwise only one neighbour blocks:
        // the right one after a branch, else the left.
        if (other.dead || dead)
            return true;
        if (forward) {
            return other != rightNeighbor;
        }
        return other != leftNeighbor;
    }

    /**
     * Set a fixed target for the vehicle.
     *
     * @param target
     */
    public final void setTarget(Vector2 target) {
        hasTarget = true;
        this.target = target;
    }

    /**
     * Get the target of the vehicle (partially computed).
     *
     * @return
     */
    public final Vector2 getTarget() {
        return this.target;
    }

    /**
     * Set the priority of the rule the vehicle is complying with. By default priority is set to 0 everywhere.
     *
     * @param priority
     */
    public final void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Get the priority of the rule the vehicle is currently complying with.
     *
     * @return
     */
    public final int getPriority() {
        return this.priority;
    }

    /**
     * Get the path sequence number.
     *
     * @return the current path completion sequence number.
     */
    public int getPathCount() {
        return this.pathCount;
    }

    /**
     * Manually assign a lane mask.
     *
     * @param laneMask
     */
    public void setLaneMask(int laneMask) {
        this.laneMask = laneMask;
    }

    public int getLaneMask() {
        return this.laneMask;
    }

    /**
     * Check if vehicle is currently stopping.
     *
     * @return true if vehicle is stopping, false if not.
     */
    public final boolean isStopping() {
        return stopping && !dead && velocityVec.len2() < 0.3f;
    }

    /**
     * Check if vehicle is currently yielding to another vehicle.
     *
     * @return true if vehicle is yielding and nearly standing still, else false.
     */
    public final boolean isYielding() {
        return yielding && velocityVec.len2() < 0.3f;
    }

    /**
     * "Force" a vehicle to regain its right-of-way. Yielding and stopping are reset back to false after use.
     */
    public final void reset() {
        following = false;
        resetPending = true;
        yielding = false;
        stopping = false;
    }

    /**
     * Place the vehicle at the start node of a lane and take a ticket from the lane.
     *
     * @param node  start node
     * @param lane  the traffic source the vehicle comes from
     * @param model the lane model
     */
    public void enter(PathNode node, TrafficSource lane, LaneModel model) {
        // The ticket taken here is returned by leaveLane. node must have a next node, and a target
        // set through setTarget is kept.
        lane.acquireTicket();
        leftNeighbor = null;
        rightNeighbor = null;
        braking = false;
        signalLeft = false;
        signalRight = false;
        currentMax = maxSpeed;
        dead = false;
        speed = 0;
        this.lane = lane;
        position.set(node.x, node.y);
        velocityVec.set(node.getNextNode().x - node.x, node.getNextNode().y - node.y);
        angle = velocityVec.angleRad();
        velocityVec.setLength(1.0f).scl(-1.0f);
        if (!hasTarget) {
            target.set(position).add(velocityVec);
        }
        velocityVec.setLength(0.0f);
        following = false;
        resetPending = false;
        ignoreSignals = false;
        name = null;
        interactive = true;
        enterNode(node);
    }

    /**
     * Set vehicle state to dead and stop it.
     */
    public void die() {
        this.dead = true;
        speed = 0;
    }

    /**
     * Get the vehicle's current position.
     *
     * @return
     */
    public final Vector2 getPosition() {
        return position;
    }

    /**
     * Get the vehicle's velocity, which points where it is heading.
     *
     * @return
     */
    public final Vector2 getHeading() {
        return velocityVec;
    }

    /**
     * Check if the vehicle is dead.
     *
     * @return
     */
    public final boolean isDead() {
        return this.dead;
    }

    /**
     * Advance along the path.
     *
     * @param delta
     * @param rate
     */
    public void advance(float delta, float rate) {
        if (dead) return;

        if (nextNode != null) {
            //Move in the current direction based on how much time has passed in the game
            if (speed != 0) {
                position.add(velocityVec.x * rate, velocityVec.y * rate);
                //And steer the vehicle in the general direction of the target.
                steerVec.set(target);
                steerVec.sub(position);
                steerVec.setLength(-halfLength); //Steer in the rear wheel, not the front.

                angle = (float) (Math.PI + steerVec.angleRad()); //Rotation

                if (!hasTarget) {
                    target.sub(position).setLength(-halfLength).add(position);
                }
            }
            // Arrival is checked at the node shifted by this vehicle's aim offset, against
            // closeEnough (20 by default).
            if (position.dst(nextNode.x + offsetX, nextNode.y + offsetY) < closeEnough) {
                enterNode(nextNode);
            }
        } else { //Movement for cars when you reach the end of the map.
            //Continue in the direction we're pointing
            position.add(velocityVec.x * rate, velocityVec.y * rate);
        }

        // A dead neighbour still on its sequence becomes the blocker. The chain of its own left
        // neighbours is then walked past dead ones to the first live match, or dropped if the
        // chain breaks.
        if (leftNeighbor != null && leftNeighbor.dead && leftSeq == leftNeighbor.getPathCount()) {
            setBlocker(leftNeighbor);
            while (leftNeighbor != null && leftNeighbor.dead) {
                PathVehicle further = leftNeighbor.leftNeighbor;
                if (further == null || further.getPathCount() != leftNeighbor.leftSeq) {
                    leftNeighbor = null;
                    break;
                } else {
                    leftSeq = further.getPathCount();
                    leftNeighbor = further;
                }
            }
        }

        if (rightNeighbor != null && rightNeighbor.dead && rightSeq == rightNeighbor.getPathCount()) {
            setBlocker(rightNeighbor);
            while (rightNeighbor != null && rightNeighbor.dead) {
                PathVehicle further = rightNeighbor.rightNeighbor;
                if (further == null || further.getPathCount() != rightNeighbor.rightSeq) {
                    rightNeighbor = null;
                    break;
                } else {
                    rightSeq = further.getPathCount();
                    rightNeighbor = further;
                }
            }
        }

    }

    /**
     * Set blocking vehicle to the given vehicle which is currently obstructing the driving direction.
     *
     * @param vehicle
     */
    private void setBlocker(PathVehicle vehicle) {
        this.following = true;
        blockX = vehicle.position.x;
        blockY = vehicle.position.y;
        this.blocker = vehicle;
        blockerSeq = vehicle.getPathCount();
    }

    /**
     * Let the wheels wobble a bit for turning vehicles.
     *
     * @param delta
     * @param timeOfDay
     */
    public void wobble(float delta, float timeOfDay) {
        if (signalLeft || signalRight) {
            wobbleTimer += delta;
            if (wobbleTimer >= wobblePeriod) {
                blinkerOn = !blinkerOn;
                wobbleTimer = 0;
            }
        }
    }

    /**
     * Update the vehicle movement speed from the rules at the next nodes and the nearest obstructing vehicles.
     *
     * @param delta
     */
    public void updateSpeed(float delta) {
        if (dead || nextNode == null) return;

        // A standing vehicle facing a locked path stays put without evaluating any rules.
        if (speed == 0 && nextNode.isLockedPath()) {
            speed = 0;
            return;
        }
        //Move it, move it!!!
        int rule = 0; //Number of rule that applies with the currently "nearest" but lower speed obstacle
        float dist = Float.MAX_VALUE; //distance to next obstacle
        float speedLimit = currentMax; //the speed limit of the next obstacle
        // This shadows the field maxSpeed and holds currentMax, so the current node's limit
        // applies.
        float maxSpeed = currentMax;
        // This local is distinct from this.ruleState: non-zero means rule 8 or 9 applied this
        // update.
        int ruleState = 0;

        //Stop at penalty points after obstacles that stop and restart
        //Sets the restart timer needed for when the cars restart moving.
        if ((nextNode.getStopMask() & laneMask) != 0 && nextNode.getStopTime() > 0) {

            // This applies only if the node's stop mask shares a bit with laneMask. Rule 8 holds
            // while the timer runs, and rule 9 fires the start event once and holds through the
            // restart delay.
            if (this.ruleState >= 0 && this.backTime <= this.ruleState) {
                rule = 8;
                dist = position.dst(nextNode) - 20;
                speedLimit = 0;
                ruleState = 1;
            } else if (this.ruleState > 0) { //Fire Start Event and set up restart timer
                nextNode.fireStartEvent();
                this.ruleState = -1f;
                this.backTime = 0f;
                dist = position.dst(nextNode) - 20;
                speedLimit = 0;
                rule = 9;
                ruleState = 1;
            } else if (this.ruleState < 0 && this.backTime > this.ruleState) {
                dist = position.dst(nextNode) - 20;
                speedLimit = 0;
                rule = 9;
                ruleState = 1;
            }
        }

        //Stop at a red light
        if (rule == 0) {
            if (!ignoreSignals && nextNode.isRed()) {
                rule = 1;
                dist = position.dst(nextNode) - 30;
                speedLimit = 0;
            } else if (!ignoreSignals && !resetPending && nextNode.isStopSign()) { //Stop at stop sign rules
                //Stop at stop sign
                rule = 2;
                dist = position.dst(nextNode) - 30;
                speedLimit = 0;
            } else  //Stop at merge nodes if someone is passing
                if (nextNode.getNextNode() != null && !nextNode.getNextNode().requestMerge(this)) {
                    //Stop at branch or merge node
                    rule = 3;
                    dist = position.dst(nextNode) - 20;
                    speedLimit = 0;
                } else if (!ignoreSignals && nextNode.getNextNode() != null && nextNode.getNextNode().isLight() && nextNode.getNextNode().isRed()) { //Stop at nodes that come right here a little later
                    //Node after that is red
                    rule = 1;
                    dist = position.dst(nextNode.getNextNode()) - 20;
                    speedLimit = 0;
                } else if (!ignoreSignals && nextNode.getNextNode() != null && nextNode.getNextNode().getNextNode() != null
                        &&
                        nextNode.getNextNode().getNextNode().isLight() && nextNode.getNextNode().getNextNode().isRed()) {
                    //Node after (after that) is red
                    rule = 1;
                    dist = position.dst(nextNode.getNextNode().getNextNode()) - 20;
                    speedLimit = 0;
                }

        }

        // ---------------------------------------------

        //Distance and speed of the nearest obstacle; dist and speedLimit then hold the second nearest one.
        float nearDist;
        float speedBlock;
        //Stop if we can't turn to the left or right and there's a vehicle next to us.
        if (!ignoreLanes) {
            //Move slower if there's a vehicle next to us
            if (leftNeighbor != null && !leftNeighbor.isEndOfRoute() && leftNeighbor.interactive && leftSeq == leftNeighbor.pathCount && leftNeighbor != this) {
                // A neighbour counts only while leftSeq matches its pathCount. That count rises
                // when it finishes its route or detaches, so stale references are ignored.
                nearDist = position.dst(leftNeighbor.target) - leftNeighbor.halfWidth;
                if (dist > nearDist) {
                    //There's an obstacle in the way with a vehicle on the left.
                    if (rule == 3) //finish merge with current vehicle (release guard)
                        nextNode.getNextNode().releaseMerge(this);
                    rule = 4;
                    speedBlock = leftNeighbor.speed;
                    yielding = false;
                } else {
                    //The neighbor is farther away than the current obstacle.
                    float neighborSpeed = leftNeighbor.speed;
                    // The neighbour is further away, so it takes the second slot (dist,
                    // speedLimit) and the rule obstacle stays in nearDist and speedBlock.
                    speedBlock = speedLimit;
                    speedLimit = neighborSpeed;
                    float d = dist;
                    dist = nearDist;
                    nearDist = d;
                }
            } else {
                // With no left neighbour, the rule obstacle becomes nearest and the second slot is
                // cleared to the local maxSpeed at infinite distance.
                speedBlock = speedLimit;
                speedLimit = maxSpeed;
                nearDist = dist;
                dist = Float.MAX_VALUE;
            }
            //Move slower if there's a vehicle next to us
            if (rightNeighbor != null && !rightNeighbor.isEndOfRoute() && rightNeighbor.interactive && rightSeq == rightNeighbor.pathCount && rightNeighbor != this) {
                float d = position.dst(rightNeighbor.target) - rightNeighbor.halfWidth;
                // If it is closer than the nearest, the right neighbour becomes nearest and the
                // old nearest drops to the second slot. Otherwise it only replaces the second slot
                // if closer than that.
                if (nearDist > d) {
                    //There's an obstacle right in the way with a vehicle on the right.
                    if (rule == 3) //finish merge with current vehicle (release guard)
                        nextNode.getNextNode().releaseMerge(this);
                    rule = 5;
                    float neighborSpeed = rightNeighbor.speed;
                    yielding = false;
                    dist = nearDist;
                    nearDist = d;
                    speedLimit = speedBlock;
                    speedBlock = neighborSpeed;
                } else if (dist > d) {
                    speedLimit = rightNeighbor.speed;
                    dist = d;
                }
            }
            //Stop at side yield nodes if someone is passing on any side
            PathVehicle passer = nextNode.getLastPasser();
            if (passer != null && !passer.isEndOfRoute()) {
                if (passer != this) {
                    float d = position.dst(passer.target) - passer.halfWidth;
                    if (nearDist > d) {
                        //There's an obstacle in the way with a vehicle passing.
                        if (rule == 3) //finish merge with current vehicle (release guard)
                            nextNode.getNextNode().releaseMerge(this);
                        rule = 6;
                        float passerSpeed = passer.speed;
                        yielding = false;
                        dist = nearDist;
                        nearDist = d;
                        speedLimit = speedBlock;
                        speedBlock = passerSpeed;
                    } else if (dist > d) {
                        speedLimit = passer.speed;
                        dist = d;
                    }
                }
            }

            // ---------------------------------------------

            //Slow down to a crawl behind another vehicle or this car we hit
            if ((following &&
                    (stopping || (!blocker.isEndOfRoute() && blocker.getPathCount() == blockerSeq)))) {
                // following is only set by setBlocker, so blocker is non-null here. Rule 7
                // measures from the position saved in setBlocker, not where the blocker is now,
                // and keeps 70 back.
                float d = position.dst(blockX, blockY) - 70;
                if (nearDist > d) {
                    rule = 7;
                    //Don't overwrite direct obstacle distances if they are closer!
                    nearDist = d;
                }
            }
        } else {
            speedBlock = speedLimit;
            speedLimit = maxSpeed;
            nearDist = dist;
            dist = Float.MAX_VALUE;
        }

        //The speed before this update.
        float prev = speed;

        //The action that currently accures
        int action = 0;

        // Action codes: 1 stop, 2 speed up or follow, 3 brake smoothly, 0 keep speed. A stop still
        // passes the deceleration clamp below.
        if (nearDist < minGap) {
            action = 1; //Stop when you're too close to something.
            cachedLimit = -1;
            prev = speed;
            speed = 0;
        } else if (nearDist > comfortGap && speedBlock > speed && (dist > 50 ||
                speedLimit > speed)) {
            //If the obstacle is far away and is faster than us, then accelerate.
            action = 2;
            cachedLimit = -1;
            prev = speed;
            speed = Math.min(speed + acceleration, currentMax);
        } else if (nearDist > minGap && speedBlock > speed &&
                speedBlock > 0.2f && (dist > comfortGap ||
                (speedLimit > speed && speedLimit > 0.2f))) {//Follow a faster obstacle at 0.4 of its speed.
            cachedLimit = -1;
            prev = speed;
            speed = Math.min(0.4f * speedBlock, currentMax);
            action = 2;
        } else if (nearDist > comfortGap && speed <= 0.2f && speedBlock == 0) { //Gets the vehicle going if it started too close to something
            action = 2;
            cachedLimit = -1;
            prev = speed;
            speed = Math.min(speed + acceleration, currentMax);
        } else if ((nearDist < 60 || nearDist < brakeGap * (speed / currentMax)) &&
                (speedBlock < speed || (dist < 60 && speedLimit < speed))) {
            // cachedLimit and savedSpeed are captured when braking starts or the rule changes, and
            // speed then falls linearly with remaining distance. Starting from 100 at speed 2, it
            // is 1 at 50 and 0.5 at 25. Every other action resets cachedLimit to -1.
            if (cachedLimit == -1 || rule != lastRule) {
                cachedLimit = nearDist;
                savedSpeed = prev;
            }
            //Smoothly decelerate towards 0
            action = 3;
            prev = speed;
            speed = (nearDist / cachedLimit) * savedSpeed;
        } else if (nearDist > 50 && nearDist > brakeGap * (speed / currentMax) && dist > brakeGap) {
            //Far away from all obstacles, go faster
            cachedLimit = -1;
            prev = speed;
            speed = Math.min(speed + acceleration, currentMax);
            action = 2;
        }

        // Per-update change is capped at +acceleration·delta·timeScale and -0.3·delta·timeScale.
        // At speed 2 with both factors 1, the next speed is at least 1.7.
        if (speed > prev + acceleration * delta * GameSettings.timeScale) {
            //Limit the acceleration
            speed = prev + acceleration * delta * GameSettings.timeScale;
        } else if (speed < prev - 0.3f * delta * GameSettings.timeScale) {
            //Limit the deceleration
            speed = prev - 0.3f * delta * GameSettings.timeScale;
        }

        // Below 0.15, a rising speed snaps to 0.15 and a falling one to 0. steer skips speeds up
        // to 0.15.
        if (speed < 0.15f) {
            //cut off the ruckling of vehicles at low speeds.
            if (speed > prev) {
                speed = 0.15f;
            } else {
                speed = 0;
            }
        }
        // This uses the field maxSpeed, not the local currentMax copy.
        if (speed > this.maxSpeed) speed = this.maxSpeed;

        // This is the stop-node state machine in the field ruleState. At 0, the first standstill
        // fires the stop event and loads the stop time. While positive, backTime counts up by
        // delta until it exceeds that time, then the start event fires and the field becomes -1.
        // While negative, backTime counts down to -1, which releases the vehicle. With stop time 3
        // and delta 1, the vehicle holds for six stopped updates.
        if (ruleState != 0 && speed == 0) {
            //When the vehicle is supposed to stop and restart.
            if (this.ruleState == 0) {
                //Stop on tile and start countdown
                nextNode.fireStopEvent();
                this.ruleState = nextNode.getStopTime();
                backTime = 0;
            } else if (this.ruleState < 0) {
                //count down the restart
                backTime -= delta;
            } else if (this.ruleState > 0) {
                //Count up to the restart
                backTime += delta;
            }
        }

        //Stopping behind a blocking vehicle
        boolean stop = (rule == 7 && speed < 0.1f && (action == 0 || action == 3 || action == 1));
        //Yielding at stop signs
        boolean yield = rule == 2;
        // fallbackTarget is recomputed only when stopping or yielding flips, so getLookAhead
        // returns a fixed point while that state holds.
        if (stop != stopping || yield != yielding) {
            fallbackTarget.set(velocityVec);
            fallbackTarget.setLength(20f);
            fallbackTarget.add(position);
        }

        lastRule = rule;
        lastAction = action;
        stopping = stop;
        yielding = yield;

        // While the game is announced, vehicles run at full maxSpeed regardless of obstacles,
        // except under rules 8 and 9.
        if (GameSettings.getInstance().isGameAnnounced()) {
            if (lastRule != 8 && lastRule != 9)
                speed = this.maxSpeed;
        }
    }

    /**
     * Enter a path node. Do nothing at end of route.
     *
     * @param node
     */
    protected void enterNode(PathNode node) {
        enterNodeVia(node, null);
    }

    /**
     * Enter a node after a certain predecessor. Might take the merge if necessary.
     *
     * @param node
     * @param pred
     */
    protected final void enterNodeVia(PathNode node, PathNode pred) {

        // Neighbours are the last vehicles this node passed on its next and branch exits. The
        // pathCount snapshots let later checks tell whether each reference is still current.
        currentMax = Math.min(maxSpeed, node.getSpeedLimit());
        leftNeighbor = node.getLastNextFollower();
        if (leftNeighbor != null) {
            leftSeq = leftNeighbor.pathCount;
        }
        rightNeighbor = node.getLastBranchFollower();
        if (rightNeighbor != null) {
            rightSeq = rightNeighbor.pathCount;
        }

        // A null exit means end of route, and the pathCount increment makes other vehicles'
        // snapshots of this one stale. forward records a branch exit, which canPass uses.
        PathNode next = node.passFollower(this, pred);
        forward = next == node.getBranchNode();
        if (next != null) {
            offsetX = (int) (next.getMaxAimOffset() * dirX);
            offsetY = (int) (next.getMaxAimOffset() * dirY);
            if (next.isLockedPath()) {
                //Stop if path is locked.
                speed = 0;
            }
        } else {
            pathCount++;
        }

        // Stop-node timing restarts at every node.
        ruleState = 0f;
        backTime = 0f;
        nextNode = next;
        resetPending = false;
    }

    /**
     * Set the current speed, capped at the maximum speed.
     *
     * @param speed
     */
    public void setSpeed(float speed) {
        this.speed = Math.min(maxSpeed, speed);
    }

    /**
     * Get current speed.
     *
     * @return
     */
    public final float getSpeed() {
        return speed;
    }

    /**
     * Check if end of route is reached.
     *
     * @return
     */
    public boolean isEndOfRoute() {
        return nextNode == null;
    }

    /**
     * Adapt the vehicle steering when needed. In collision situations, update the vehicle angle only.
     */
    public void steer() {
        if (dead || speed <= 0.15f || nextNode == null) {
            return;
        } else {
            //x = ax/t, x is speed (*t), a is acc, t is time. => a = xt/t
            tmpVector.set(nextNode.x + offsetX - position.x, nextNode.y + offsetY - position.y);
            tmpVector.limit(speed);
            tmpVector.scl(accelFactor * speed);
            velocityVec.add(tmpVector).limit(speed);
        }
    }

    /**
     * Left turn signal status.
     *
     * @param left
     */
    public void setSignalLeft(boolean left) {
        // The wobble restarts only when a signal comes on while both were off, so switching sides
        // keeps its phase.
        if (left && (!signalLeft && !signalRight)) {
            blinkerOn = true;
            wobbleTimer = 0;
        }
        signalLeft = left;
    }

    /**
     * Right turn signal status.
     *
     * @param right
     */
    public void setSignalRight(boolean right) {
        if (right && (!signalLeft && !signalRight)) {
            blinkerOn = true;
            wobbleTimer = 0;
        }
        signalRight = right;
    }

    /**
     * Halt vehicle, do not change anything about the status.
     * @param halted
     */
    public final void setHalted(boolean halted) {
        this.halted = halted;
    }

    /**
     * Check if the current vehicle has been halted or is dead.
     * @return
     */
    public final boolean isHalted() {
        return halted || dead;
    }

    /**
     * Enables or disable default complex steering.
     * @param interactive
     */
    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Free all current course locks and make the vehicle ready for elimination/reset.
     */
    public void detach() {
        // Bumping pathCount invalidates every neighbour snapshot others hold of this vehicle
        // before its links are released.
        pathCount++;
        if (nextNode != null) {
            //Cancel previous lock node
            nextNode.releaseMerge(this);
            if (nextNode.getPrevNode() != null)
                nextNode.getPrevNode().clearFollower(this);
            nextNode = null;
        }
    }


    /**
     * Free the vehicle from the ticket pool.
     */
    public final void leaveLane() {
        lane.releaseTicket();
    }

    /**
     * Get the lookahead for the vehicle (or at least the nextNode, we don't need super sharp turns).
     */
    public final Vector2 getLookAhead() {
        return yielding ? nextNode : fallbackTarget;
    }

    /**
     * Check to see if the given vehicle is still enabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets if vehicle applies rules to pathing
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract Shape getShape();
}
