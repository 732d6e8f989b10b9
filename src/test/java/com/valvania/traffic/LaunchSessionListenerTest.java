/*
 * Tests LaunchSessionListener on a set-up MainActivity: onNewSession stores a fresh player id in
 * GameSettings each time, and isLargeScreen follows the display size set through Robolectric
 * qualifiers.
 */
package com.valvania.traffic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.ralnora.shadowtree.lanes.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class LaunchSessionListenerTest {

	private final LaunchSessionListener listener = new LaunchSessionListener(
			Robolectric.buildActivity(MainActivity.class).setup().get());

	@Test
	public void newSessionGivesANewPlayerId() {
		listener.onNewSession();
		final String first = GameSettings.getInstance().getPlayerId();
		listener.onNewSession();
		final String second = GameSettings.getInstance().getPlayerId();

		// The id is digits followed by ten capital letters, and a second session gives a different
		// id.
		assertTrue(first.matches("\\d+[A-Z]{10}"));
		assertNotEquals(first, second);
	}

	@Test
	public void isLargeScreenFromTheDisplaySize() {
		// 1080 x 1920 px at 480 dpi: about 4.6 inches
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
		assertFalse(listener.isLargeScreen());
		// 800 x 1280 px at 160 dpi: about 9.4 inches
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp-mdpi");
		// The same listener answers differently after the change, so isLargeScreen reads the
		// display on every call.
		assertTrue(listener.isLargeScreen());
	}
}
