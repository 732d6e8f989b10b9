/*
 * Lays out a consent panel in sequence: a header, a tinted scrollable box of privacy text, then a
 * Yes button and a No button side by side. The box's height follows the text up to a cap. cursorY,
 * inherited from InfoPanel, is advanced after each block and finally becomes the panel height. The
 * two buttons are exposed through getters so the caller can attach the actions, since none are
 * attached here.
 */
package se.ralnora.shadowtree.lanes.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.InfoPanel;
import se.ralnora.shadowtree.lanes.assets.ui.TextButton;
import se.ralnora.shadowtree.lanes.controlled.Strings;

public final class PrivacyConsentScreen extends InfoPanel {

    private final TextButton yesButton;
    private final TextButton noButton;

    public PrivacyConsentScreen() {

        addHeader("Privacy Information");


        // *** Privacy info label ***

        final float scrollTop = cursorY;

        final Image background = new Image(TextureAssets.getInstance().whiteBlock);
        background.setColor(TextureAssets.darkTealTranslucent);
        // Zero height for now; it is set once the text has been measured.
        background.setSize(getWidth(), 0);
        background.setPosition((getWidth() - background.getWidth()) / 2, cursorY);
        addActor(background);

        final Group labelGroup = new Group();
        final Table table = new Table();
        table.top();
        // Disabled so the table does not reposition the label group.
        table.setLayoutEnabled(false);
        table.addActor(labelGroup);

        final ScrollPane scrollPane = new ScrollPane(table);
        scrollPane.setPosition(0, cursorY);
        // A provisional size, replaced once the text height is known.
        scrollPane.setSize(getWidth(), 400);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setOverscroll(false, false);
        addActor(scrollPane);

        // Text height plus padding above and below
        final float y = addLabel(labelGroup, 10, 4, TextureAssets.getInstance().labelStyle6, Strings.get("privacyFirst")) + 10 + 10;

        // The group gets no size from its contents, so it is given the measured text height plus
        // 20 of padding.
        labelGroup.setHeight(y);

        // Caps the box so cursorY stops at 600. With scrollTop 100 and text 700 tall, the box is
        // 500 tall and the rest scrolls. Text 200 tall gives a 200 box that fits without
        // scrolling.
        cursorY = Math.min(y + scrollTop, 600);
        background.setHeight(cursorY - scrollTop);
        scrollPane.setSize(background.getWidth(), background.getHeight());
        // Layout runs first so the scroll range reflects the new size. Then the view jumps to
        // scroll percent 1 and is applied at once instead of easing there.
        scrollPane.layout();
        scrollPane.setScrollPercentY(1.0f);
        scrollPane.updateVisualScroll();


        // *** buttons ***

        {
            yesButton = new TextButton("Yes");
            // Two halves around a 4-wide divider. At width 480 each button is 238 wide, the
            // divider sits at x 238 and No starts at 242.
            yesButton.setSize((getWidth() - 4) / 2, 75);
            yesButton.setPosition(0, cursorY);
            addActor(yesButton);
        }

        {
            final Image divider = new Image(TextureAssets.getInstance().whiteBlock);
            divider.setColor(TextureAssets.darkTealTranslucent);
            divider.setSize(4, yesButton.getHeight());
            divider.setPosition(yesButton.getWidth(), cursorY);
            addActor(divider);
        }

        {
            noButton = new TextButton("No");
            noButton.setSize((getWidth() - 4) / 2, 75);
            noButton.setPosition(getWidth() - noButton.getWidth(), cursorY);
            addActor(noButton);
            // Advanced only once, since both buttons share one row.
            cursorY += noButton.getHeight();
        }

        setHeight(cursorY);
    }

    public Actor getYesButton() {
        return yesButton;
    }

    public Actor getNoButton() {
        return noButton;
    }
}
