/*
 * Turns touches on the lane board into game actions and keeps the board's zoom and position in
 * range. Input arrives through TouchInputListener on the overlay. It either handles a touch
 * directly or forwards it to a GestureDetector that drives GestureController. Both paths call back
 * into selectNearestTarget, focusNearestNode, the toMap conversions and clampCamera here. The
 * selection state (selectedNodes, targeting, startRed) lasts for one touch-and-drag and is cleared
 * by the listeners before each new selection. The shared roundState decides which action a touch
 * gets.
 */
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

public final class TouchController
{
    private final ClickListener touchListener = new TouchInputListener(this);
    private final LaneModel model;
    private final Vector2 tmpVector = new Vector2();
    /**
     * The red state of the first light hit in the current selection. Each newly added light is set
     * to its opposite, so a drag starting on a red light turns every light it crosses to not red.
     */
    private boolean startRed;
    /**
     * nearestNode and nearestDistance are scratch state for one focusNearestNode pass. nearestNode is
     * cleared again when the pass ends.
     */
    private PathNode nearestNode = null;
    private float nearestDistance = 0;

    GameSettings settings;
    final LaneScreen view;
    /**
     * Lights already switched in this selection. The list keeps a light from toggling twice in one
     * drag, and while it is non-empty vehicles and signals are left out of the search.
     */
    final List<PathNode> selectedNodes;
    /**
     * True while a drag may keep picking lights. It is set after a light or an empty hit and
     * cleared after a vehicle or signal.
     */
    boolean targeting;
    /**
     * Read on every touch to choose between selecting (state 0) and focusing (states 3 and 4).
     */
    final IntHolder roundState;
    final GestureDetector gestureDetector;

    //region Input processing
    public TouchController(LaneModel model, LaneScreen view, IntHolder roundState)
    {
        // The camera is reset last, after view is assigned, because resetCamera reads it.
        settings = GameSettings.getInstance();
        selectedNodes = new ArrayList<>();
        targeting = false;
        gestureDetector = new GestureDetector(new GestureController(this));
        this.model = model;
        this.view = view;
        this.roundState = roundState;
        view.getOverlay().addListener(touchListener);
        view.getTiltIndicator().addListener(new ControllerResetListener(this));
        view.setListener(new ResetListener(this));
        resetCamera();
    }

