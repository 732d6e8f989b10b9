/*
 * Represents one point in a directed lane graph that vehicles drive along. Nodes link forward
 * through a next and an optional branch node, and linking fills in the target's previous or
 * alternative previous link. As a vehicle reaches a node it calls passFollower, which sets vehicle
 * state, sends events to the listener, records the last passer and returns the node to drive to.
 * Merge nodes let one vehicle through at a time via requestMerge and releaseMerge, and a zipper
 * partner mirrors that state. Light nodes draw a light whose colour comes from setRed or from
 * listened events, and loadConfig must run before a light node is linked so its light position
 * exists.
 */
package se.ralnora.shadowtree.lanes.model.pathing;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.actors.Effect;
import se.ralnora.shadowtree.lanes.model.effects.GlowingImage;
import se.ralnora.shadowtree.lanes.model.effects.HighlightArrow;
import se.ralnora.shadowtree.lanes.model.utils.DefaultMap;

public class PathNode extends Vector2 implements Effect, PathEventListener
{
    private static final long serialVersionUID = -1874260698542825994L;

    // tmp vars
    private static final Vector2 tmpVector = new Vector2();
    private static final StringBuilder tmpBuilder = new StringBuilder();

    /**
     * These regions are fetched when the class is first loaded, so the texture assets must already
     * be available by then.
     */
    private static final TextureRegion extraLightRegion = TextureAssets.getInstance().getRegion("extra_light");
    private static final TextureRegion tlRegion = TextureAssets.getInstance().getRegion("tl");

    /**
     * The temporary vectors and builder are static, so every node shares them and their contents
     * do not survive past a single method call.
     */
    private static final Vector2 tmpVector2 = new Vector2();

    private boolean mIsRed = false, mIsLight = false;

    /**
     * These hide Vector2's float x and y. The constructor passes the same values to super, so both
     * pairs match. Inherited Vector2 methods such as set and sub read the float pair, so changing
     * the vector later leaves these ints unchanged.
     */
    public final int x, y;

    private PathEventListener mListener;

    private GlowingImage mPedCrossingIcon;

    private TrafficSource mParent;

    /**
     * Picks which render flag bit draws this node's paths: bit 2 for layer 0, bit 8 for layer 1,
     * bit 0x20 for layer 2. Any other layer is never drawn. passFollower also hands it to the
     * vehicle as its priority.
     */
    private int mLayer = 0;

    // node references
    private PathNode mPrevNode, mAltPrevNode, mNextNode, mBranchNode, mZipperNode;

    /**
     * Loaded from the "isConf" key and passed to each follower's setHalted in passFollower.
     */
    private boolean mCanCrash;

    private boolean mIsStopSign = false;
    private float mStopTime = 0;

    /**
     * A follower's lane mask is ANDed with the branch and indicator masks. Indicator state 1 means
     * left and 2 means right. Accepts-indicator 0 takes the branch on a coin flip, 1 only with the
     * left signal on, 2 only with the right signal on.
     */
    private int mBranchMask, mIndicatorMask, mIndicatorState, mAcceptsIndicator, mMaxAimOffset;
    /**
     * A value up to 1 is a probability applied only to unnamed followers with no signal on. Above
     * 1, the excess is the probability and it overrides any signal: 1.3 gives a 30% chance.
     */
    private float mIndicatorChance;

    private int mStopMask = 0;
    private boolean mStopIndicators = false;
    private boolean mStopIndicatorsFlip = false;

    private PathVehicle mLastNextFollower, mLastBranchFollower, mLastPasser;

    /**
     * Path-count snapshots taken with the vehicles above. If a vehicle's count no longer matches,
     * its getter returns null instead of that vehicle.
     */
    private int mLastNextFollowerDrives, mLastBranchFollowerDrives, mLastPasserDrives;

    // traffic light stuff
    private Vector2 mLightPosition;
    private float mLightRotation;
    private TextureRegion mTrafficLightGlow, mTrafficLightGlowGreen;
    private boolean mLightUp, mLightLeft, mLightRight;

