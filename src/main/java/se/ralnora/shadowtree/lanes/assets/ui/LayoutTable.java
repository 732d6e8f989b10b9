package se.ralnora.shadowtree.lanes.assets.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

/**
 * A LibGDX table that can be resized with layoutChildren() on resize.
 */
public class LayoutTable extends Table {
	/**
	 * Lays out children.
	 * Override this to reposition and resize children on resize.
	 */
	public void layoutChildren() {
		// Recursively propagate layout to child groups.
		final Array<Actor> actors = this.getChildren();
		// Only direct children that are LayoutTables are visited, and each of them recurses into
		// its own children. A plain Group in between stops the propagation below it.
		for (int i = 0, n = actors.size; i < n; ++i) {
			final Actor actor = actors.get(i);
			if (actor instanceof LayoutTable) {
				((LayoutTable) actor).layoutChildren();
			}
		}
	}

	/**
	 * Resizes and re-lays out the table.
	 */
	@Override
	public final void setSize(float width, float height) {
		// Layout runs after the new size is stored, so layoutChildren reads the updated width and
		// height.
		super.setSize(width, height);

		this.layoutChildren();
	}

	/**
	 * Resizes and re-lays out the table.
	 */
	@Override
	public final void setWidth(float width) {
		super.setWidth(width);

		this.layoutChildren();
	}

	/**
	 * Resizes and re-lays out the table.
	 */
	@Override
	public final void setHeight(float height) {
		super.setHeight(height);

		this.layoutChildren();
	}
}
