package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.PressableTable;

/**
 * Indicator whose ball's position and size are derived from the board view each frame.
 */
public final class TiltIndicator extends PressableTable {
    private final Actor background;
    private final Actor ball;
    private final GameBoardView tilt;

    public TiltIndicator(final GameBoardView board) {
        e(false);
        tilt = board;

        background = new Image(TextureAssets.getInstance().markerA);
        background.a(TextureAssets.tealTranslucent);
        e(background);

        ball = new Image(TextureAssets.getInstance().markerA);
        ball.b(1f, 1f, 1f, .4f);
        e(ball);
    }

    @Override
    public void O() {
        background.c(m(), n());
    }

    @Override
    public void a(final float delta) {
        super.a(delta);
        // The two orientations use different board members in the divisors, so they are not
        // interchangeable.
        if (m() > n()) {
            ball.a((tilt.n() * tilt.t() - tilt.k()) / (tilt.n() * tilt.t()) * m(),
                    -(tilt.l() / (tilt.m() * tilt.u())) * n());
        } else {
            ball.a(-(tilt.k() / (tilt.m() * tilt.t())) * m(),
                    -(tilt.l() / (tilt.n() * tilt.u())) * n());
        }
        // The ball's extent is this indicator's extent divided by t() and u(), so both must be
        // nonzero.
        ball.c(m() / tilt.t(), n() / tilt.u());
    }

    @Override
    protected void onPressed() {
        background.a(TextureAssets.teal);
    }

    @Override
    protected void onReleased() {
        background.a(TextureAssets.tealTranslucent);
    }

}
