package se.ralnora.shadowtree.lanes.controlled;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.LaneScreen;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.actors.SignalIndicator;
import se.ralnora.shadowtree.lanes.model.pathing.PathNode;
import se.ralnora.shadowtree.lanes.model.pathing.PathVehicle;
import se.ralnora.shadowtree.lanes.model.pathing.TrafficSource;

/**
 * Turns overlay touches into light, node, vehicle or signal selection. It also keeps the road
 * camera inside the view bounds.
 */
public final class TouchController
{
    private final ClickListener touchListener = new TouchInputListener(this);
    private final LaneModel model;
    private final Vector2 tmpVector = new Vector2();
    private boolean startRed;
    /**
     * nearestNode and nearestDistance are scratch state for one selectNodes pass. nearestNode is
     * cleared again when the pass ends.
     */
    private PathNode nearestNode = null;
    private float nearestDistance = 0;

    GameSettings game;
    final LaneScreen stage;
    final List<PathNode> selectedNodes;
    boolean targeting;
    final IntHolder inputState;
    final GestureDetector gestureDetector;

    //region Input processing
    public TouchController(LaneModel lanemodel, LaneScreen lanescreen, IntHolder intholder)
    {
        // The camera is reset last, after stage is assigned, because resetCamera reads it.
        game = GameSettings.getInstance();
        selectedNodes = new ArrayList<>();
        targeting = false;
        gestureDetector = new GestureDetector(new GestureController(this));
        model = lanemodel;
        stage = lanescreen;
        inputState = intholder;
        stage.getOverlay().addListener(touchListener);
        stage.getCarView().addListener(new ControllerResetListener(this));
        stage.setListener(new ResetListener(this));
        resetCamera();
    }

    /**
     * Walks every active path from its head and focuses the nearest node. When no node is found,
     * the focus stays unchanged.
     */
    final void selectNodes(float f, float f1)
    {
        List<TrafficSource> list = model.getPaths();
        for (int i = 0; i < list.size(); i++)
        {
            if(list.get(i).isActive())
            {
                findNearest(list.get(i).getHead(), f, f1);
            }
        }

        if(nearestNode != null)
        {
             model.setFocusNode(nearestNode);
        }
        nearestNode = null;
    }


    //Recursive function to find the node closest to the position (startX, startY)
    //Excludes nodes which are behind the starting point
    private void findNearest(PathNode node, float startX, float startY)
    {
        // The first visited node is taken with its direct distance. Later nodes must pass the
        // segment test below to compete.
        float distance = node.dst(startX, startY);

        if (nearestNode == null) //uninitialized
        {
            nearestNode = node;
            nearestDistance = distance;
        }
        else
        {
            //Calculate if the starting point is in front or behind the node
            tmpVector.set(startX, startY);
            tmpVector.sub(node);
            float sP = tmpVector.len();

            // A node without a next node can win only as the first one visited.
            if (node.getNextNode() != null)
            {
                tmpVector.set(node.getNextNode());
                tmpVector.sub(node);

                if(sP<tmpVector.len())
                {
                    tmpVector.setLength(sP);
                    tmpVector.add(node);
                    float dist = tmpVector.dst(startX, startY);
                    if (dist < nearestDistance) // update nearest node
                    {
                        nearestNode = node;
                        nearestDistance = dist;
                    }
                }
            }
        }



        // Follows a link only when the target names this node as its previous one. A node reached
        // through a link it does not own is not walked from here.
        if (node.getNextNode() != null && node.getNextNode().getPrevNode() == node)  // recursively call findNearest with nextNode and branchNode
        {
            findNearest(node.getNextNode(), startX, startY);
        }

        if (node.getBranchNode() != null && node.getBranchNode().getPrevNode() == node)
        {
            findNearest(node.getBranchNode(), startX, startY);
        }
    }

