package se.ralnora.shadowtree.lanes.view.ingame;

/**
 * Element type of the path drawer list in LaneModel, which is only ever cleared.
 */
public final class PathDrawer {
}
