package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.PressableTable;

/**
 * Pressable button with a teal background behind a centred picture. The background turns opaque
 * teal while pressed.
 */
public final class IconButton extends PressableTable {

    private final Image picture;
    private final Actor background;

    public IconButton(final TextureRegion picture) {
        e(false);

        background = new Image(TextureAssets.getInstance().markerA);
        background.a(TextureAssets.tealTranslucent);
        e(background);

        this.picture = new Image(picture);
        e(this.picture);

        // Run once here so the background and picture are placed before any later layout call.
        O();
    }

    @Override
    protected void onPressed() {
        background.a(TextureAssets.teal);
    }

    @Override
    protected void onReleased() {
        background.a(TextureAssets.tealTranslucent);
    }

    @Override
    public void O() {
        background.c(m(), n());
        // Centring offset is (outer − inner) / 2. For example, 100 outer and 60 picture gives 20.
        picture.a((m() - picture.m()) / 2f, (n() - picture.n()) / 2f);
    }

    /**
     * Only the drawable changes. The picture is not re-centred until O() runs again.
     */
    public void setPicture(final TextureRegion region) {
        picture.a(new TextureRegionDrawable(region));
    }
}
