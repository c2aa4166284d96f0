package com.valdaro.shop.app;

import android.os.Looper;
import android.widget.TextView;

import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.server.ShopServer;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the server stand-in, and waiting while the app's requests run on their own threads
 * and answer through Handlers on the main looper.
 */
public final class TestApp {
    /** The setting AppConfig.urlPrefix reads. */
    public static final String SERVER_URL_PROPERTY = "valdaro.server.url";
    /** The setting AppConfig.imServerHost reads: the chat server of stubs/prosody/start.sh. */
    public static final String CHAT_HOST_PROPERTY = "valdaro.im.host";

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
        System.setProperty(CHAT_HOST_PROPERTY, "localhost");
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
            Class.forName("com.valdaro.shop.app.module.AppConfig").getField("imServerHost").set(null, "localhost");
        } catch (ReflectiveOperationException | LinkageError e) {
            // AppConfig is not part of this build
        }
    }

    /** Idles the main looper until the app's requests are answered and handled (at most 10 s). */
    public static void idle() {
        idleFor(10000);
    }

    /**
     * Idles the main looper again and again until no request thread of the app runs, no request is
     * at the server, no message is due and it stayed so for a short while, or until ms have passed.
     */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || requestsRunning()
                    || (server != null && server.inFlight() > 0);
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= 100) {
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

    /** Whether a thread is running one of the app's requests (its network classes, or an OkHttp call). */
    private static boolean requestsRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : t.getValue()) {
                String c = frame.getClassName();
                if (c.startsWith("com.valdaro.shop.app.module.network.") || c.startsWith("okhttp3.RealCall$AsyncCall")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs in as a user does on the login screen: types the phone and password into Activity_login,
     * taps its login button and waits until the login and the profile that follows it are handled.
     * Start the app at its launcher first in the same test (the launcher sets up the request client
     * the login screen uses). Seeded users have the password "123456".
     */
    public static void login(String phone, String password) {
        Activity_login page = Robolectric.buildActivity(Activity_login.class).setup().get();
        ((TextView) page.findViewById(R.id.page_login_et1)).setText(phone);
        ((TextView) page.findViewById(R.id.page_login_et2)).setText(password);
        page.findViewById(R.id.page_login_btn1).performClick();
        idle();
        if (!page.isFinishing()) {
            throw new AssertionError("login failed: " + phone);
        }
    }
}
