/*
 * Turns clicks on the selector's previous and next buttons and its page indicator dots into page
 * changes. One shared instance is attached to all of them, so the actor the event was delivered to
 * decides the action.
 */
package se.ralnora.shadowtree.lanes.levelselect;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class LevelSelectorClickListener extends ClickListener {
    
    final LevelSelector screen;
    
    LevelSelectorClickListener(final LevelSelector screen) {
        this.screen = screen;
    }
    
    @Override
    public void clicked(final InputEvent event, final float x, 
            final float y) {
        final Actor target = event.getListenerActor();
        if (target == screen.nextButton) {
            screen.nextPage();
        } else if (target == screen.prevButton) {
            screen.previousPage();
        } else {
            // Dot i opens page i of the current set. There are as many dots as the largest set has
            // pages, so selectPage ignores indices past a smaller set's end.
            for (int i = 0; i < screen.pageIndicators.length; i++) {
                if (target == screen.pageIndicators[i]) {
                    screen.selectPage(screen.pages, i); return;
                }
            }
        }
    }
}
