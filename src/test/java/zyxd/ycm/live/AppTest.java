/*
 * Checks the crash library's wiring end to end. The test creates the library's init provider by
 * hand and opens the splash. It then lets an uncaught exception on a new thread reach the crash
 * handler and expects an intent for the error screen. It opens that screen, taps restart and
 * expects a new start of the splash. NoExit and withoutProcessEnd surround the two steps that call
 * System.exit, turning the exit into a swallowed SecurityException. nextStarted reads
 * Robolectric's queue of started activities to find each expected screen.
 */
package zyxd.ycm.live;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;
import cat.ereza.customactivityoncrash.provider.CaocInitProvider;
import app.util.LocalStore;
import zyxd.ycm.live.ui.activity.LoginTests;
import zyxd.ycm.live.ui.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The crash handler ends the process after opening its screen; here the test JVM must live on. */
    private static final class NoExit extends SecurityManager {
        /**
         * checkExit runs inside System.exit before the JVM halts; throwing here aborts the exit
         * and the exception rises to the caller of exit.
         */
        @Override
        public void checkExit(int status) {
            throw new SecurityException("process end after a crash");
        }

        /**
         * Left empty so every other permission check passes, including the one that lets the
         * finally block put the earlier manager back.
         */
        @Override
        public void checkPermission(Permission perm) {
        }
    }

    /** Runs a step whose end is the process's end (System.exit) and keeps the test JVM alive. */
    private static void withoutProcessEnd(Runnable step) {
        // Kept so the finally block can restore it; without that, later tests would run with exits
        // blocked.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            step.run();
        } catch (SecurityException ended) {
            // the process would end here
        } finally {
            // Runs on both normal and exceptional return, so NoExit never outlives the step.
            System.setSecurityManager(before);
        }
    }

    /**
     * Each getNextStartedActivity call removes one intent from the queue, so intents passed over
     * before a match are gone for later calls. The method returns null once the queue is empty.
     */
    private static Intent nextStarted(Application app, Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @Test
    public void aCrashShowsTheErrorScreenWhoseRestartOpensTheSplash() throws Exception {
        LoginTests.settle();
        LocalStore.setAgreed(true);
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers as the app starts; Robolectric only on first use.
        ProviderInfo crashProvider = app.getPackageManager().resolveContentProvider(app.getPackageName() + ".customactivityoncrashinitprovider", 0);
        // Null here means the merged manifest declares no provider under that authority.
        assertNotNull(crashProvider);
        // Creating the provider runs the library's start-up code, which the crash below depends
        // on.
        Robolectric.buildContentProvider(CaocInitProvider.class).create(crashProvider);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Drops the intents the splash started, so the later searches only see starts caused by
        // the crash and the restart.
        shadowOf(app).clearNextStartedActivities();

        withoutProcessEnd(() -> {
            // The exception is thrown on its own thread so it reaches the default
            // uncaught-exception handler instead of the test's frame. The handler runs on that
            // dying thread, so join returns only after it has finished.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                // An interrupted join means the crash path may not have finished, so the test
                // fails here instead of searching an incomplete queue.
                throw new AssertionError(e);
            }
        });

        Intent error = nextStarted(app, DefaultErrorActivity.class);
        assertNotNull(error);
        DefaultErrorActivity page = Robolectric.buildActivity(DefaultErrorActivity.class, error).setup().get();
        Button restart = page.findViewById(cat.ereza.customactivityoncrash.R.id.customactivityoncrash_error_activity_restart_button);
        assertTrue(restart.isShown());
        // Restart also ends the process after starting the splash, so it is wrapped the same way.
        withoutProcessEnd(restart::performClick);
        Intent again = nextStarted(app, SplashActivity.class);
        assertNotNull(again);
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
    }
}
