/*
 * Builds a changelog panel for every version after lastChangeV up to maxChangeV. Each version
 * shows a title and a body read from the Strings keys changev<N>title and changev<N>. Entries
 * stack in a scrollable Group whose visible area grows with the content until cursorY reaches 600,
 * after which the rest scrolls. A full-width Ok button sits below, and the caller reaches it
 * through getOkButton.
 */
package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.controlled.Strings;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.assets.ui.TextButton;

/**
 * Screen containing changelog information.
 */
public final class ChangelogScreen extends InfoPanel {

    // Buttons
    private final TextButton okButton;

    public ChangelogScreen(int lastChangeV, int maxChangeV) {
        addHeader("Changeslog");

        float startY = this.cursorY;

        // Background
        Image image = new Image(TextureAssets.getInstance().whiteBlock);
        image.setColor(TextureAssets.darkTealTranslucent);
        image.setSize(getWidth(), 0);
        image.setPosition((getWidth() - image.getWidth()) / 2, this.cursorY);
        this.add(image);

        // Scroll pane
        Group wrapperGroup = new Group();
        {
            Table scrollTable = new Table();
            scrollTable.top();
            scrollTable.setLayoutEnabled(false);
            scrollTable.add(wrapperGroup);

            ScrollPane scrollPane = new ScrollPane(scrollTable);
            scrollPane.setPosition(0, this.cursorY);
            scrollPane.setSize(getWidth(), 400);
            scrollPane.setScrollingDisabled(true, false);
            scrollPane.setOverscroll(false, false);
            this.add(scrollPane);

            // Changelog list
            float nextY = 0;
            float padding = 10;

            String text;

            // Version 1 is never listed, because a lastChangeV of 0 or 1 both start at 2. With
            // lastChangeV 3 and maxChangeV 5 the entries are 4 and 5. If maxChangeV is not above
            // the start, the list is empty and nextY ends at 10.
            for (int version = Math.max(1, lastChangeV) + 1; version <= maxChangeV; version++) {
                // Every entry but the first gets a separator bar before its title.
                boolean hasAbove = version > Math.max(1, lastChangeV) + 1;

                nextY += padding;

                if (hasAbove) {
                    // The 30 gap, the 4-high bar and 10 more padding add 44 before each later
                    // entry's title, on top of the leading padding.
                    nextY += 30;

                    Image imageSep;
                    imageSep = new Image(TextureAssets.getInstance().whiteBlock);
                    imageSep.setSize(getWidth() - 20, 4);
                    imageSep.setPosition((getWidth() - imageSep.getWidth()) / 2, nextY);
                    wrapperGroup.addActor(imageSep);
                    nextY += imageSep.getHeight();

                    nextY += padding;
                }

                text = Strings.get("changev" + version + "title");
                nextY += addLabel(wrapperGroup, nextY, 10, TextureAssets.getInstance().labelStyle8, text);

                nextY += padding;

                text = Strings.get("changev" + version);
                // The body is indented 4 and uses the smaller style; addLabel's return value moves
                // nextY on to the next entry.
                nextY += addLabel(wrapperGroup, nextY, 4, TextureAssets.getInstance().labelStyle6, text);
            }
            nextY += padding;

            wrapperGroup.setHeight(nextY);
            // Caps the visible height: content shorter than 600 - startY shrinks the panel to fit,
            // while longer content is clipped to that height and scrolls.
            this.cursorY = Math.min(nextY + startY, 600);

            // Resize background
            image.setHeight(this.cursorY - startY);

            // Scrollpane
            scrollPane.setSize(image.getWidth(), image.getHeight());
            scrollPane.layout();
            scrollPane.setScrollPercentY(1);
            scrollPane.updateVisualScroll();
        }

        okButton = new TextButton("Ok");
        okButton.setSize(image.getWidth(), 75);
        okButton.setPosition(0, this.cursorY);
        add(okButton);
        this.cursorY += okButton.getHeight();

        this.setHeight(this.cursorY);
    }

    public final Actor getOkButton() {
        return okButton;
    }
}
