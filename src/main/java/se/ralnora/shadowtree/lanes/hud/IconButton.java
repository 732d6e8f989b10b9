/*
 * A pressable button with a translucent teal backing and a picture centred on it; pressing
 * switches the backing to solid teal and releasing restores the translucent tint.
 */
package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.PressableTable;

public final class IconButton extends PressableTable {

    private final Image picture;
    private final Actor background;

    public IconButton(final TextureRegion picture) {
        setLayoutEnabled(false);

        background = new Image(TextureAssets.getInstance().whiteBlock);
        background.setColor(TextureAssets.tealTranslucent);
        add(background);

        this.picture = new Image(picture);
        add(this.picture);

        // Sizing and centring use the size at this moment, so layoutChildren() has to run again
        // after the button is resized.
        layoutChildren();
    }

    @Override
    protected void onPress() {
        background.setColor(TextureAssets.teal);
    }

    @Override
    protected void onRelease() {
        background.setColor(TextureAssets.tealTranslucent);
    }

    @Override
    public void layoutChildren() {
        background.setSize(getWidth(), getHeight());
        // Centring example: a 100 wide button and a 40 wide picture give x = (100 - 40) / 2 = 30.
        picture.setPosition((getWidth() - picture.getWidth()) / 2f, (getHeight() - picture.getHeight()) / 2f);
    }

    /**
     * Only the drawable changes. The picture is not re-centred until layoutChildren() runs again.
     */
    public void setPicture(final TextureRegion region) {
        picture.setDrawable(new TextureRegionDrawable(region));
    }
}
