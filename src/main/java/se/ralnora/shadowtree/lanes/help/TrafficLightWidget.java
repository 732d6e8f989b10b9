/*
 * Animates a swipe hint between two traffic lights: a hand fades in over the left light, slides
 * right toward the right light, then fades out and resets. The left glow switches between red and
 * green when the hand arrives, and the right glow switches partway through the slide. act runs a
 * four-step state machine over handX and handY. Every frame it derives the hand's position and
 * opacity from those two offsets.
 */
package se.ralnora.shadowtree.lanes.help;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

public final class TrafficLightWidget extends Table {

    /**
     * Starts in the fade-in step with handY at 0, so the first act call moves straight to the
     * slide step and switches the left glow.
     */
    private int state = 3;
    private float handY = 0, handX = 0;

    private boolean leftGlowOn = true;
    /**
     * Guards the right glow so it switches only once per slide; it is cleared each time the slide
     * step begins.
     */
    private boolean switched = false;
    private boolean rightGlowOn = true;

    private final Image leftLight;
    private final Image leftGlow;

    private final Image rightLight;
    private final Image rightGlow;

    private final Image hand;

    public TrafficLightWidget() {
        setLayoutEnabled(false);
        setSize(120, 90);
        final int centerX = 30;
        final int centerY = 80;
        leftLight = new Image(TextureAssets.getInstance().getRegion("tl"));
        add(leftLight);
        leftLight.setPosition(centerX - leftLight.getWidth() / 2, centerY - leftLight.getHeight() / 2);
        leftGlow = new Image(TextureAssets.getInstance().getRegion("tlglf"));
        leftGlow.setColor(Color.RED);
        leftGlow.setPosition(leftLight.getX(), leftLight.getY());
        add(leftGlow);
        rightLight = new Image(TextureAssets.getInstance().getRegion("tl"));
        add(rightLight);
        // The right light sits 25 to the right of the left one, the same distance the hand slides
        // before the slide step ends.
        rightLight.setPosition(centerX + 25 - rightLight.getWidth() / 2, centerY - rightLight.getHeight() / 2);
        rightGlow = new Image(TextureAssets.getInstance().getRegion("tlgr"));
        rightGlow.setColor(Color.RED);
        rightGlow.setPosition(rightLight.getX(), rightLight.getY());
        add(rightGlow);
        hand = new Image(TextureAssets.getInstance().getRegion("hand"));
        hand.setOrigin(27, 5);
        hand.setRotation(240);
        hand.setPosition(centerX - hand.getOriginX(), centerY - hand.getOriginY());
        add(hand);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        final float SPEED = 80;
        switch (state) {
            case 3:
                handY += delta * SPEED;
                if (handY >= 0) {
                    state = 0;
                    switched = false;
                    leftGlowOn = !leftGlowOn;
                    if (leftGlowOn) {
                        leftGlow.setColor(Color.RED);
                    } else {
                        leftGlow.setColor(Color.GREEN);
                    }
                }
                break;
            case 0:
                handX += delta * SPEED;
                // The right glow switches as soon as handX passes 20, a little before the hand
                // reaches 25.
                if (!switched && handX > 20) {
                    switched = true;
                    rightGlowOn = !rightGlowOn;
                    if (rightGlowOn) {
                        rightGlow.setColor(Color.RED);
                    } else {
                        rightGlow.setColor(Color.GREEN);
                    }
                }
                if (handX >= 25) {
                    state = 1;
                }
                break;
            case 1:
                handY -= delta * SPEED;
                if (handY <= -30) {
                    state = 2;
                }
                break;
            case 2:
                // handX resets here only after handY has reached -30 or lower, when opacity is 0,
                // so the jump back left is hidden; this step lasts a single frame.
                handX = 0;
                state = 3;
                break;
        }

        final int centerY = 80;
        hand.setPosition((int) (30 - hand.getOriginX() + handX), (int) (centerY - hand.getOriginY() + handY));
        // Opacity follows handY: 0 gives 1, -15 gives 0.5, and -30 or below gives 0.
        hand.setColor(1, 1, 1, Math.min(Math.max((handY + 30) / 30, 0), 1));
    }

}
