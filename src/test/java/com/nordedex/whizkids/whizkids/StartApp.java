package com.nordedex.whizkids.whizkids;

import static com.nordedex.whizkids.whizkids.AppHarness.*;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the school service replacement, points the app at it, runs the launcher
 * activity in Robolectric and follows the app from the splash to the screen it reaches, printing each screen's name
 * and the texts it shows. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        start();
        System.out.println("School service replacement at " + service.baseUrl());
        Intent intent = new Intent(app(), MainActivity.class);
        Activity screen = null;
        // Opens each started screen in turn until one starts nothing. The loop runs at least once,
        // so screen is set before it is printed.
        while (intent != null) {
            // The next screen's class is taken from the intent's component name; it must be an
            // Activity subclass.
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(next, intent).setup().get();
            try {
                // An AssertionError from nextStarted is taken to mean the screen stayed, which
                // ends the chain.
                intent = nextStarted();
            } catch (AssertionError stayed) {
                intent = null;
            }
            System.out.println("Screen: " + next.getSimpleName() + (intent == null ? "" : " -> " + intent.getComponent().getShortClassName()));
        }
        System.out.println("The app shows " + screen.getClass().getSimpleName() + ":");
        System.out.println(texts(screen.getWindow().getDecorView()) + dialogText());
        stop();
    }
}
