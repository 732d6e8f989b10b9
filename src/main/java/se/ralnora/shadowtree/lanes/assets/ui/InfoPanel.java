package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

/**
 * Abstract class that Panels can inherit to get extra features that makes it easier too add
 * and place elements in a scrollpane.
 **/
public abstract class InfoPanel extends Table {
    /** The current height in the ScrollPane, starts from 0 and goes up. */
    protected float cursorY = 0;

    public InfoPanel() {
        super();

        this.setTransform(false);
        this.setLayoutEnabled(false);

        // The width is fixed at 600 here. Headers and dividers take getWidth() at the moment they
        // are added, so later width changes do not resize elements added earlier.
        this.setWidth(600);
    }

    /**
     * Lays out the panel's content. Does nothing by default.
     *
     * @param width The width.
     * @param height The height.
     */
    public void layoutContent(float width, float height) {
    }


    /**
     * Adds a section header and divider with provided text.
     *
     * @param text Heading text.
     */
    protected final void addHeader(final String text) {
        this.addSection(text, true);
    }

    /**
     * Adds a section header with provided text, and optionally a divider under it.
     *
     * @param text Heading text.
     * @param divider Whether to draw a divider under the heading.
     */
    protected final void addSection(final String text, boolean divider) {
        Image headerBG = new Image(TextureAssets.getInstance().whiteBlock);
        headerBG.setColor(TextureAssets.darkTealTranslucent);
        headerBG.setSize(this.getWidth(), 60);
        // The background is as wide as the panel, so the centering term is always 0.
        headerBG.setPosition((this.getWidth() - headerBG.getWidth()) / 2, this.cursorY);

        this.add(headerBG);

        // Each header advances cursorY by 60. With a divider the total advance is 64.
        this.cursorY += headerBG.getHeight();

        Label header = new Label(text, TextureAssets.getInstance().labelStyle10);

        header.setSize(headerBG.getWidth(), headerBG.getHeight());
        header.setAlignment(Align.center);

        this.add(header);

        if (divider) {
			Image divideImage = new Image(TextureAssets.getInstance().whiteBlock);
			divideImage.setColor(TextureAssets.tealTranslucent);
			divideImage.setSize(this.getWidth(), 4);

			divideImage.setPosition((this.getWidth() - divideImage.getWidth()) / 2, this.cursorY);

			this.add(divideImage);

			this.cursorY += divideImage.getHeight();
        }
    }

    /**
     * Handles when a link has been clicked. Intended to be overriden.
     *
     * @param link The link that has been clicked.
     */
    protected void onLinkClick(final String link) {
   	}

    /**
     * Adds a label to group at y, with x left margin and the styled by style and with text.
     *
     * @param group Group to add to.
     * @param y Y position.
     * @param x X-position (left margin).
     * @param style Label style.
     * @param text Label text.
     *
     * @return Y step added by group.
     */
    protected final float addLabel(final Group group, final float y, final float x, final LabelStyle style,
            final String text) {
        Label label = new Label(text, style);
        // pack() computes the preferred size first. The width is then widened to the panel width
        // minus both margins; for example, 600 - 2*20 = 560.
        label.pack();
        label.setWidth(this.getWidth() - x * 2);
        label.setHeight(label.getPrefHeight());
        label.setPosition(x, y);

        // Text counts as a link only if it contains "http" and no CRLF line break, so multi-line
        // text never gets a link listener.
        if (text.contains("http")
                && !text.contains("\r\n")) {
            String linkText = text;

            // A leading "(" strips both the first and the last character, so "(abc)" becomes
            // "abc". The text must contain "http", so it is at least 5 characters long and the
            // substring cannot throw.
            if (text.startsWith("(")) {
                linkText = text.substring(1, text.length() - 1);
            }

            label.addListener(new LinkListener(this, linkText));
        }

        // The label goes into the given group rather than this panel, and cursorY is not advanced
        // here. Callers add the returned height themselves.
        group.addActor(label);

        return label.getHeight();
    }

    /**
     * Adds a divider under the last element added.
     */
    protected final void addDivider() {
        Image divideImage = new Image(TextureAssets.getInstance().whiteBlock);
        divideImage.setColor(TextureAssets.darkTealTranslucent);
        // A single divider advances cursorY by 4.
        divideImage.setSize(this.getWidth(), 4);

        divideImage.setPosition((this.getWidth() - divideImage.getWidth()) / 2, this.cursorY);

        this.add(divideImage);

        this.cursorY += divideImage.getHeight();
    }

    /**
     * Adds a decorative double divider under the last element added.
     */
    protected final void addDoubleDivider() {
        Image line1 = new Image(TextureAssets.getInstance().whiteBlock);
        line1.setColor(TextureAssets.tealTranslucent);
        line1.setSize(this.getWidth(), 4);

        line1.setPosition((this.getWidth() - line1.getWidth()) / 2, this.cursorY);

        this.add(line1);

        this.cursorY += line1.getHeight();

        Image line2 = new Image(TextureAssets.getInstance().whiteBlock);
        line2.setColor(TextureAssets.darkTealTranslucent);
        // The double divider advances cursorY by 24 in total: 4 for the teal line plus 20 for the
        // dark band.
        line2.setSize(this.getWidth(), 20);

        line2.setPosition((this.getWidth() - line2.getWidth()) / 2, this.cursorY);

        this.add(line2);

        this.cursorY += line2.getHeight();
    }
}
