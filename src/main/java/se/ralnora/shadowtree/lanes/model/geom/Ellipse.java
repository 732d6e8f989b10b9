/*
 * Collision ellipse: getPoints traces a closed 16-segment outline through place. overlaps answers
 * exactly against rectangles and other ellipses, and asks any other shape to test this one
 * instead. Both exact tests first call frame(), which turns the current x, y and rotation into the
 * centre, cos, sin and semi-axes that they read.
 */
package se.ralnora.shadowtree.lanes.model.geom;

/**
 * An ellipse that fills a box width by height, placed by the box's point (originX, originY).
 * The overlap tests map the other shape into the frame where this ellipse is the unit circle,
 * which keeps them exact.
 */
public final class Ellipse extends Shape {

	private static final int SEGMENTS = 16;

	private final int width;
	private final int height;
	private final int originX;
	private final int originY;
	/**
	 * Holds sixteen points on the ellipse and a copy of the first that closes the line.
	 */
	private final Point[] outline = new Point[SEGMENTS + 1];
	private final double[] mappedX = new double[5];
	private final double[] mappedY = new double[5];

	// The unit-circle frame as set by frame(): centre, turn and semi-axes.
	private double centreX;
	private double centreY;
	private double cos;
	private double sin;
	private double semiX;
	private double semiY;

	public Ellipse(final int width, final int height, final int originX, final int originY) {
		this.width = width;
		this.height = height;
		this.originX = originX;
		this.originY = originY;
		for (int i = 0; i < outline.length; i++) {
			outline[i] = new Point();
		}
	}

	@Override
	public boolean overlaps(final Shape other) {
		if (other instanceof RectangleShape) {
			return overlapsRectangle(other.getPoints());
		}
		if (other instanceof Ellipse) {
			return overlapsEllipse((Ellipse) other);
		}
		// Shapes.empty answers false, and CompositeShape tests each of its parts against this
		// ellipse.
		return other.overlaps(this);
	}

	@Override
	public Point[] getPoints() {
		for (int i = 0; i < SEGMENTS; i++) {
			final double t = 2 * Math.PI * i / SEGMENTS;
			// Gives a point of the ellipse inscribed in the box, measured from the origin: for
			// width 4, height 2 and origin (2, 1), t = 0 gives (2, 0).
			place(outline[i], (float) (width / 2d * (1 + Math.cos(t)) - originX), (float) (height / 2d * (1 + Math.sin(t)) - originY));
		}
		outline[SEGMENTS].x = outline[0].x;
		outline[SEGMENTS].y = outline[0].y;
		return outline;
	}

	private void frame() {
		cos = Math.cos(rotation);
		sin = Math.sin(rotation);
		semiX = width / 2d;
		semiY = height / 2d;
		// (u, v) is the box centre seen from the origin, turned the way place turns; width 4,
		// height 2 and origin (0, 0) give (2, 1).
		final double u = semiX - originX;
		final double v = semiY - originY;
		centreX = x + u * cos + v * sin;
		centreY = y - u * sin + v * cos;
	}

