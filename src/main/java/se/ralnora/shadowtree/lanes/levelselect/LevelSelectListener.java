/*
 * Callback that receives the LevelEntry chosen from a level list.
 */
package se.ralnora.shadowtree.lanes.levelselect;

import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;

public interface LevelSelectListener {

    void onLevelSelected(LevelEntry level);

}
