package com.solnotix.wizardsquest;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.solnotix.google.analytics.WindowsGoogleAnalyticsClient;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.platform.WindowsPlatformSpecificControls;
import com.solnotix.wizardsquest.screens.MainGameScreen;
import com.solnotix.wizardsquest.screens.Screen;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.fail;

/**
 * Runs the real game as DesktopLauncher does, in an LWJGL3 window (Xvfb in CI), from a fresh save
 * in the working directory (target/game). After every frame the step runs on the render thread
 * until it returns true; an exception in the game or the step fails the test.
 */
public final class GameHarness {
	/**
	 * At the 60 fps cap, 3000 frames is about 50 seconds.
	 */
	public static final int MAX_FRAMES = 3000;

	public interface Step {
		boolean step(int frame);
	}

	private GameHarness() {}

	public static void run(final Step step) {
		run(null, step);
	}

	/**
	 * Starts a new game; a non-null level is written into the fresh save first.
	 */
	public static void run(String level, final Step step) {
		// Relative to the working directory, where the game writes its saves.
		deleteAll(new File("saves"));
		// The folder must exist before the game writes its first save.
		new File("saves").mkdirs();
		start(level, step);
	}

	/**
	 * Starts the game again on the save the last run left, as a player reopening it.
	 */
	public static void resume(final Step step) {
		start(null, step);
	}

	private static void start(final String level, final Step step) {
		// Static state survives between runs in one JVM. Without clearing it, the next game would
		// start on the last run's screen and save data.
		setStatic(MainApplicationListener.class, "currentScreen", null);
		setStatic(MainApplicationListener.class, "lastScreen", null);
		setStatic(PersistentData.class, "singleton", null);
		final MainApplicationListener game = new MainApplicationListener(new WindowsPlatformSpecificControls(), new WindowsGoogleAnalyticsClient());
		final int[] frames = new int[1];
		new Lwjgl3Application(new ApplicationListener() {
			public void create() {
				// The level is saved before game.create(), so the game loads it as the current
				// level.
				if (level != null) {
					PersistentData.get().currentLevel = level;
					PersistentData.save();
				}
				game.create();
			}
			public void resize(int width, int height) {
				game.resize(width, height);
			}
			public void render() {
				game.render();
				// The step runs after the frame renders, so it sees that frame's state. Exiting
				// takes effect after this frame.
				if (step.step(frames[0]++) || frames[0] > MAX_FRAMES) {
					Gdx.app.exit();
				}
			}
			public void pause() {
				game.pause();
			}
			public void resume() {
				game.resume();
			}
			public void dispose() {
				game.dispose();
			}
		}, config());
		// The constructor returns only after exit, so frames[0] holds the final count.
		if (frames[0] > MAX_FRAMES) {
			fail("step not done after " + MAX_FRAMES + " frames");
		}
	}

	private static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(960, 540);
		// Vsync off and a cap of 60 fps keep the frame rate independent of the display.
		config.setForegroundFPS(60);
		config.useVsync(false);
		return config;
	}

	public static Screen screen() {
		return (Screen) getStatic(MainApplicationListener.class, "currentScreen");
	}

	/**
	 * The running engine, or null when the game screen is not the current one.
	 */
	public static Engine.Controls engine() {
		Screen screen = screen();
		if (!(screen instanceof MainGameScreen)) {
			return null;
		}
		Engine engine = (Engine) get(screen, MainGameScreen.class, "engine");
		// A new Controls view over the current engine on each call.
		return engine == null ? null : engine.new Controls();
	}

	/**
	 * The running engine once its player exists, else null.
	 */
	public static Engine.Controls ready() {
		Engine.Controls engine = engine();
		if (engine == null || engine.getPlayer() == null) {
			return null;
		}
		return engine;
	}

	/**
	 * The field is looked up on type, not on the owner's class. A private field declared in a
	 * superclass needs that superclass as type.
	 */
	public static Object get(Object owner, Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Object getStatic(Class<?> type, String name) {
		return get(null, type, name);
	}

	public static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		// Children go first, since a non-empty directory cannot be deleted. A file that does not
		// exist is passed over.
		file.delete();
	}
}
