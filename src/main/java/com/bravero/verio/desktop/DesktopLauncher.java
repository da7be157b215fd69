/*
 * Configures an LWJGL3 window from Verio's title, width and height and starts the game in it.
 */
package com.bravero.verio.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.bravero.verio.Verio;

/**
 * Opens the game in a desktop window, with stand-ins for the ad and Google Play services.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(Verio.TITLE);
        config.setWindowedMode(Verio.WIDTH, Verio.HEIGHT);
        // The Lwjgl3Application constructor runs the game loop and returns only when the window
        // closes.
        new Lwjgl3Application(new Verio(new StandInAdHandler(), new StandInGooglePlayHandler()), config);
    }
}
