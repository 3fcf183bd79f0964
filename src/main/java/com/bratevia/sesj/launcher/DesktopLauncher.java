/*
 * Launches GamingControl through the libGDX LWJGL3 backend with the title golorunner. Audio is
 * turned off when --no-audio is among the arguments.
 */
package com.bratevia.sesj.launcher;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.bratevia.golorunner.gamescenes.GamingControl;

import java.util.Arrays;

/** Desktop start: the game in a 960x640 window. */
public final class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
        cfg.setTitle("golorunner");
        cfg.setWindowedMode(960, 640);
        // Only an exact argument matches; "--no-audio=1" does not.
        if (Arrays.asList(args).contains("--no-audio")) {
            cfg.disableAudio(true);
        }
        // The Lwjgl3Application constructor runs the game loop and returns only once the window
        // closes.
        new Lwjgl3Application(new GamingControl(), cfg);
    }
}
