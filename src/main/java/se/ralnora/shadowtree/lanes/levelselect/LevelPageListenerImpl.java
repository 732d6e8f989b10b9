/*
 * Forwards the page index picked in the scroller panel to LevelSelector, which opens that page of
 * its current page set.
 */
package se.ralnora.shadowtree.lanes.levelselect;

final class LevelPageListenerImpl implements IndexSelectListener {
    
    final LevelSelector screen;
    
    LevelPageListenerImpl(final LevelSelector screen) {
        this.screen = screen;
    }
    
    @Override
    public void onSelect(final int index) {
        screen.selectPage(screen.pages, index);
    }
}
