package se.ralnora.shadowtree.lanes.levelselect;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

/**
 * Page widget that represents all of the map previews for a "page" of maps
 */
public final class MapPreviewPage extends Table {
    
    private final AssetManager assets;
    
    private final String texturePath;
    
    private Texture texture;
    
    private float fadeProgress;
    
    final int pageType;
    
    LevelSelectListener listener;
    
    /**
     * The array of actors that are contained in this
     */
    private final MapPreview[] previews;
    
    private EventListener clickListener = new MapPreviewClickListener(this);

    {
        // 0.5 equals the fade length in act(delta), so no fade runs until startFadeIn sets this to
        // 0.
        this.fadeProgress = 0.5F;
        this.setLayoutEnabled(false);
    }

    /**
     * Creates the page widget, sets the dimensions and populates the parent
     * class with children.
     * 
     * @param assets 
     *            the singular AssetManager that loads textures
     * @param pageType
     *            the game mode type of the levels on this page
     * @param items 
     *            the array of preview items to display
     * @param texturePath
     *            path of the texture holding the preview images
     */
    public MapPreviewPage(final AssetManager assets, final int pageType, 
            final MapPreview[] items, final String texturePath) {
        this.assets = assets;
        this.texturePath = texturePath;
        this.pageType = pageType;
        
        this.previews = items;
        
        // add the preview widgets
        for (int i = 0; i < items.length; i++) {
            final MapPreview item = items[i];
            item.setSize(120, 184);
            item.addListener(clickListener);
            // Previews start invisible; the fade in act(delta) raises their alpha.
            item.setAlpha(0F); // For fade
            this.add(item);
        }
    }
    
    /**
     * Layout the widget depending on whether in portrait or landscape
     * 
     * @param portrait true for four columns, false for six
     */
    public void layout(final boolean portrait) {
        final int colCount;
        if (portrait) {
            colCount = 4;
        } else {
            colCount = 6;
        }
        // Centres the grid of 120-wide items with 30-wide gaps. Example, portrait: 4*120 + 3*30 =
        // 570, so startingX = -285; the column step of 150 is 120 + 30.
        final int startingX = -(colCount * 120 + (colCount - 1) * 30) / 2;
        for (int i = 0; i < previews.length; i++) {
            previews[i].setPosition(i % colCount * 150 + startingX, 
                    (i % 16) / colCount * 214);
        }
    }
    
    /**
     * Resets all of the progress in the map preview's.
     */
    public void resetPreviews() {
        for (int i = 0; i < previews.length; i++) {
            previews[i].reset();
        }
    }
    
    /**
     * Prepares a listener to be notified when one of its levels is selected
     * 
     * @param listener listener to be notified
     */
    public void setListener(final LevelSelectListener listener) {
        this.listener = listener;
    }
    
    /**
     * Starts a fade-in animation for this page.
     */
    public void startFadeIn() {
        // Restarting from 0 and hiding the previews makes a reopened page fade in again.
        fadeProgress = 0;
        for (int i = 0; i < previews.length; i++) {
            previews[i].setAlpha(0F);
        }
        // The texture is requested only while none is held.
        if (texture == null && texturePath != null) {
            assets.load(texturePath, Texture.class);
        }
    }

    public void setNotActive() {
        // release the resources in the asset manager when not active
        texture = null;
        if (texturePath != null) {
            if (assets.isLoaded(texturePath)) {
                assets.unload(texturePath);
            }
            assets.clear();
        }
    }
    
    /**
     * In addition to updating the widget, this adds some fade-in motion to the
     * view.
     */
    @Override
    public void act(final float delta) {
        super.act(delta);
        if (fadeProgress < 0.5F) {
            fadeProgress += delta;
            // The fade spans 0.5 of summed delta: at 0.25 the alpha is 0.5, and it is clamped at
            // 1.
            final float alpha = Math.min(1F, fadeProgress / 0.5F);
            for (int i = 0; i < previews.length; i++) {
                previews[i].setAlpha(alpha);
            }
        }
        if (texture == null && texturePath != null && assets.isLoaded(texturePath)) {
            texture = assets.get(texturePath, Texture.class);
            // time to set the textures when they become available asynchronously
            final int count = Math.min(16, previews.length);
            for (int i = 0; i < count; i++) {
                final int x = i % 4;
                final int y = i / 4;
                // Cells are 112 square with a 1-unit border between and around them. Example: x=2,
                // y=1 starts at (227, 114).
                final TextureRegion region = TextureAssets.createRegion(
                        texture, x * 112 + (x + 1), y * 112 + (y + 1), 
                        112, 112);
                previews[i].setPreview(region);
            }
        }
    }
}
