package se.ralnora.shadowtree.lanes.help;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;

/**
 * Demo animation: a hand rises to the left light and toggles it, sweeps right and toggles the
 * right light, then drops away and fades out.
 */
public final class TrafficLightWidget extends Table {

    /**
     * Starts in state 3 with handY 0, so the first frame passes handY >= 0 at once and turns the
     * left glow off.
     */
    private int state = 3;
    private float handY = 0, handX = 0;

    private boolean leftGlowOn = true;
    private boolean switched = false;
    private boolean rightGlowOn = true;

    private final Image leftLight;
    private final Image leftGlow;

    private final Image rightLight;
    private final Image rightGlow;

    private final Image hand;

    public TrafficLightWidget() {
        e(false);
        c(120, 90);
        final int c = 80;
        final int centerX = 30;
        final int centerY = c;
        leftLight = new Image(TextureAssets.getInstance().getRegion("tl"));
        e(leftLight);
        leftLight.a(centerX - leftLight.m() / 2, centerY - leftLight.n() / 2);
        leftGlow = new Image(TextureAssets.getInstance().getRegion("tlglf"));
        leftGlow.a(Color.d);
        leftGlow.a(leftLight.k(), leftLight.l());
        e(leftGlow);
        rightLight = new Image(TextureAssets.getInstance().getRegion("tl"));
        e(rightLight);
        // The right light sits 25 right of the left one, which matches the handX limit of 25 in
        // state 0.
        rightLight.a(centerX + 25 - rightLight.m() / 2, centerY - rightLight.n() / 2);
        rightGlow = new Image(TextureAssets.getInstance().getRegion("tlgr"));
        rightGlow.a(Color.d);
        rightGlow.a(rightLight.k(), rightLight.l());
        e(rightGlow);
        hand = new Image(TextureAssets.getInstance().getRegion("hand"));
        hand.e(27, 5);
        hand.i(240);
        hand.a(centerX - hand.r(), centerY - hand.s());
        e(hand);
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        final float SPEED = 80;
        // Cycle 3 -> 0 -> 1 -> 2 -> 3. At 80 per second, the 30-unit rise or fall takes about
        // 0.375 s and the 25-unit sweep about 0.31 s. Overshoot past a limit is not clamped.
        switch (state) {
            case 3:
                handY += delta * SPEED;
                if (handY >= 0) {
                    state = 0;
                    switched = false;
                    leftGlowOn = !leftGlowOn;
                    if (leftGlowOn) {
                        leftGlow.a(Color.d);
                    } else {
                        leftGlow.a(Color.e);
                    }
                }
                break;
            case 0:
                handX += delta * SPEED;
                // switched makes the right glow toggle once per sweep, not on every frame after
                // handX passes 20.
                if (!switched && handX > 20) {
                    switched = true;
                    rightGlowOn = !rightGlowOn;
                    if (rightGlowOn) {
                        rightGlow.a(Color.d);
                    } else {
                        rightGlow.a(Color.e);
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
                handX = 0;
                state = 3;
                break;
        }

        final int c = 80;
        // Same base values as the constructor (30, 80), so with handX and handY at 0 the hand is
        // back at its starting spot.
        hand.a((int) (30 - hand.r() + handX), (int) (c - hand.s() + handY));
        // Alpha is (handY + 30) / 30 clamped to 0..1. For example, handY -15 gives 0.5, and -30 is
        // fully hidden.
        hand.b(1, 1, 1, Math.min(Math.max((handY + 30) / 30, 0), 1));
    }

}
