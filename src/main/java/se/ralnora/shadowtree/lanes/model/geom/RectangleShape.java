/*
 * Rectangle collision shape: getPoints writes four corners and a closing copy into one reused
 * array through place. overlaps tests two rectangles by separating axes and asks any other shape
 * to test this one instead.
 */
package se.ralnora.shadowtree.lanes.model.geom;

/**
 * A rectangle len long along its x-axis and width wide, placed by its point (originX, originY).
 */
public final class RectangleShape extends Shape {

	private final int len;
	private final int width;
	private final int originX;
	private final int originY;
	private final Point[] corners = { new Point(), new Point(), new Point(), new Point(), new Point() };

	public RectangleShape(final int len, final int width, final int originX, final int originY) {
		this.len = len;
		this.width = width;
		this.originX = originX;
		this.originY = originY;
	}

	@Override
	public boolean overlaps(final Shape other) {
		if (!(other instanceof RectangleShape)) {
			// Ellipse, CompositeShape and the empty shape each answer a test against a rectangle.
			return other.overlaps(this);
		}
		// Separating axes: two rectangles are apart exactly when the edge directions of one of
		// them split their projections.
		final Point[] a = getPoints();
		final Point[] b = other.getPoints();
		return !splits(a, a, b) && !splits(b, a, b);
	}

	@Override
	public Point[] getPoints() {
		// The corners go round the rectangle, so edges 0 to 1 and 1 to 2 run along len and width.
		// For len 4, width 2 and origin (0, 0), unturned at (0, 0), they are (0, 0), (4, 0), (4,
		// 2) and (0, 2).
		place(corners[0], -originX, -originY);
		place(corners[1], len - originX, -originY);
		place(corners[2], len - originX, width - originY);
		place(corners[3], -originX, width - originY);
		corners[4].x = corners[0].x;
		corners[4].y = corners[0].y;
		return corners;
	}

	/**
	 * True when one of the two edge directions of s keeps the corners of a and b apart.
	 */
	private static boolean splits(final Point[] s, final Point[] a, final Point[] b) {
		for (int i = 0; i < 2; i++) {
			final float ax = s[i + 1].x - s[i].x;
			final float ay = s[i + 1].y - s[i].y;
			float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
			for (int j = 0; j < 4; j++) {
				// The axis is not normalised, which scales both projections alike and leaves the
				// comparison unchanged.
				final float pa = a[j].x * ax + a[j].y * ay;
				final float pb = b[j].x * ax + b[j].y * ay;
				minA = Math.min(minA, pa);
				maxA = Math.max(maxA, pa);
				minB = Math.min(minB, pb);
				maxB = Math.max(maxB, pb);
			}
			// The comparison is strict, so rectangles that only touch still overlap.
			if (maxA < minB || maxB < minA) {
				return true;
			}
		}
		return false;
	}
}
