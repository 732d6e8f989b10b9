/*
 * Builds a fixed-height About panel whose credit text scrolls. The constructor stacks a header, a
 * tinted background and a ScrollPane at cursorY. It fills a Group with three titled sections read
 * from the Strings keys credit, creditImage and creditMusic, then pins cursorY to 600 and fits the
 * background and pane to that span. InfoPanel link clicks are passed on to the ScreenListener if
 * one is set.
 */
package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.controlled.Strings;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;

/**
 * Screen containing information about the game and its credits.
 */
public final class AboutScreen extends InfoPanel {

    /**
     * Null until setListener is called; onLinkClick drops clicks while it is null.
     */
    private ScreenListener listener;

    public AboutScreen() {
        addHeader("About");

        // Top of the content area; the background height and the scroll pane size are later taken
        // from cursorY minus this value.
        float startY = this.cursorY;

        // Background
        Image image = new Image(TextureAssets.getInstance().whiteBlock);
        image.setColor(TextureAssets.darkTealTranslucent);
        image.setSize(getWidth(), 0);
        image.setPosition((getWidth() - image.getWidth()) / 2, this.cursorY);
        this.add(image);

        // Scroll pane
        Group wrapperGroup = new Group();
        ScrollPane scrollPane;
        {
            Table scrollTable = new Table();
            scrollTable.top();
            // Layout is disabled so the table does not arrange wrapperGroup; the group's extent
            // comes from the setHeight call after the sections are built.
            scrollTable.setLayoutEnabled(false);
            scrollTable.add(wrapperGroup);

            scrollPane = new ScrollPane(scrollTable);
            scrollPane.setPosition(0, this.cursorY);
            // 400 is only a provisional height; the pane is resized to match the background once
            // the content is built.
            scrollPane.setSize(getWidth(), 400);
            scrollPane.setScrollingDisabled(true, false);
            scrollPane.setOverscroll(false, false);
            this.add(scrollPane);
        }

        // Credit text
        {
            // Section header.
            float x = 10;
            float padding = 10;
            float nextY = padding;

            nextY = addSectionTitle(nextY, wrapperGroup, "Credit", false);
            {
                String[] lines;

                // Only CRLF separates lines, so text with bare line feeds stays one label; each
                // line adds addLabel's return value plus 10 padding to nextY.
                lines = Strings.get("credit").split("\r\n");

                for (String line : lines) {
                    nextY += addLabel(wrapperGroup, nextY, x, TextureAssets.getInstance().labelStyle6, line);
                    nextY += padding;
                }
            }

            // Section header.
            nextY = addSectionTitle(nextY, wrapperGroup, "Orthoimagery", true);
            {
                String[] lines;

                lines = Strings.get("creditImage").split("\r\n");

                for (String line : lines) {
                    nextY += addLabel(wrapperGroup, nextY, x, TextureAssets.getInstance().labelStyle6, line);
                    nextY += padding;
                }
            }

            // Section header.
            nextY = addSectionTitle(nextY, wrapperGroup, "Music", true);
            {
                String[] lines;

                lines = Strings.get("creditMusic").split("\r\n");

                for (String line : lines) {
                    nextY += addLabel(wrapperGroup, nextY, x, TextureAssets.getInstance().labelStyle6, line);
                    nextY += padding;
                }
            }

            // The group's height is the sum of addLabel results and gaps, which is the range the
            // scroll pane scrolls over.
            wrapperGroup.setHeight(nextY);
        }

        // Fixed bottom of the panel: the visible area is always 600 minus startY, however much
        // credit text exists, and anything longer scrolls.
        this.cursorY = 600;

        // Resize background
        image.setHeight(this.cursorY - startY);

        // Scrollpane
        scrollPane.setSize(image.getWidth(), image.getHeight());
        // layout() runs before the scroll percentage is set so the pane's scroll limits match its
        // new size; updateVisualScroll then shows that position at once instead of easing toward
        // it.
        scrollPane.layout();
        scrollPane.setScrollPercentY(1);
        scrollPane.updateVisualScroll();

        this.addDoubleDivider();

        this.setHeight(this.cursorY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onLinkClick(final String url) {
        if (this.listener != null) {
            this.listener.onMessage(url);
        }
    }

    public final void setListener(ScreenListener listener) {
        this.listener = listener;
    }

    /**
     * @return float the next y position for a new object.
     */
    private float addSectionTitle(float nextY, Group group, String title, boolean imageBefore) {
        float x = 10;

        // Image separator.
        if (imageBefore) {
            nextY += 30;

            Image imageSep;
            imageSep = new Image(TextureAssets.getInstance().whiteBlock);
            imageSep.setSize(getWidth() - 20, 4);
            imageSep.setPosition((getWidth() - imageSep.getWidth()) / 2, nextY);
            group.addActor(imageSep);
            nextY += imageSep.getHeight();
            nextY += 10;
        }

        nextY += addLabel(group, nextY, x, TextureAssets.getInstance().labelStyle8, title);
        nextY += 10;
        return nextY;
    }
}