    private boolean mIsMergeNode = false;
    private PathVehicle mMergeFollower, mMergeWaiter;

    private String mPassEvent = null, mStopEvent = null, mStartEvent = null;
    private String[] mListenEvents = null;
    private boolean mLockedPath = false;
    private boolean mDisplayPath = false;
    private boolean mStartSpawn = false;
    private float mSpeedLimit = 3f;

    private String mNeededFlag;
    private String mIndicatorFlag;
    private HighlightArrow mRageIndicator;
    private boolean mVehVisibile;

    // draw stuff
    private float mPathRenderLength1 = 0, mPathRenderAngle1 = 0;
    private float mPathRenderLength2 = 0, mPathRenderAngle2 = 0;
    /**
     * Reused visited list for drawPaths, kept as a field so no new list is allocated each frame.
     */
    private final List<PathNode> mTraversedSources = new ArrayList<PathNode>();

    public PathNode(PathEventListener listener, int posX, int posY)
    {
        super(posX, posY);
        mListener = listener;
        x = posX;
        y = posY;
    }

    public final float getX()
    {

        return x;
    }

    public final float getY()
    {

        return y;
    }

    @Override public final void update(float aTime)
    {
    }

    @Override public final int getLayer()
    {
        // 640 includes the 0x200 bit, so a light node is asked for both glow passes that draw
        // handles.
        return mIsLight ? 640 : 0;
    }

    /**
     * With flag 0x200 it draws a translucent halo. Otherwise it draws the light housing and then
     * the glow rotated to face the lane. Both are centred on the light position using half the
     * region height, for example an offset of 16 for a 32-pixel region.
     */
    @Override public final void draw(Batch batch, int aFlags, float aAlpha)
    {
        if ((aFlags & 0x200) != 0) {
            int dimWH = extraLightRegion.getRegionHeight() / 2;
            if (mIsRed)
                batch.setColor(1f, 0f, 0f, 0.4f);
            else
                batch.setColor(0f, 1f, 0f, 0.4f);

            batch.draw(extraLightRegion, mLightPosition.x - dimWH, mLightPosition.y - dimWH);
        } else {
            int dimWH = tlRegion.getRegionHeight() / 2;
            batch.draw(tlRegion, mLightPosition.x - dimWH, mLightPosition.y - dimWH);
            if (mIsRed)
                batch.setColor(1f, 0f, 0f, 1f);
            else
                batch.setColor(0f, 1f, 0f, 1f);
            // The origin at dimWH, dimWH makes the glow rotate about its centre.
            batch.draw(mIsRed ? mTrafficLightGlow : mTrafficLightGlowGreen, mLightPosition.x - dimWH,
                    mLightPosition.y - dimWH, dimWH, dimWH, mTrafficLightGlow.getRegionWidth(), mTrafficLightGlow.getRegionHeight(),
                    1f, 1f, mLightRotation);
        }
    }

    /**
     * Sets the parent of the node
     */
    public final void setParent(TrafficSource aSource)
    {
        mParent = aSource;
    }

    /**
     * The parent traffic source of this node, may be null
     */
    public final TrafficSource getParent()
    {
        return mParent;
    }

    /**
     * All four walks share one visited list, so a node reached from several directions is drawn
     * only once.
     */
    public final void drawPaths(Batch batch, int aFlags)
    {
        mTraversedSources.clear();
        drawPathSegment(mTraversedSources, batch, aFlags, this, mNextNode, true);
        drawPathSegment(mTraversedSources, batch, aFlags, this, mBranchNode, true);
        drawPathSegment(mTraversedSources, batch, aFlags, mPrevNode, this, false);
        drawPathSegment(mTraversedSources, batch, aFlags, mAltPrevNode, this, false);
    }

