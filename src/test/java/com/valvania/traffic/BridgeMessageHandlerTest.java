/*
 * Robolectric tests of BridgeMessageHandler.request on a set-up MainActivity. Each message is
 * checked by its answer and by its effect on the vibrator shadow, activity.adMode, work queued on
 * the main looper, toasts or started intents. GameSettings is a shared singleton, so each test
 * sets vibration itself.
 */
package com.valvania.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import se.ralnora.shadowtree.lanes.GameSettings;

@RunWith(RobolectricTestRunner.class)
public class BridgeMessageHandlerTest {

	/**
	 * JUnit builds a new test instance for each test, so each test gets its own activity, handler
	 * and vibrator shadow.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final BridgeMessageHandler handler = new BridgeMessageHandler(activity);
	private final ShadowVibrator vibrator = shadowOf(
			(Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));

	@Test
	public void vibrateRunsTheVibratorOnlyWhenVibrationIsOn() {
		GameSettings.getInstance().setVibrateEnabled(false);
		// With vibration off, vibrate still answers null but leaves the vibrator idle.
		assertNull(handler.request("vibrate", null));
		assertFalse(vibrator.isVibrating());

		GameSettings.getInstance().setVibrateEnabled(true);
		assertNull(handler.request("vibrate", null));
		assertTrue(vibrator.isVibrating());
		assertEquals(500, vibrator.getMilliseconds());
	}

	@Test
	public void adMessagesSetTheAdModeAndUpdateTheLayout() {
		// Drains the main looper first, so the isIdle check below sees only work queued by the
		// request.
		shadowOf(Looper.getMainLooper()).idle();
		// The expected adMode follows the last message: menuads on gives 2, gameads on gives 1,
		// and menuads off gives 0.
		handler.request("menuads", true);
		assertEquals(2, activity.adMode);
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());

		handler.request("gameads", true);
		assertEquals(1, activity.adMode);
		handler.request("menuads", false);
		assertEquals(0, activity.adMode);
	}

	@Test
	public void toastShowsItsText() {
		handler.request("toast", "Vibration is on");
		// The toast shows only after the looper runs, so its text is read after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Vibration is on", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bugreportStartsAMailIntentWithTheReport() {
		// The body is percent-encoded, with spaces as %20 and the line break as %0D%0A, while the
		// subject is left as written.
		handler.request("bugreport", "Lights stuck\nlevel 3");
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("mailto:support@developer.example?subject=Traffic Control - Bug"
				+ "&body=Lights%20stuck%0D%0Alevel%203", intent.getDataString());
	}

	@Test
	public void websiteStartsAViewIntentForTheAddress() {
		handler.request("website", "http://www.example.com/traffic");
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://www.example.com/traffic"), intent.getData());
	}

	@Test
	public void checkvibratorAnswersWhetherThereIsAVibrator() {
		vibrator.setHasVibrator(true);
		assertEquals(Boolean.TRUE, handler.request("checkvibrator", null));
		vibrator.setHasVibrator(false);
		assertEquals(Boolean.FALSE, handler.request("checkvibrator", null));
	}

	@Test
	public void unknownMessageChangesNothingAndAnswersNull() {
		// Sets up state that a handled message would change, so each assertion below catches an
		// unknown message that has an effect.
		GameSettings.getInstance().setVibrateEnabled(true);
		activity.adMode = 2;
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(handler.request("unknown", "value"));

		assertEquals(2, activity.adMode);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, ShadowToast.shownToastCount());
		assertFalse(vibrator.isVibrating());
	}
}
