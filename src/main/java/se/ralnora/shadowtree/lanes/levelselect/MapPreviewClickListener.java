/*
 * Reports the clicked tile's level to its page's listener, if one is set. The listener is read at
 * click time, so later setListener calls take effect immediately.
 */
package se.ralnora.shadowtree.lanes.levelselect;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MapPreviewClickListener extends ClickListener {
    
    final MapPreviewPage page;
    
    MapPreviewClickListener(final MapPreviewPage page) {
        this.page = page;
    }
    
    @Override
    public void clicked(final InputEvent event, final float x,
            final float y) {
        final MapPreview target = (MapPreview) event.getListenerActor();
        if (page.listener != null) {
            page.listener.onLevelSelected(target.getLevel());
        }
    }
}
