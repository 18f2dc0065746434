package com.solnotix.desktop.wizardsquest;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.solnotix.google.analytics.WindowsGoogleAnalyticsClient;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.platform.WindowsPlatformSpecificControls;

/**
 * Desktop start: runs the game with the desktop platform and the console analytics client.
 * Internal files are read from the working directory, where the game also writes saves/.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		// 1280 by 720 window, a 16:9 ratio.
		config.setWindowedMode(1280, 720);
		// The backend's constructor runs the game loop and returns only once the application
		// exits.
		new Lwjgl3Application(new MainApplicationListener(new WindowsPlatformSpecificControls(), new WindowsGoogleAnalyticsClient()), config);
	}
}
