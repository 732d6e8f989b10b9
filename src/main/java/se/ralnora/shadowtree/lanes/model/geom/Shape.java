/*
 * Base of the collision shapes: it holds the position and rotation that place uses to turn frame
 * points into world points, and leaves overlaps and getPoints to each subclass. Set x, y and
 * rotation before either call, since both read them afresh each time.
 */
package se.ralnora.shadowtree.lanes.model.geom;

/**
 * A body's outline in world coordinates, used to find crashes. A shape is defined in its own
 * frame and placed so that its origin lies at (x, y), turned about the origin by the rotation.
 * A positive rotation turns the other way round from scene2d, so a body drawn at angle a is
 * given -a.
 */
public abstract class Shape {

	float x;
	float y;
	float rotation;

	public final void setX(final float x) {
		this.x = x;
	}

	public final void setY(final float y) {
		this.y = y;
	}

	public final void setRotation(final float radians) {
		this.rotation = radians;
	}

	/**
	 * True when the two shapes share at least one point. Exact for rotated rectangles and
	 * ellipses.
	 */
	public abstract boolean overlaps(Shape other);

	/**
	 * The outline as a closed line: the last point repeats the first. The array is reused.
	 */
	public abstract Point[] getPoints();

	/**
	 * Sets out to the world position of the point (u, v) of the shape's frame, measured from its
	 * origin.
	 */
	final void place(final Point out, final float u, final float v) {
		final float cos = (float) Math.cos(rotation);
		final float sin = (float) Math.sin(rotation);
		// For rotation π/2, the frame point (1, 0) lands at (x, y - 1).
		out.x = x + u * cos + v * sin;
		out.y = y - u * sin + v * cos;
	}
}
