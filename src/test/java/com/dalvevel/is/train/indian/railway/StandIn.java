package com.dalvevel.is.train.indian.railway;

import android.os.Looper;

import com.dalvevel.is.train.indian.railway.utils.Constants;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import railstandin.RailServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The rail stand-in for tests: one server per test JVM, with every web address of the app pointed at it.
 */
public final class StandIn {
    private static RailServer server;

    private StandIn() {
    }

    /**
     * Starts the stand-in on first use and sets all of Constants' addresses to its base(). Call it from a
     * Robolectric test (Constants reads the application context when it loads).
     */
    public static synchronized RailServer start() {
        if (server == null) {
            try {
                server = RailServer.start();
            } catch (IOException e) {
                throw new IllegalStateException("rail stand-in did not start", e);
            }
        }
        String base = server.base();
        Constants.SEARCH_TRAIN = base;
        Constants.NEWS_BASE = base;
        Constants.STATION_STATUS_BASE = base;
        Constants.FARE_BASE = base;
        Constants.PNR_BASE = base;
        return server;
    }

    /** waitFor with a 10 s limit. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 10_000);
    }

    /**
     * Runs the main looper's queued work, then checks the condition, sleeping briefly between rounds, until it
     * holds or timeoutMillis pass (web answers arrive on a background thread and are posted to the main
     * looper). A condition that throws counts as not yet true. Returns whether the condition held.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return true;
                }
            } catch (RuntimeException notYet) {
                // e.g. a view that is not there yet
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