    /**
     * Only the node trees of active traffic sources are searched. The best node across all of them
     * goes to setFocusNode. With no active source the focus is left unchanged.
     */
    final void focusNearestNode(float x, float y)
    {
        List<TrafficSource> list = model.getPaths();
        for (int i = 0; i < list.size(); i++)
        {
            if(list.get(i).isActive())
            {
                findNearest(list.get(i).getHead(), x, y);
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
        // The first node visited seeds the search with its straight distance, without the
        // projection applied to later nodes.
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

            if (node.getNextNode() != null)
            {
                tmpVector.set(node.getNextNode());
                tmpVector.sub(node);

                if(sP<tmpVector.len())
                {
                    // Projects the touch onto the segment towards the next node at distance sP
                    // from this node. With sP 30 on a segment 100 long, the point lies 30 units
                    // along it, and the touch's distance to that point is compared. After the
                    // seed, a node with no next node, or with a segment shorter than sP, is never
                    // chosen.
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



        // Descends only where the child's prevNode points back to this node, so a node reachable
        // from two parents is walked only from its recorded predecessor.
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
    final void selectNearestTarget(float x, float y)
    {
        List<PathNode> list = model.getPathNodes();
        PathNode light = null;
        float bestDistance = 0.0F;
        for (int i = 0; i < list.size(); i++)
        {
            float distance = list.get(i).getLightPosition().dst(x, y);
            // By operator precedence this reads (light == null && distance < 150) || distance <
            // bestDistance. While bestDistance is still 0, only the 150 radius can seed a light.
            // After that, only a strictly closer light replaces it.
            if (light == null && distance < 150F || distance < bestDistance)
            {
                light = list.get(i);
                bestDistance = distance;
            }
        }

        PathVehicle vehicle = null;
        SignalIndicator signal = null;
        // Vehicles and signals are candidates only while no light is selected yet. bestDistance carries the
        // best distance across all kinds.
        if (selectedNodes.size() == 0)
        {
            for (int j = 0; j < model.getVehicles().size(); j++)
            {
                PathVehicle candidate = model.getVehicles().get(j);
                // Only vehicles that are stopping or yielding can be picked.
                if (!candidate.isStopping() && !candidate.isYielding())
                    continue;
                float distance = candidate.getLookAhead().dst(x, y);
                // A vehicle seeds the pick within 150 when nothing has been picked yet. After that
                // any strictly closer vehicle wins and clears the light, so a light at 120
                // followed by a vehicle at 90 leaves the vehicle.
                if (vehicle == null && light == null && distance < 150F)
                {
                    vehicle = candidate;
                    bestDistance = distance;
                    continue;
                }
                if (distance < bestDistance)
                {
                    vehicle = candidate;
                    light = null;
                    bestDistance = distance;
                }
            }

            for (int k = 0; k < model.getSignalIndicators().size(); k++)
            {
                SignalIndicator indicator = model.getSignalIndicators().get(k);
                for (int l = 0; l < indicator.getCellCount(); l++)
                {
                    float distance = indicator.getCell(l).dst(x, y);
                    // Signals seed only within 80 and only when nothing else has been picked.
                    // Every cell of an indicator is tested, and a closer cell overrides both the
                    // light and the vehicle.
                    if (vehicle == null && light == null && signal == null && distance < 80F)
                    {
                        signal = indicator;
                        vehicle = null;
                        bestDistance = distance;
                        continue;
                    }
                    if (distance < bestDistance)
                    {
                        signal = indicator;
                        vehicle = null;
                        light = null;
                        bestDistance = distance;
                    }
                }

            }

        }
        // At most one of light, vehicle and signal is non-null here.
        if (light != null)
        {
            targeting = true;
            if (selectedNodes.size() == 0)
                startRed = light.isRed();
            if (!selectedNodes.contains(light))
            {
                light.setRed(!startRed);
                selectedNodes.add(light);
            }
        }
        else if (vehicle != null)
        {
            vehicle.reset();
            targeting = false;
        }
        else if (signal != null)
        {
            signal.setOn(!signal.isOn());
            targeting = false;
        }
        else
        {
            // When nothing is near, targeting stays on so that a drag from empty space can still
            // reach a light.
            targeting = true;
        }
    }
    //endregion

    //region Camera control

    final float toMapX(float x, float y)
    {
        // Inverts the board transform by subtracting the board offset and dividing by the scale.
        // In portrait, touch x 400 with board x -200 and scale 2 gives map x 300. In landscape the
        // axes swap and map x comes from screen y.
        float mapX;
        if (view.getWidth() > view.getHeight())
            mapX = (y - view.getBoard().getY()) / view.getBoard().getScaleY();
        else
            mapX = (x - view.getBoard().getX()) / view.getBoard().getScaleX();
        return mapX;
    }

    /**
     * In landscape map y is the negated screen x offset over getScaleX().
     */
    final float toMapY(float x, float y)
    {
        float mapY;
        if (view.getWidth() > view.getHeight())
            mapY = -(x - view.getBoard().getX()) / view.getBoard().getScaleX();
        else
            mapY = (y - view.getBoard().getY()) / view.getBoard().getScaleY();
        return mapY;
    }

    public final void resetCamera()
    {
        // The scale is set before clamping because clampCamera reads the new scaled size.
        view.getBoard().setScale(1.0F);
        clampCamera(0.0F, 0.0F);
    }

    // Keeps the road covering the 720x1200 view; in landscape the road is turned
    final void clampCamera(float x, float y)
    {
        // The sizes are taken after scaling. In landscape the scaled height bounds x and the
        // scaled width bounds y.
        float height = view.getBoard().getHeight();
        float scaledHeight = view.getBoard().getScaleY() * height;
        float width = view.getBoard().getWidth();
        float scaledWidth = view.getBoard().getScaleX() * width;
        // Landscape ends with x within [1200, scaledHeight] and y within [720 - scaledWidth, 0].
        // E.g. scaledHeight 2400 keeps x between 1200 and 2400.
        if (view.getWidth() > view.getHeight())
        {
            float left = x - scaledHeight;
            if (left > 0.0F)
                left = 0.0F;
            else
            if (left + scaledHeight < 1200.0F)
                left = 1200.0F - scaledHeight;
            if (y > 0.0F)
                y = 0.0F;
            else
            if (y + scaledWidth < 720.0F)
                y = 720.0F - scaledWidth;
            // Converts the clamped left edge back into the x value passed to setPosition.
            x = left + scaledHeight;
        } else
        {
            // Portrait keeps both within [view - scaled, 0]. E.g. scaledWidth 1440 keeps x between
            // -720 and 0.
            if (x > 0.0F)
                x = 0.0F;
            else
            if (x + scaledWidth < 720.0F)
                x = 720.0F - scaledWidth;
            if (y > 0.0F)
                y = 0.0F;
            else
            if (y + scaledHeight < 1200.0F)
                y = 1200.0F - scaledHeight;
        }
        // Zoom, pinch and resetCamera all position the board through this call.
        view.getBoard().setPosition(x, y);
    }
    //endregion
}
