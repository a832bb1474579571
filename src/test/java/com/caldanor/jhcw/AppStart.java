package com.caldanor.jhcw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

/**
 * The README's start command: the host's part of a start. Robolectric has run BaseApp.onCreate; this
 * starts the manifest's LAUNCHER activity against stubs/server, runs the main looper for a few
 * seconds, and prints what the screen shows.
 */
public class AppStart extends JobTestBase {
    @Test
    public void start() throws Exception {
        Activity screen = launch();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n"
                + texts(screen.getWindow().getDecorView()).replace('|', '\n'));
    }
}
