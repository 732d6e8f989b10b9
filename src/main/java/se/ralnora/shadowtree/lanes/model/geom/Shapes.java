/*
 * Holds one shared shape with no area. Ellipse and RectangleShape hand unknown shapes the test, so
 * neither ever overlaps this one.
 */
package se.ralnora.shadowtree.lanes.model.geom;

/**
 * Shared shapes.
 */
public final class Shapes {

	private static final Point[] NO_POINTS = {};

	private static final Shape EMPTY = new Shape() {
		@Override
		public boolean overlaps(final Shape other) {
			return false;
		}

		@Override
		public Point[] getPoints() {
			return NO_POINTS;
		}
	};

	private Shapes() {
	}

	/**
	 * A shape with no area: it overlaps nothing and has no outline.
	 */
	public static Shape empty() {
		return EMPTY;
	}
}
