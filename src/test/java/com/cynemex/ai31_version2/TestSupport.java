package com.cynemex.ai31_version2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import server.StandInServer;

/** Shared test helpers: the in-process stand-in server and waiting for work done on other threads. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in server on a free localhost port and points the app at it. */
    public static StandInServer startServer() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("server.url", "http://localhost:" + server.port());
        return server;
    }

    /**
     * A new default EventBus for the next test: the old one keeps earlier tests' subscribers, and its main-thread
     * delivery stops for good once the looper reset between tests dropped its pending message.
     */
    public static void newEventBus() throws ReflectiveOperationException {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper (and lets background threads work) until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown under the tag, after pending transactions ran. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentManager manager, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        manager.executePendingTransactions();
        return (T) manager.findFragmentByTag(tag);
    }
}
