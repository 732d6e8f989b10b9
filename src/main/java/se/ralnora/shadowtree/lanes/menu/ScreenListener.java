/*
 * Callback through which AboutScreen passes a clicked link's URL on as a command.
 */
package se.ralnora.shadowtree.lanes.menu;

public interface ScreenListener {
    void onMessage(String command);
}