    /**
     * Recursive algorithm to traverse a path segment without duplicaitons
     */
    private void drawPathSegment(List<PathNode> aTraversedSources, Batch batch, int aFlags, PathNode aCurrentSource, PathNode aTargetNode, boolean aDirection)
    {
        // Walks one chain in a loop and recurses into the other. Forward, it draws source to
        // target, recurses down the target's next chain and loops along the target's branch.
        // Backward, it recurses up the source's previous chain and loops along its alternative
        // previous chain.
        PathNode currentSource = aCurrentSource;
        PathNode targetNode = aTargetNode;
        while (currentSource != null && targetNode != null) {
            if (((currentSource.mLayer == 0 && (aFlags & 2) != 0) || (currentSource.mLayer == 1 && (aFlags & 8) != 0) || (currentSource.mLayer == 2 && (aFlags & 0x20) != 0))) {
                // draw the line towards the target
                if (currentSource.mNextNode == targetNode)
                    batch.draw(TextureAssets.getInstance().whiteBlock, currentSource.x - 1, currentSource.y - 1, 1, 3, -currentSource.mPathRenderLength1 - 1, 6, 1, 1, currentSource.mPathRenderAngle1);

                else if (currentSource.mBranchNode == targetNode)
                    batch.draw(TextureAssets.getInstance().whiteBlock, currentSource.x - 1, currentSource.y - 1, 1, 3, -currentSource.mPathRenderLength2 - 1, 6, 1, 1, currentSource.mPathRenderAngle2);
            }
            // go one step further.
            if (aDirection) {
                // Forward walks mark targets and backward walks mark sources, so the starting node
                // itself is not marked on a forward walk.
                if (aTraversedSources.contains(targetNode))
                    return;
                aTraversedSources.add(targetNode);
            } else {
                if (aTraversedSources.contains(currentSource))
                    return;
                aTraversedSources.add(currentSource);
            }

            if (aDirection) {
                // recurse along the next path, continue along the branch
                drawPathSegment(aTraversedSources, batch, aFlags, targetNode, targetNode.mNextNode, true);
                PathNode newBranch = targetNode.mBranchNode;
                currentSource = targetNode;
                targetNode = newBranch;
            } else {
                // recurse along the previous path, continue along the alternative previous one
                drawPathSegment(aTraversedSources, batch, aFlags, currentSource.mPrevNode, currentSource, false);
                PathNode newAltPrev = currentSource.mAltPrevNode;
                targetNode = currentSource;
                currentSource = newAltPrev;
            }
        }

    }

    public final boolean isStopIndicators()
    {
        return mStopIndicators;
    }

    public final boolean isStopIndicatorsFlip()
    {
        return mStopIndicatorsFlip;
    }

    /**
     * Renderes a proper set of branches from this PathNode, ie a graph traversal
     */
    public final void drawBranches(Batch batch, int aFlags)
    {
        // Draws thinner lines than drawPaths. It descends into a next node or follows a branch
        // node only when that node's previous link points back here. A node with several parents
        // is therefore drawn only from the first one that linked to it.
        PathNode current = this;
        while (true) {
            if (((current.mLayer == 0 && (aFlags & 2) != 0) || (current.mLayer == 1 && (aFlags & 8) != 0) || (current.mLayer == 2 && (aFlags & 0x20) != 0))) {

                if (current.mNextNode != null)
                    batch.draw(TextureAssets.getInstance().whiteBlock, current.x - 1, current.y - 1, 1, 2, -current.mPathRenderLength1 - 0.5f, 4, 1, 1, current.mPathRenderAngle1);

                if (current.mBranchNode != null) {
                    batch.draw(TextureAssets.getInstance().whiteBlock, current.x - 1, current.y - 1, 1, 2, -current.mPathRenderLength2 - 0.5f, 4, 1, 1, current.mPathRenderAngle2);
                }
            }

            // only continue if this came from "us", otherwise the other node has more stuff to draw!
            if (current.mNextNode != null && current.mNextNode.mPrevNode == current)
                current.mNextNode.drawBranches(batch, aFlags);

            if(current.mBranchNode != null && current.mBranchNode.mPrevNode == current)
                current = current.mBranchNode;
            else
                break;
        }
    }

