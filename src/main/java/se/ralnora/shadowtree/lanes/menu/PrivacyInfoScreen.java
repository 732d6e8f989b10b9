/*
 * Shows the privacy text in a tinted scrollable box under a header. The box is sized to the text
 * but capped so cursorY ends no further than 600. The panel closes with a double divider and takes
 * the final cursorY as its height. It follows the same steps as the consent screen, without the
 * answer buttons.
 */
package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.controlled.Strings;

public final class PrivacyInfoScreen extends InfoPanel {

    public PrivacyInfoScreen() {

        addHeader("Privacy Information");


        // *** Privacy info label ***

        final float scrollTop = cursorY;

        final Image background = new Image(TextureAssets.getInstance().whiteBlock);
        background.setColor(TextureAssets.darkTealTranslucent);
        background.setSize(getWidth(), 0);
        background.setPosition((getWidth() - background.getWidth()) / 2, cursorY);
        addActor(background);

        final Group labelGroup = new Group();
        final Table table = new Table();
        table.top();
        table.setLayoutEnabled(false);
        table.addActor(labelGroup);

        final ScrollPane scrollPane = new ScrollPane(table);
        scrollPane.setPosition(0, cursorY);
        scrollPane.setSize(getWidth(), 400);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setOverscroll(false, false);
        addActor(scrollPane);

        // Text height plus padding above and below
        final float y = addLabel(labelGroup, 10, 4, TextureAssets.getInstance().labelStyle6, Strings.get("privacy")) + 10 + 10;

        labelGroup.setHeight(y);

        // Long text keeps the box ending at 600 and scrolls inside it; short text shrinks the box
        // to fit.
        cursorY = Math.min(y + scrollTop, 600);
        background.setHeight(cursorY - scrollTop);
        scrollPane.setSize(background.getWidth(), background.getHeight());
        // Recomputes the scroll range before setting percent 1, then snaps the view there without
        // animation.
        scrollPane.layout();
        scrollPane.setScrollPercentY(1.0f);
        scrollPane.updateVisualScroll();


        // *** Finish up ***

        addDoubleDivider();

        // Set after the divider is added, so any advance it makes to cursorY is counted.
        setHeight(cursorY);
    }
}
