package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Listener that forwards clicks on a link label to its InfoPanel.
 */
final class LinkListener extends ClickListener {
    /** Owning InfoPanel. */
    final InfoPanel owner;

    /** Text on owning link. */
    private final String text;

    /**
     * Creates a listener for a specific InfoPanel link.
     *
     * @param owner Listener's owner.
     * @param linkText The link text.
     */
    LinkListener(final InfoPanel owner, final String linkText) {
        super();

        this.owner = owner;
        this.text = linkText;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        // Forwards the stored text, which has its brackets removed for a bracketed link. By
        // default, InfoPanel ignores the click.
        this.owner.onLinkClick(this.text);
    }
}
