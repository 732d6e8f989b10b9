/*
 * Holds one LevelButton per environment name and lays the buttons out in rows centred on the
 * panel's origin. It fades them in when shown, and attaches preview icons once a shared preview
 * sheet has loaded. show queues that load and act polls for it each frame, so act finds the sheet
 * only after show has run. dispose drops the sheet and clears the asset manager, so a later show
 * queues the load again.
 */
package se.ralnora.shadowtree.lanes.levelselect;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.controlled.levels.LevelRegistry;

public final class LevelSelectPanel extends Table {

    private final AssetManager assets;
    IndexSelectListener listener;
    final LevelButton[] buttons;
    private Texture previewTexture;
    /**
     * Starts at the 0.5 s end of the fade, so no fade runs until show resets it.
     */
    private float fadeTime = 0.5f;
    private EventListener clickListener = new LevelClickListener(this);

    public LevelSelectPanel(AssetManager assets) {
        setLayoutEnabled(false);

        this.assets = assets;

        LevelRegistry registry = LevelRegistry.getInstance();
        buttons = new LevelButton[registry.getEnvironmentNames().length];
        for (int i = 0; i < buttons.length; i++) {
            LevelButton button = new LevelButton(registry.getEnvironmentNames()[i]);
            button.setSize(200, 234);
            button.addListener(clickListener);
            // Buttons start invisible; show and act fade them in.
            button.setAlpha(0);
            buttons[i] = button;
            add(button);
        }
    }

    public void arrange(boolean portrait) {
        int[] rowSizes;
        if (portrait) {
            // Both layouts add up to five buttons, so the array must hold at least five entries.
            rowSizes = new int[]{2, 2, 1};
        } else {
            rowSizes = new int[]{2, 3};
        }
        int listIndex = 0;
        int totalHeight = rowSizes.length * 234 + (rowSizes.length - 1) * 30;
        for (int row = 0; row < rowSizes.length; row++) {
            int totalWidth = rowSizes[row] * 200 + (rowSizes[row] - 1) * 30;
            int startX = -totalWidth / 2;
            // Example for landscape: the total height is 2 * 234 + 30 = 498, giving startY -249.
            // The three-button row is 660 wide, so its x positions are -330, -100 and 130, and its
            // y is -249 + 264 = 15.
            int startY = -totalHeight / 2;
            for (int col = 0; col < rowSizes[row]; col++) {
                buttons[listIndex + col].setPosition(startX + (col % rowSizes[row]) * (200 + 30),
                        startY + (row % rowSizes.length) * (234 + 30));
            }
            listIndex += rowSizes[row];
        }
    }

    public void setListener(IndexSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        fadeTime = 0;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setAlpha(0);
        }

        // Only queues the load. The texture is fetched in act() once loading finishes.
        if (previewTexture == null) {
            assets.load("maps/previews/set_0.png", Texture.class);
        }
    }

    public void dispose() {
        previewTexture = null;
        if (assets.isLoaded("maps/previews/set_0.png")) {
            assets.unload("maps/previews/set_0.png");
        }
        // clear unloads every asset held by this manager, not only the preview sheet.
        assets.clear();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (fadeTime < 0.5f) {
            fadeTime += delta;
            // Linear fade over 0.5 s: 0.25 s after show, the alpha is 0.5.
            float alpha = Math.min(1, fadeTime / 0.5f);
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].setAlpha(alpha);
            }
        }

        if (previewTexture == null) {
            if (assets.isLoaded("maps/previews/set_0.png")) {
                previewTexture = assets.get("maps/previews/set_0.png", Texture.class);
                for (int i = 0; i < buttons.length; i++) {
                    int x = (i % 3);
                    int y = (i / 3);
                    TextureRegion region = TextureAssets
                            .createRegion(previewTexture, 1 + x + x * 170, 1 + y + y * 170, 170, 170);
                    buttons[i].setIcon(region);
                }
            }
        }

    }
}
