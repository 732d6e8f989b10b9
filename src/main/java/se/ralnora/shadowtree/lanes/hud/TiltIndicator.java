/*
 * Shows where the game board's view sits as a translucent ball inside a teal box. Each act() maps
 * the board actor's offset and scale into the ball's position and size. Pressing tints the box
 * solid teal and releasing restores it.
 */
package se.ralnora.shadowtree.lanes.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.assets.ui.PressableTable;

public final class TiltIndicator extends PressableTable {
    private final Actor background;
    private final Actor ball;
    private final GameBoardView board;

    public TiltIndicator(final GameBoardView board) {
        setLayoutEnabled(false);
        this.board = board;

        background = new Image(TextureAssets.getInstance().whiteBlock);
        background.setColor(TextureAssets.tealTranslucent);
        add(background);

        ball = new Image(TextureAssets.getInstance().whiteBlock);
        ball.setColor(1f, 1f, 1f, .4f);
        add(ball);
    }

    @Override
    public void layoutChildren() {
        background.setSize(getWidth(), getHeight());
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        // A wider-than-tall indicator uses the landscape mapping, which reads the board's height
        // for x and its width for y; otherwise x uses width and y uses height.
        if (getWidth() > getHeight()) {
            ball.setPosition((board.getHeight() * board.getScaleX() - board.getX()) / (board.getHeight() * board.getScaleX()) * getWidth(),
                    -(board.getY() / (board.getWidth() * board.getScaleY())) * getHeight());
        } else {
            // Example: a board x of -100, width 720 and scaleX 2 give 100 / 1440, about 0.07 of
            // the indicator's width.
            ball.setPosition(-(board.getX() / (board.getWidth() * board.getScaleX())) * getWidth(),
                    -(board.getY() / (board.getHeight() * board.getScaleY())) * getHeight());
        }
        // The ball's extent is this indicator's extent divided by getScaleX() and getScaleY(), so both must be
        // nonzero.
        ball.setSize(getWidth() / board.getScaleX(), getHeight() / board.getScaleY());
    }

    @Override
    protected void onPress() {
        background.setColor(TextureAssets.teal);
    }

    @Override
    protected void onRelease() {
        background.setColor(TextureAssets.tealTranslucent);
    }

}