    // Picks the closest traffic light; while no light is selected yet, a closer waiting vehicle or signal wins
    final void selectNearestTarget(float f, float f1)
    {
        List<PathNode> list = model.getPathNodes();
        PathNode pathnode = null;
        float f2 = 0.0F;
        for (int i = 0; i < list.size(); i++)
        {
            float f3 = list.get(i).getLightPosition().dst(f, f1);
            // A light is taken only within 150 while nothing is chosen. After that any closer
            // light replaces it.
            if (pathnode == null && f3 < 150F || f3 < f2)
            {
                pathnode = list.get(i);
                f2 = f3;
            }
        }

        PathVehicle pathvehicle = null;
        SignalIndicator signalindicator = null;
        // Vehicles and signals are candidates only while no light is selected yet. f2 carries the
        // best distance across all kinds.
        if (selectedNodes.size() == 0)
        {
            for (int j = 0; j < model.getVehicles().size(); j++)
            {
                PathVehicle pathvehicle1 = (PathVehicle)model.getVehicles().get(j);
                // Only vehicles that are stopping or yielding can be picked.
                if (!pathvehicle1.isStopping() && !pathvehicle1.isYielding())
                    continue;
                float f4 = pathvehicle1.getLookAhead().dst(f, f1);
                // The first vehicle within 150 is taken only if no light was found. A vehicle
                // closer than the current best replaces a chosen light.
                if (pathvehicle == null && pathnode == null && f4 < 150F)
                {
                    pathvehicle = pathvehicle1;
                    f2 = f4;
                    continue;
                }
                if (f4 < f2)
                {
                    pathvehicle = pathvehicle1;
                    pathnode = null;
                    f2 = f4;
                }
            }

            for (int k = 0; k < model.getMessages().size(); k++)
            {
                SignalIndicator signalindicator1 = (SignalIndicator)model.getMessages().get(k);
                for (int l = 0; l < signalindicator1.getCellCount(); l++)
                {
                    float f5 = signalindicator1.getCell(l).dst(f, f1);
                    // Signal cells use a smaller radius of 80.
                    if (pathvehicle == null && pathnode == null && signalindicator == null && f5 < 80F)
                    {
                        signalindicator = signalindicator1;
                        pathvehicle = null;
                        f2 = f5;
                        continue;
                    }
                    if (f5 < f2)
                    {
                        signalindicator = signalindicator1;
                        pathvehicle = null;
                        pathnode = null;
                        f2 = f5;
                    }
                }

            }

        }
        if (pathnode != null)
        {
            targeting = true;
            // The first light fixes startRed, and each newly added light is set to its opposite.
            // Dragging from a red light makes every touched light not red.
            if (selectedNodes.size() == 0)
                startRed = pathnode.isRed();
            // Lights already selected are skipped, so dragging back over one does not flip it
            // again.
            if (!selectedNodes.contains(pathnode))
            {
                pathnode.setRed(!startRed);
                selectedNodes.add(pathnode);
            }
        }
        else if (pathvehicle != null)
        {
            pathvehicle.reset();
            // Vehicle and signal taps clear targeting, so drags in the same gesture select nothing
            // more.
            targeting = false;
        }
        else if (signalindicator != null)
        {
            signalindicator.setOn(!signalindicator.isOn());
            targeting = false;
        }
        else
        {
            // With nothing hit, targeting stays on so a drag can still reach a light.
            targeting = true;
        }
    }
    //endregion

    //region Camera control

    final float toMapX(float f, float f1)
    {
        float f2;
        if (stage.getWidth() > stage.getHeight())
            f2 = (f1 - stage.getRoad().getY()) / stage.getRoad().getScaleY();
        else
            f2 = (f - stage.getRoad().getX()) / stage.getRoad().getScaleX();
        return f2;
    }

    /**
     * In landscape map y is the negated screen x offset over getScaleX().
     */
    final float toMapY(float f, float f1)
    {
        float f2;
        if (stage.getWidth() > stage.getHeight())
            f2 = -(f - stage.getRoad().getX()) / stage.getRoad().getScaleX();
        else
            f2 = (f1 - stage.getRoad().getY()) / stage.getRoad().getScaleY();
        return f2;
    }

    /**
     * Zoom goes back to 1 and the position is pinned through the clamp.
     */
    public final void resetCamera()
    {
        stage.getRoad().setScale(1.0F);
        clampCamera(0.0F, 0.0F);
    }

    // Keeps the road covering the 720x1200 view; in landscape the road is turned
    final void clampCamera(float f, float f1)
    {
        float f2 = stage.getRoad().getHeight();
        float scaledHeight = stage.getRoad().getScaleY() * f2;
        float f3 = stage.getRoad().getWidth();
        float scaledWidth = stage.getRoad().getScaleX() * f3;
        // Landscape ends with f within [1200, scaledHeight] and f1 within [720 - scaledWidth, 0].
        // E.g. scaledHeight 2400 keeps f between 1200 and 2400.
        if (stage.getWidth() > stage.getHeight())
        {
            float f4 = f - scaledHeight;
            if (f4 > 0.0F)
                f4 = 0.0F;
            else
            if (f4 + scaledHeight < 1200.0F)
                f4 = 1200.0F - scaledHeight;
            if (f1 > 0.0F)
                f1 = 0.0F;
            else
            if (f1 + scaledWidth < 720.0F)
                f1 = 720.0F - scaledWidth;
            f = f4 + scaledHeight;
        } else
        {
            // Portrait keeps both within [view - scaled, 0]. E.g. scaledWidth 1440 keeps f between
            // -720 and 0.
            if (f > 0.0F)
                f = 0.0F;
            else
            if (f + scaledWidth < 720.0F)
                f = 720.0F - scaledWidth;
            if (f1 > 0.0F)
                f1 = 0.0F;
            else
            if (f1 + scaledHeight < 1200.0F)
                f1 = 1200.0F - scaledHeight;
        }
        stage.getRoad().setPosition(f, f1);
    }
    //endregion
}
