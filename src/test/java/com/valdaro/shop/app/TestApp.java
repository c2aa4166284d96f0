package com.valdaro.shop.app;

import android.os.Looper;

import com.valdaro.shop.server.ShopServer;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the server stand-in, and waiting while the app's requests run on their own threads
 * and answer through Handlers on the main looper.
 */
public final class TestApp {
    /** The setting AppConfig.urlPrefix reads. */
    public static final String SERVER_URL_PROPERTY = "valdaro.server.url";

    private static ShopServer server;

    private TestApp() {
    }

    /**
     * Starts the stand-in once (per JVM and Robolectric sandbox) on a free port and points the app at
     * it. Call it from @BeforeClass, before anything loads AppConfig.
     */
    public static synchronized ShopServer server() {
        if (server == null) {
            server = ShopServer.start(0);
        }
        System.setProperty(SERVER_URL_PROPERTY, server.url());
        pointAppAt(server.url());
        return server;
    }

    /**
     * A test class that ran earlier in the same sandbox without the server may already have loaded
     * AppConfig with the default host; point it at the stand-in as well.
     */
    private static void pointAppAt(String url) {
        try {
            Field f = Class.forName("com.valdaro.shop.app.module.AppConfig").getDeclaredField("urlPrefix");
            f.setAccessible(true);
            if (!url.equals(f.get(null))) {
                f.set(null, url);
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // AppConfig is not part of this build
        }
    }

    /** Idles the main looper until the app's requests are answered and handled (at most 10 s). */
    public static void idle() {
        idleFor(10000);
    }

    /**
     * Idles the main looper again and again until no request is at the server, no message is due
     * and nothing new arrived for a short while, or until ms have passed.
     */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        long quietSince = System.currentTimeMillis();
        long served = server == null ? 0 : server.served();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle()
                    || (server != null && (server.inFlight() > 0 || server.served() != served));
            if (server != null) {
                served = server.served();
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= 300) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
