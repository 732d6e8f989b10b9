/*
 * A single instance is shared by every button of a LevelSelectPanel. A click is turned into a
 * button index by scanning the panel's array for the listening actor, and nothing happens while no
 * listener is set.
 */
package se.ralnora.shadowtree.lanes.levelselect;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class LevelClickListener extends ClickListener {
    final LevelSelectPanel panel;

    LevelClickListener(LevelSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (panel.listener != null) {
            for (int i = 0; i < panel.buttons.length; i++) {
                if (panel.buttons[i] == event.getListenerActor()) {
                    panel.listener.onSelect(i);
                    return;
                }
            }
        }
    }
}
