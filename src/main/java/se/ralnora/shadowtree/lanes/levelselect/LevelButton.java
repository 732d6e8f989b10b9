package se.ralnora.shadowtree.lanes.levelselect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.PressableTable;

/**
 * Level tile: a header strip with the centred name and a framed footer holding an optional icon.
 * The four frame bars are drawn each pass.
 */
public final class LevelButton extends PressableTable {

    protected final Actor header;
    private TextureRegion icon;
    protected final Label label;
    protected final Actor footer;
    private float alpha = 1f, scale = 1f;

    public LevelButton(String name) {
        e(false);

        header = new Image(TextureAssets.getInstance().markerA);
        header.a(TextureAssets.tealTranslucent);
        e(header);
        label = new Label(name, TextureAssets.getInstance().labelStyle8);
        e(label);
        footer = new Image(TextureAssets.getInstance().markerA);
        footer.a(TextureAssets.tealTranslucent);
        e(footer);
    }

    @Override
    public void layoutChildren() {
        header.c(m(), 34);
        label.a((header.m() - label.m()) / 2, (header.n() - label.n()) / 2);
        // The footer is inset 4 on each side and 4 below the header. For example, 200 and 234 with
        // a 34 header give 192 by 192.
        footer.c(m() - 8, n() - header.n() - 4 - 4);
        footer.a(4, header.l() + header.n() + 4);
    }

    @Override
    protected void dim() {
        scale = 0.8f;
        tint(TextureAssets.teal);
    }

    @Override
    protected void restore() {
        scale = 1f;
        tint(TextureAssets.tealTranslucent);
    }

    @Override
    public void a(Batch batch, float parentAlpha) {
        // Passes the alpha field instead of parentAlpha, so only setAlpha controls this tile's
        // fade.
        super.a(batch, alpha);

        if (icon != null) {
            // scale acts only as an alpha factor here. When dimmed, the icon draws at 0.8 of the
            // current alpha.
            batch.a(1, 1, 1, alpha * scale);
            batch.a(icon, k() + 4 + header.k(), l() + 4 + header.l() + header.n(), footer.m() / 2,
                    footer.n() / 2,
                    footer.m(), footer.n(), 1, 1,
                    GameSettings.getInstance().isPortrait() ? 0 :  90);
        }

        Color c = TextureAssets.darkTealTranslucent;
        // Uses the dark teal colour components with its own alpha replaced by the tile's.
        batch.a(c.t, c.u, c.v, alpha);
        batch.a(TextureAssets.getInstance().markerA, k() + header.k(),
                l() + header.l() + header.n(), m(), 4); // top
        batch.a(TextureAssets.getInstance().markerA, k() + header.k(), l() + n() - 4, m(), 4); // below
        batch.a(TextureAssets.getInstance().markerA, k() + footer.k() - 4, l() + footer.l(), 4,
                footer.n()); // left
        batch.a(TextureAssets.getInstance().markerA, k() + footer.k() + footer.m(), l() + footer.l(),
                4, footer.n()); // right
    }

    private void tint(Color color) {
        header.a(color);
        footer.a(color);
    }

    /**
     * Takes effect on the next draw. Nothing is re-laid out.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setIcon(TextureRegion icon) {
        this.icon = icon;
    }

}