    @Override public final void drawShapes(ShapeRenderer shapes)
    {
    }

    /**
     * Every key falls back to a default when absent. This must run before linking so setPrevNode
     * sees the light flag.
     */
    public final void loadConfig(DefaultMap aCfg)
    {

        mCanCrash = aCfg.getBooleanOrDefault("isConf", false);
        mIsLight = aCfg.getBooleanOrDefault("light", false);
        // a light starts red
        if (mIsLight)
            mIsRed = true;
        mIsStopSign = aCfg.getBooleanOrDefault("isStopNode", false);
        mMaxAimOffset = aCfg.getIntOrDefault("aimOff", 0);
        mIndicatorMask = aCfg.getIntOrDefault("indMask", 0);
        mBranchMask = aCfg.getIntOrDefault("branchMask", 0);
        mIndicatorState = aCfg.getIntOrDefault("indState", 0);
        mIndicatorChance = aCfg.getFloatOrDefault("indChance", 0f);
        mAcceptsIndicator = aCfg.getIntOrDefault("indAcc", 0);

        mLayer = aCfg.getIntOrDefault("layer", 0);
        mStopTime = aCfg.getFloatOrDefault("stop", 0f);
        mPassEvent = aCfg.getStringOrDefault("pevent", null);
        mStartEvent = aCfg.getStringOrDefault("stevent", null);
        mStopEvent = aCfg.getStringOrDefault("sevent", null);
        mStopMask = aCfg.getIntOrDefault("stopMask", 0);
        mStopIndicators = aCfg.getBooleanOrDefault("stopIndicators", false);
        mStopIndicatorsFlip = aCfg.getBooleanOrDefault("stopIndicatorsFlip", false);
        mIsMergeNode = aCfg.getBooleanOrDefault("merge", false);
        mDisplayPath = aCfg.getBooleanOrDefault("displayPath", false);

        mStartSpawn = aCfg.getBooleanOrDefault("startSpawn", false);

        mSpeedLimit = aCfg.getFloatOrDefault("speedLimit", 3f);

        mLightUp = aCfg.getBooleanOrDefault("lightUp", false);
        mLightLeft = aCfg.getBooleanOrDefault("lightLeft", false);
        mLightRight = aCfg.getBooleanOrDefault("lightRight", false);

        mNeededFlag = aCfg.getStringOrDefault("neededFlag", null);
        mIndicatorFlag = aCfg.getStringOrDefault("indicatorFlag", null);

        // Defaults to true, unlike the other boolean keys.
        mVehVisibile = aCfg.getBooleanOrDefault("vehVisibile", true);

        if (mIsLight) {
            // The static builder is reset first because every node reuses it.
            tmpBuilder.setLength(0);
            tmpBuilder.append("tlg");
            // Suffixes are added in left, forward, right order. lightLeft with lightRight gives
            // "tlglr" and "tlglrgreen".
            if (mLightLeft)
                tmpBuilder.append("l");
            if (mLightUp)
                tmpBuilder.append("f");
            if (mLightRight)
                tmpBuilder.append("r");
            String glowName = tmpBuilder.toString();

            mTrafficLightGlow = TextureAssets.getInstance().getRegion(glowName);
            mTrafficLightGlowGreen = TextureAssets.getInstance().getRegion(glowName + "green");
        }

        String listen = aCfg.getStringOrDefault("lievent", null);
        if (listen != null) {
            // The checks below search the whole raw string for a substring, not the split names.
            // Any entry containing "busStop" starts the path locked, and any containing "green"
            // starts it red.
            mListenEvents = listen.split(",");
            if (listen.contains("busStop"))
                mLockedPath = true;
            if (listen.contains("green"))
                mIsRed = true;

        }

    }

