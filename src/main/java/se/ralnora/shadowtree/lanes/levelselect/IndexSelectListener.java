/*
 * Callback that receives the array index of a chosen level button.
 */
package se.ralnora.shadowtree.lanes.levelselect;

public interface IndexSelectListener {
    void onSelect(int index);
}
