package se.ralnora.shadowtree.lanes.assets;

/**
 * Notified when the game board is laid out for a new screen orientation.
 */
public interface LaneListener {

    /**
     * Takes no arguments; implementations read any needed state elsewhere.
     */
    void onBoardRotated();

}
