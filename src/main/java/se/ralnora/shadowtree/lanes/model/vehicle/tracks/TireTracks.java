/*
 * Records a vehicle's four wheel positions as it moves and draws them as small dark squares.
 * recordTrack is the only writer. Each call that moves the vehicle at least one unit on an axis
 * adds one sample to every wheel row, until 100 samples are stored; further movement is then
 * ignored. draw reads the first count entries of each row, so the rows and count must stay in
 * step. update and drawShapes do nothing.
 */
package se.ralnora.shadowtree.lanes.model.vehicle.tracks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.actors.Effect;

public final class TireTracks implements Effect {
    private static final TextureRegion trackRegion = TextureAssets.getInstance().whiteTile;

    // One row of track points per wheel
    private final Vector2[][] points = new Vector2[4][100];
    /**
     * Last recorded vehicle position. It starts at 0,0, so a first sample within one unit of the
     * origin on both axes is skipped.
     */
    private float lastX, lastY;
    private int count = 0;
    private final int halfWidth;
    private final int rearOffset;
    private final int frontOffset;
    private final int kind;

    public TireTracks(int kind, int width, int rearOffset, int frontOffset) {
        // Integer division: a width of 5 gives a half width of 2.
        this.halfWidth = width / 2;
        this.rearOffset = rearOffset;
        this.frontOffset = frontOffset;
        this.kind = kind;
    }

    public final void recordTrack(Vector2 pos, float angle) {
        // A sample is skipped only when the movement is under one unit on both axes.
        if (Math.abs(pos.x - lastX) < 1 && Math.abs(pos.y - lastY) < 1)
            return;
        if (count >= points[0].length)
            return; // Stop recording once the buffers are full
        // Wheel offsets are rotated by the vehicle angle and moved to its position
        Vector2 pA = new Vector2(-rearOffset, halfWidth);
        pA.rotateRad(angle);
        pA.add(pos.x, pos.y);
        points[0][count] = new Vector2(pA);
        Vector2 pB = new Vector2(-rearOffset, -halfWidth);
        pB.rotateRad(angle);
        pB.add(pos.x, pos.y);
        points[1][count] = new Vector2(pB);
        Vector2 pC = new Vector2(frontOffset, halfWidth);
        pC.rotateRad(angle);
        pC.add(pos.x, pos.y);
        points[2][count] = new Vector2(pC);
        Vector2 pD = new Vector2(frontOffset, -halfWidth);
        pD.rotateRad(angle);
        pD.add(pos.x, pos.y);
        points[3][count] = new Vector2(pD);
        lastX = pos.x;
        lastY = pos.y;
        count++;
    }

    @Override
    public final void update(float delta) {

    }

    @Override
    public final int getLayer() {
        // Kind 0 draws on layer 2, any other kind on layer 8.
        return kind == 0 ? 2 : 8;
    }

    @Override
    public final void draw(Batch batch, int layer, float alpha) {
        // The batch colour is copied before tinting black so it can be restored after drawing.
        Color batchColor = batch.getColor().cpy();
        batch.setColor(0, 0, 0, alpha);
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < count; j++) {
                Vector2 point = points[i][j];
                // Each point becomes a 2 by 2 square centred on it.
                batch.draw(trackRegion, point.x - 1, point.y - 1, 2, 2);
            }
        }
        batch.setColor(batchColor);
    }

    @Override
    public final void drawShapes(ShapeRenderer renderer) {

    }
}