    /**
     * Returns false if this merge node makes the requester wait, else true
     */
    public final boolean requestMerge(PathVehicle aRequester)
    {

        // Nodes that are not merge nodes, and the vehicle already holding the merge, always pass.
        if (!mIsMergeNode || aRequester == mMergeFollower)
            return true;

        // Trace: A asks on a free node and becomes follower. B asks next, becomes waiter and gets
        // false. C asks, gets false and is not queued. After releaseMerge(A), B asks and the
        // condition no longer holds, so B becomes follower and the waiter slot empties.
        if (mMergeFollower != null || (mMergeWaiter != null && aRequester != mMergeWaiter)) {
            // queue the requester as waiter if no one is waiting yet
            if (mMergeWaiter == null && aRequester.leftNeighbor != mMergeFollower) {
                mMergeWaiter = aRequester;
                if (mZipperNode != null)
                    mZipperNode.mMergeWaiter = mMergeWaiter;
            }

            return false;
        }

        // The grant is copied to the zipper partner so both lanes of a zipper merge share one
        // lock.
        mMergeFollower = aRequester;
        mMergeWaiter = null;
        if (mZipperNode != null) {
            mZipperNode.mMergeFollower = mMergeFollower;
            mZipperNode.mMergeWaiter = mMergeWaiter;
        }
        return true;
    }

    /**
     * Releases the merge lock with this follower, ie he is no longer following us.
     */
    public final void releaseMerge(PathVehicle aRequester)
    {
        // Each role held by the vehicle is cleared here and on the zipper partner.
        if (mMergeWaiter == aRequester) {
            mMergeWaiter = null;
            if (mZipperNode != null)
                mZipperNode.mMergeWaiter = null;
        }
        if (mMergeFollower == aRequester) {
            mMergeFollower = null;
            if (mZipperNode != null)
                mZipperNode.mMergeFollower = null;
        }
    }

    public final boolean isStartSpawn()
    {
        return mStartSpawn;
    }

    public final float getSpeedLimit()
    {
        return mSpeedLimit;
    }

    public final int getMaxAimOffset()
    {
        return mMaxAimOffset;
    }

    /**
     * Automatically also adds the opposite connection !
     */
    public final void setNextNode(PathNode aNode)
    {
        // aNode must be non-null. The target's first incoming link becomes its previous node and
        // any later one its alternative. The angle and length are taken from target to this node,
        // which drawPaths relies on.
        mNextNode = aNode;
        mNextNode.setPrevNode(this);
        tmpVector2.set(this);
        tmpVector2.sub(aNode);
        mPathRenderAngle1 = tmpVector2.angleDeg();
        mPathRenderLength1 = tmpVector2.len();

    }

    public final void setBranchNode(PathNode aNode)
    {
        mBranchNode = aNode;
        mBranchNode.setPrevNode(this);

        tmpVector2.set(this);
        tmpVector2.sub(aNode);
        mPathRenderAngle2 = tmpVector2.angleDeg();
        mPathRenderLength2 = tmpVector2.len();
    }

    /**
     * A later caller overwrites any earlier alternative previous node.
     */
    private void setPrevNode(PathNode aNode)
    {
        // only used by nodes pointing at us
        if (mPrevNode == null) {
            mPrevNode = aNode;
            // For a light fed from (0,0) at (100,0), the rotation is 0+90 = 90. The light is
            // placed 26 units back toward the previous node, at (74,0).
            if (mIsLight && mPrevNode != null) {
                tmpVector.set(this);
                tmpVector.sub(mPrevNode);
                mLightRotation = tmpVector.angleDeg();
                mLightRotation += 90;
                tmpVector.set(mPrevNode);
                tmpVector.sub(this);

                tmpVector.setLength(26);
                mLightPosition = new Vector2(tmpVector);
                mLightPosition.add(x, y);
            }
        } else
            mAltPrevNode = aNode;

    }

    public final void linkZipper(PathNode aZipperNode)
    {
        // Linking is two-way. Both nodes then mirror merge state and last passers onto each other.
        mZipperNode = aZipperNode;
        mZipperNode.mZipperNode = this;
    }

