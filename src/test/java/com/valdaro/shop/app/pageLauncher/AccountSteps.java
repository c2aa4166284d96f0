package com.valdaro.shop.app.pageLauncher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

import com.valdaro.shop.app.module.AppConfig;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the account tests: the user starts the app, taps, types; screens the app starts are
 * created from the intents it sent.
 */
public final class AccountSteps {
    private AccountSteps() {
    }

    /** Starts the app at its launcher and waits for the home screen it opens. */
    public static MainActivity_shouye launch() {
        Robolectric.buildActivity(ActivityLauncher.class).setup();
        TestApp.idle();
        return next(MainActivity_shouye.class);
    }

    /** The screen of the next started intent for cls (others started before it are skipped), created. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Text of the last toast shown through ToastHelper (or Toast.makeText). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null && t.getView().findViewById(R.id.textView1) != null) {
            return ((TextView) t.getView().findViewById(R.id.textView1)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static long lastPhone = 13900000000L + System.nanoTime() % 90000000L;

    /** A phone number nobody has used yet. */
    public static synchronized String newPhone() {
        return String.valueOf(++lastPhone);
    }

    /** A new account (password 123456) registered at the server directly, as another device would. */
    public static String newUser() {
        String phone = newPhone();
        String base = TestApp.server().url();
        assertEquals(201, post(base + "verification/sms?mobile=" + phone, ""));
        String code = TestApp.server().smsCode(phone);
        assertEquals(204, post(base + "register", "{\"mobile\":\"" + phone + "\",\"verifyCode\":\"" + code
                + "\",\"password\":\"123456\"}"));
        return phone;
    }

    private static int post(String url, String json) {
        Request r = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        try (Response response = new OkHttpClient().newCall(r).execute()) {
            return response.code();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Forgets what only lives while the app runs, as when its process ends. */
    public static void endProcess() {
        AppConfig.setRefreshing(false);
        AppConfig.userProfile = null;
        AppConfig.tokenInfo = new com.valdaro.shop.app.customBean.TokenBean();
    }
}