	/**
	 * The unit circle against the rectangle's corners (closed, five points) mapped into its
	 * frame: they meet when an edge comes within 1 of the centre or the centre lies inside.
	 */
	private boolean overlapsRectangle(final Point[] corners) {
		frame();
		for (int i = 0; i < 5; i++) {
			final double dx = corners[i].x - centreX;
			final double dy = corners[i].y - centreY;
			// Undoes place's turn and divides by the semi-axes, so this ellipse becomes the unit
			// circle and the rectangle a parallelogram.
			mappedX[i] = (dx * cos - dy * sin) / semiX;
			mappedY[i] = (dx * sin + dy * cos) / semiY;
		}
		boolean left = false;
		boolean right = false;
		for (int i = 0; i < 4; i++) {
			final double ax = mappedX[i];
			final double ay = mappedY[i];
			final double ex = mappedX[i + 1] - ax;
			final double ey = mappedY[i + 1] - ay;
			final double len2 = ex * ex + ey * ey;
			// Finds the point of the edge closest to the circle's centre, clamped to the edge; a
			// zero-length edge uses its first corner.
			final double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * ex + ay * ey) / len2));
			final double px = ax + t * ex;
			final double py = ay + t * ey;
			if (px * px + py * py <= 1) {
				return true;
			}
			// The cross product's sign gives the side of the edge that the centre lies on; when
			// all the non-zero signs agree, the centre is inside.
			final double side = ax * ey - ay * ex;
			left |= side > 0;
			right |= side < 0;
		}
		return left != right;
	}

	/**
	 * In this ellipse's unit-circle frame the other ellipse is centre + J q with |q| <= 1, that
	 * is an ellipse whose axes are the eigenvectors of J J^T. They meet when the centre of the
	 * unit circle lies inside it or within 1 of it.
	 */
	private boolean overlapsEllipse(final Ellipse other) {
		frame();
		other.frame();
		final double dx = other.centreX - centreX;
		final double dy = other.centreY - centreY;
		final double cx = (dx * cos - dy * sin) / semiX;
		final double cy = (dx * sin + dy * cos) / semiY;
		// The columns of J: the other ellipse's semi-axis vectors, mapped.
		final double ax = other.semiX * other.cos;
		final double ay = -other.semiX * other.sin;
		final double bx = other.semiY * other.sin;
		final double by = other.semiY * other.cos;
		final double ux = (ax * cos - ay * sin) / semiX;
		final double uy = (ax * sin + ay * cos) / semiY;
		final double vx = (bx * cos - by * sin) / semiX;
		final double vy = (bx * sin + by * cos) / semiY;
		// p, q and r are the entries of J J^T. big is its larger eigenvalue, and small follows
		// because det(J) squared equals big times small.
		final double p = ux * ux + vx * vx;
		final double q = ux * uy + vx * vy;
		final double r = uy * uy + vy * vy;
		final double big = (p + r) / 2 + Math.hypot((p - r) / 2, q);
		final double det = ux * vy - uy * vx;
		final double small = det * det / big;
		// phi points along the eigenvector of big. y0 and y1 are the circle centre's offsets along
		// the mapped other ellipse's axes, made positive by its symmetry.
		final double phi = Math.atan2(2 * q, p - r) / 2;
		final double y0 = Math.abs(cx * Math.cos(phi) + cy * Math.sin(phi));
		final double y1 = Math.abs(-cx * Math.sin(phi) + cy * Math.cos(phi));
		if (y0 * y0 / big + y1 * y1 / small <= 1) {
			return true;
		}
		return distance(Math.sqrt(big), Math.sqrt(small), y0, y1) <= 1;
	}

	/**
	 * Distance from (y0, y1), both at least 0 and outside the ellipse with semi-axes
	 * e0 >= e1 > 0, to that ellipse. The closest point's parameter is the root of a function
	 * that falls monotonically, found by bisection to full double precision (after Eberly,
	 * "Distance from a Point to an Ellipse").
	 */
	private static double distance(final double e0, final double e1, final double y0, final double y1) {
		// The point lies on the long axis: for e0 = 2, the point (3, 0) is 1 away.
		if (y1 == 0) {
			return y0 - e0;
		}
		// The point lies on the short axis: for e1 = 1, the point (0, 3) is 2 away.
		if (y0 == 0) {
			return y1 - e1;
		}
		final double z0 = y0 / e0;
		final double z1 = y1 / e1;
		final double r0 = (e0 / e1) * (e0 / e1);
		final double n0 = r0 * z0;
		// The root lies between s0, where the function is at least 0, and s1, where it is at most
		// 0.
		double s0 = z1 - 1;
		double s1 = Math.hypot(n0, z1) - 1;
		double s = s0;
		for (int i = 0; i < 1100; i++) {
			s = (s0 + s1) / 2;
			// The midpoint equals an end only once no double lies strictly between them.
			if (s == s0 || s == s1) {
				break;
			}
			final double g0 = n0 / (s + r0);
			final double g1 = z1 / (s + 1);
			final double g = g0 * g0 + g1 * g1 - 1;
			if (g > 0) {
				s0 = s;
			} else if (g < 0) {
				s1 = s;
			} else {
				break;
			}
		}
		// The closest point is (r0 y0 / (s + r0), y1 / (s + 1)), and the result is its distance
		// from (y0, y1).
		return Math.hypot(r0 * y0 / (s + r0) - y0, y1 / (s + 1) - y1);
	}
}
