/*
 * Animates a looping hint in which a hand image slides away from a traffic light and back, fading
 * out and then in again. Each time the hand returns, the light's glow overlay switches between red
 * and green. The constructor fixes every position with layout disabled. act drives the whole
 * animation from one timer and a direction flag.
 */
package se.ralnora.shadowtree.lanes.help;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class CrashWidget extends Table {

    private boolean raised = true;
    private float timer = 0;

    private boolean glowOn = true;

    private final Image light;
    private final Image glow;

    private final Image hand;

    public CrashWidget() {
        setLayoutEnabled(false);
        setSize(120, 90);
        final int centerX = 40;
        final int centerY = 80;
        light = new Image(TextureAssets.getInstance().getRegion("tl"));
        add(light);
        light.setPosition(centerX - light.getWidth() / 2, centerY - light.getHeight() / 2);
        glow = new Image(TextureAssets.getInstance().getRegion("tlgf"));
        glow.setColor(Color.RED);
        // Copies the light's coordinates, so the light must already be positioned on the lines
        // above.
        glow.setPosition(light.getX(), light.getY());
        add(glow);
        hand = new Image(TextureAssets.getInstance().getRegion("hand"));
        hand.setOrigin(27, 5);
        hand.setRotation(240);
        // Places the hand so its origin (27, 5) lands on the light's centre (40, 80); the
        // 240-degree rotation pivots on that origin.
        hand.setPosition(centerX - hand.getOriginX(), centerY - hand.getOriginY());
        add(hand);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (raised) {
            // At 80 units per second the timer passes 30 after about 0.375 s, so one full
            // out-and-back cycle takes about 0.75 s.
            timer += delta * 80;
            if (timer >= 30) {
                raised = false;
                // A random offset in 20..60 is picked, less hand.getOriginX(). That is within 20 either
                // side of centerX 40, and it is chosen fresh on each rise.
                int x = (int) (20 + Math.random() * 40 - hand.getOriginX());
                hand.setX(x);
            }
        } else {
            timer -= delta * 80;
            if (timer <= 0) {
                raised = true;
                // The glow switches once per full cycle, at the moment the hand is back at the
                // light.
                glowOn = !glowOn;
                if (glowOn) {
                    glow.setColor(Color.RED);
                } else {
                    glow.setColor(Color.GREEN);
                }
            }
        }

        final int centerY = 80;
        hand.setY((int) (centerY - hand.getOriginY() - timer));
        // Opacity falls linearly as the timer grows: 0 gives 1, 15 gives 0.5 and 30 gives 0. The
        // new random x is set when the timer reaches 30, where alpha is 0, so the sideways jump is
        // never visible.
        hand.setColor(1, 1, 1, Math.min(Math.max((30 - timer) / 30, 0), 1));
    }

}
