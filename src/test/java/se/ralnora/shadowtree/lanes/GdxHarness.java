/*
 * Starts one libGDX desktop application on a daemon thread the first time any caller needs it, and
 * keeps it for the rest of the JVM so that every test shares one window and GL context. Code
 * handed to run is queued with postRunnable, and the caller blocks until the GL thread has
 * executed it, which also means each call waits for the next frame's runnable pass. The volatile
 * driven listener is read in every render of the window. Swapping it with drive changes what each
 * frame renders without restarting the application.
 */
package se.ralnora.shadowtree.lanes;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * One real libGDX desktop window (LWJGL3, under Xvfb in CI) for the whole test run. Tests run
 * their code on its GL thread with {@link #run}; a listener set with {@link #drive} gets the
 * window's frames after the queued code, as a started game would.
 */
public final class GdxHarness {

	/**
	 * Written only through drive, which sets it inside a GL-thread task; null means frames render
	 * nothing but queued code.
	 */
	private static volatile ApplicationListener driven;
	/**
	 * Guarded by the class lock of start; once true, later calls return at once without creating a
	 * second window.
	 */
	private static boolean started;

	private GdxHarness() {
	}

	private static synchronized void start() throws InterruptedException {
		if (started) {
			return;
		}
		// The adapter's create counts this down, so start returns only after the application has
		// run create on its thread.
		final CountDownLatch ready = new CountDownLatch(1);
		// The Lwjgl3Application constructor runs the main loop and does not return while the
		// window is open, so it gets a thread of its own.
		Thread thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(360, 600);
			config.setTitle("tests");
			config.setForegroundFPS(120);
			new Lwjgl3Application(new ApplicationAdapter() {
				@Override
				public void create() {
					ready.countDown();
				}

				@Override
				public void render() {
					ApplicationListener listener = driven;
					if (listener != null) {
						listener.render();
					}
				}
			}, config);
		}, "gdx-test");
		// Daemon, so the open window does not keep the JVM running after the last test.
		thread.setDaemon(true);
		thread.start();
		// On a 60 s timeout start throws, and started stays false.
		if (!ready.await(60, TimeUnit.SECONDS)) {
			throw new IllegalStateException("no GL window");
		}
		started = true;
	}

	/** Runs the code on the GL thread and returns its result or throws what it threw. */
	public static <T> T run(Callable<T> code) throws Exception {
		start();
		CompletableFuture<T> result = new CompletableFuture<>();
		// Anything the code throws, errors included, goes into the future instead of escaping into
		// the render loop.
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(code.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			// Waits at most 120 s; a timeout surfaces as a TimeoutException in the test.
			return result.get(120, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			// Exceptions are rethrown as they are, so assertion failures keep their own type only
			// if they are Exceptions; an Error cause is wrapped in an AssertionError.
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw new AssertionError(e.getCause());
		}
	}

	/** Lets the listener (already created, or null to stop) render in each following frame. */
	public static void drive(ApplicationListener listener) throws Exception {
		run(() -> {
			// Setting the field inside a GL-thread task means the change lands between frames,
			// never during a render.
			driven = listener;
			return null;
		});
	}

	/** Waits until the window has drawn the given number of further frames. */
	public static void frames(int count) throws Exception {
		// Each empty task completes on the next runnable pass, so count calls wait about count
		// frames; zero or less returns at once.
		for (int i = 0; i < count; i++) {
			run(() -> null);
		}
	}
}
