/*
 * Checks the layout and wiring after MainActivity's setup. The content view's first child is
 * adLayout, which holds only libGDX's game view, and the LanesGame has exactly one bridge handler,
 * a BridgeMessageHandler.
 */
package com.valvania.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import se.ralnora.shadowtree.lanes.LanesGame;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithGameViewInLayoutAndBridgeHandlerRegistered() {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		final ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.adLayout, content.getChildAt(0));
		assertEquals(1, activity.adLayout.getChildCount());
		assertSame(((AndroidGraphics) activity.getGraphics()).getView(),
				activity.adLayout.getChildAt(0));

		// The private fields game and bridgeHandlers are read by name through reflection, so
		// renaming either one fails here only at run time.
		final LanesGame game = ReflectionHelpers.getField(activity, "game");
		final List<?> handlers = ReflectionHelpers.getField(game, "bridgeHandlers");
		assertEquals(1, handlers.size());
		assertTrue(handlers.get(0) instanceof BridgeMessageHandler);
	}
}