    public final PathNode getNextNode()
    {
        return mNextNode;
    }

    public final PathNode getBranchNode()
    {
        return mBranchNode;
    }

    public final PathNode getPrevNode()
    {
        return mPrevNode;
    }

    /**
     * Returns the previous follower that used path 1, if its still alive, else null.
     */
    public final PathVehicle getLastNextFollower()
    {
        // The vehicle is returned only if its path count still matches the one recorded when it
        // passed.
        return mLastNextFollower != null && mLastNextFollower.getPathCount() == mLastNextFollowerDrives ? mLastNextFollower : null;
    }

    /**
     * Returns the previous follower that used path 2, if its still alive, else null.
     */
    public final PathVehicle getLastBranchFollower()
    {
        return mLastBranchFollower != null && mLastBranchFollower.getPathCount() == mLastBranchFollowerDrives ? mLastBranchFollower : null;
    }

    /**
     * Returns the previous follower that used us, if its still alive, else null.
     */
    public final PathVehicle getLastPasser()
    {
        return mLastPasser != null && mLastPasser.getPathCount() == mLastPasserDrives ? mLastPasser : null;
    }

    public final Vector2 getLightPosition()
    {
        return mLightPosition;
    }

    /**
     * Returns the next node that an agent was assigned to follow
     */
    public final PathNode passFollower(PathVehicle aFollower, PathNode aSource)
    {
        // The steps run in order: events, merge release, indicators, vehicle flags, last-passer
        // record, then route choice. The route step reads the follower's signals, which the
        // indicator step may have just set.
        int laneMask = aFollower.getLaneMask();
        // The sender here is the follower's lane mask, boxed as an Integer, not the vehicle.
        if ((mIsLight || mIsStopSign) && aFollower.isClear())
            mListener.onEvent("pass", aFollower.getLaneMask());

        // A node with no incoming links is a spawn point.
        if (mPrevNode == null && mAltPrevNode == null)
            mListener.onEvent("spawn", aFollower);

        if (mIsMergeNode)
            releaseMerge(aFollower);

        // update indicator, if the follower drove on the indicator lane.
        if ((mIndicatorMask & laneMask) != 0 && (mNeededFlag == null || mNeededFlag.equals(aFollower.getName()))) {
            // Above 1 the roll may override an existing signal. Otherwise only followers with no
            // signal and no name get one, as the empty statement below skips named followers.
            if (mIndicatorChance > 1) {
                if (Math.random() < (mIndicatorChance - 1)) {
                    aFollower.setSignalLeft(mIndicatorState == 1);
                    aFollower.setSignalRight(mIndicatorState == 2);
                    if (mIndicatorFlag != null)
                        aFollower.setName(mIndicatorFlag);
                }
            } else if (!(aFollower.signalLeft || aFollower.signalRight)) {
                // ignored on name check
                if (aFollower.getName() != null)
                    ;
                else if (Math.random() < mIndicatorChance) {
                    aFollower.setSignalLeft(mIndicatorState == 1);
                    aFollower.setSignalRight(mIndicatorState == 2);
                    if (mIndicatorFlag != null)
                        aFollower.setName(mIndicatorFlag);
                }
            }
        }

        // The next three calls copy node settings onto each vehicle that passes.
        aFollower.setHalted(mCanCrash);

        aFollower.setInteractive(mVehVisibile);

        aFollower.setPriority(mLayer);

        if (mPassEvent != null && mListener != null) {
            mListener.onEvent(mPassEvent, aFollower);
        }

        // The last passer is recorded whichever path is chosen, and also on the zipper partner.
        mLastPasser = aFollower;
        mLastPasserDrives = aFollower.getPathCount();
        if (mZipperNode != null) {
            mZipperNode.mLastPasser = mLastPasser;
            mZipperNode.mLastPasserDrives = mLastPasserDrives;
        }

        PathNode next = null;
        // figure out which branch the follower is taking
        if (aSource == mNextNode) {
            mLastNextFollower = aFollower;
            mLastNextFollowerDrives = aFollower.getPathCount();
            next = mNextNode;
        } else if (mBranchNode != null && aSource == mBranchNode) {
            mLastBranchFollower = aFollower;
            mLastBranchFollowerDrives = aFollower.getPathCount();
            next = mBranchNode;
        } else if (mBranchNode != null && (mBranchMask & laneMask) != 0 && ((mAcceptsIndicator == 0 && Math.random() > 0.50) || (mAcceptsIndicator == 1 && aFollower.signalLeft) || (mAcceptsIndicator == 2 && aFollower.signalRight))) {
            mLastBranchFollower = aFollower;
            mLastBranchFollowerDrives = aFollower.getPathCount();
            next = mBranchNode;
        } else {
            mLastNextFollower = aFollower;
            mLastNextFollowerDrives = aFollower.getPathCount();
            // The zipper partner records this follower as its branch follower, pairing this node's
            // main path with the partner's branch.
            if (mZipperNode != null) {
                mZipperNode.mLastBranchFollower = mLastNextFollower;
                mZipperNode.mLastBranchFollowerDrives = mLastNextFollowerDrives;
            }
            next = mNextNode;
        }

        return next;
    }

