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
import se.ralnora.shadowtree.lanes.controlled.levels.LevelEntry;

/**
 * Creates a widget that represents a preview of a certain map
 */
public class MapPreview extends PressableTable {

    private TextureRegion previewImage;
    
    /**
     * Kept apart from the actor colour; the page fade writes it through setAlpha, and drawing uses
     * it in place of the parent alpha.
     */
    private float alpha = 1F;
    
    /**
     * 0.8 while hovered and 1 otherwise; it scales only the preview image.
     */
    private float dimFactor = 1F;

    /**
     * The level associated with this map-preview
     */
    protected final LevelEntry level;
    
    protected final Actor headerImage;

    protected final Label countLabel;
    
    protected final Actor bodyBar;

    protected final Actor topBar;

    /**
     * Creates a widget that represents a map preview and passes it a reference
     * to the level it is linked to
     * 
     * @param level
     *            the level the preview preview represents
     */
    public MapPreview(final LevelEntry level) {
        this.e(false);
        this.level = level;
        
        headerImage = new Image(TextureAssets.getInstance().markerA);
        headerImage.a(TextureAssets.tealTranslucent);
        this.e(headerImage);
        
        countLabel = new Label(String.valueOf(level.getNumber()), TextureAssets.getInstance().labelStyle10);
        this.e(countLabel);
        
        bodyBar = new Image(TextureAssets.getInstance().markerA);
        bodyBar.a(TextureAssets.tealTranslucent);
        this.e(bodyBar);
        
        topBar = new Image(TextureAssets.getInstance().markerA);
        topBar.a(TextureAssets.tealTranslucent);
        this.e(topBar);
    }


    @Override
    public void layoutChildren() {
        headerImage.c(m(), 34);
        countLabel.a((headerImage.m() - countLabel.m()) / 2,
                (headerImage.n() - countLabel.n()) / 2);

        // The 34 - 4 height and the 4-unit insets below leave room for the 4-unit border lines
        // drawn around the body.
        topBar.c(m(), 34 - 4);
        topBar.a(0, n() - topBar.n());
        
        bodyBar.c(m() - 4 - 4, 
                n() - headerImage.n() - 4 - 4 - topBar.n());
        bodyBar.a(4, headerImage.l() + headerImage.n() + 4);
    }

    /**
     * Dims this preview widget and its bars
     */
    @Override
    protected final void onHoverEnter() {
        dimFactor = 0.8F;
        tintBars(TextureAssets.teal);
    }

    /**
     * Restores the brightness of this preview widget and its bars
     */
    @Override
    protected final void onHoverExit() {
        dimFactor = 1F;
        tintBars(TextureAssets.tealTranslucent);
    }

    /**
     * Resets the preview of its highscore data
     */
    public void reset() { }
    
    public final LevelEntry getLevel() {
        return level;
    }

    /**
     * Draws the children with this preview's own alpha, then the preview
     * image and the border lines on top
     */
    @Override
    public final void a(final Batch batch, final float parentAlpha) {
        // this.alpha is passed instead of parentAlpha, so the page fade alone sets the children's
        // opacity.
        super.a(batch, this.alpha);

        if (previewImage != null) {
            batch.a(1, 1, 1, this.alpha * this.dimFactor);
            batch.a(previewImage, k() + 4 + headerImage.k(),
                    l() + 4 + headerImage.l() + headerImage.n(), previewImage
                            .n() / 2, previewImage.o() / 2, previewImage
                            .n(), previewImage.o(), 1F, 1F,
                    GameSettings.getInstance().isPortrait() ? 0 
                            : 90);
        }
        Color color = TextureAssets.darkTealTranslucent;
        batch.a(color.t, color.u, color.v, this.alpha);
        batch.a(TextureAssets.getInstance().markerA, k() + headerImage.k(),
                l() + headerImage.l() + headerImage.n(), m(), 4);
        batch.a(TextureAssets.getInstance().markerA, k() + topBar.k(), 
                l() + topBar.l() - 4, m(), 4);
        
        batch.a(TextureAssets.getInstance().markerA, k() + bodyBar.k() - 4, 
                l() + bodyBar.l(), 4, bodyBar.n());
        batch.a(TextureAssets.getInstance().markerA, k() + bodyBar.k() + bodyBar.m(), 
                l() + bodyBar.l(), 4, bodyBar.n());
    }

    public final void setAlpha(final float alpha) {
        this.alpha = alpha;
    }

    public final void setPreview(final TextureRegion previewImage) {
        this.previewImage = previewImage;
    }
    
    private void tintBars(final Color color) {
        headerImage.a(color);
        topBar.a(color);
        bodyBar.a(color);
    }
}