    /**
     * Returns true if this node has a branch
     */
    public final boolean hasBranch()
    {
        return mBranchNode != null;
    }

    /**
     * Removes the agents from follow path 1 and 2
     */
    public final void clearFollower(PathVehicle aFollower)
    {
        // Each slot that holds the vehicle is cleared.
        if (mLastNextFollower == aFollower)
            mLastNextFollower = null;
        if (mLastBranchFollower == aFollower)
            mLastBranchFollower = null;
    }

    public final int getStopMask()
    {
        return mStopMask;
    }

    public final void setRed(boolean aRed)
    {
        mIsRed = aRed;
    }

    public final boolean isRed()
    {

        return mIsRed;
    }

    public final boolean isStopSign()
    {

        return mIsStopSign;
    }

    public final boolean isLight()
    {

        return mIsLight;
    }

    public final float getStopTime()
    {
        return mStopTime;
    }

    public final void fireStopEvent()
    {
        if (mStopEvent != null && mListener != null)
            mListener.onEvent(mStopEvent, null);
    }

    public final void fireStartEvent()
    {
        if (mStartEvent != null && mListener != null)
            mListener.onEvent(mStartEvent, null);
    }

    public final boolean hasListenEvents()
    {
        return mListenEvents != null;
    }

    public final boolean isLockedPath()
    {
        return mLockedPath;
    }

    public final boolean hasRageIndicator()
    {
        return mRageIndicator != null;
    }

    public final void setRageIndicator(HighlightArrow aRageIndicator)
    {
        mRageIndicator = aRageIndicator;
    }

    public final HighlightArrow getRageIndicator()
    {
        return mRageIndicator;
    }

    public final void setPedCrossingIcon(GlowingImage aPedCrossingIcon)
    {
        mPedCrossingIcon = aPedCrossingIcon;
    }

    public final GlowingImage getPedCrossingIcon()
    {
        return mPedCrossingIcon;
    }

    /**
     * Only event names listed exactly in the config act, and only the first match is used. Its
     * prefix decides the action: for example, with "green1,red1", the event "green1" clears red. A
     * matched name with none of the four prefixes changes nothing.
     */
    @Override public final void onEvent(String aEvent, Object aObject)
    {
        // listen for events
        if (hasListenEvents()) {
            for (int i = 0; i < mListenEvents.length; i++) {
                if (aEvent.equals(mListenEvents[i])) {
                    if (aEvent.startsWith("busStart")) {
                        mLockedPath = true;
                    } else if (aEvent.startsWith("busStop")) {
                        mLockedPath = false;
                    } else if (aEvent.startsWith("green")) {
                        mIsRed = false;
                    } else if (aEvent.startsWith("red")) {
                        mIsRed = true;
                    }
                    break;
                }
            }
        }

    }
}
