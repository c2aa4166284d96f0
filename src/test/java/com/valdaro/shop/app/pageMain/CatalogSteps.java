package com.valdaro.shop.app.pageMain;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageLauncher.AccountSteps;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMain.ui.fragment.NavCarFragment;
import com.valdaro.shop.app.pageShopCar.OrdersSteps;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the catalog tests: start the app at its launcher, tap views by id, and create the
 * screens the app starts from the intents it sent.
 */
public final class CatalogSteps {
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private CatalogSteps() {
    }

    public static MainActivity_shouye launch() {
        screens.add(Robolectric.buildActivity(ActivityLauncher.class).setup());
        TestApp.idle();
        MainActivity_shouye home = next(MainActivity_shouye.class);
        TestApp.idle();
        return home;
    }

    /** The screen of the next started intent for cls (others started before it are skipped), created. */
    public static <T extends Activity> T next(Class<T> cls) {
        for (int wait = 0; wait < 20; wait++) {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                    ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
                    screens.add(c);
                    layout(c.get().getWindow().getDecorView());
                    TestApp.idle();
                    return c.get();
                }
            }
            // a reply may still be on its way
            TestApp.idleFor(500);
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /** The screen created again from this intent. */
    public static <T extends Activity> T next(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        layout(c.get().getWindow().getDecorView());
        TestApp.idle();
        return c.get();
    }

    /** Whether an intent for cls was started (consumes the started intents up to it). */
    public static boolean started(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Leaves every screen opened by the test and forgets what lives only while the app runs. */
    public static void endProcess() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        screens.clear();
        try {
            // the cart tab keeps its adapter in a static field, which a new process starts without
            java.lang.reflect.Field f = NavCarFragment.class.getDeclaredField("cartAdapter");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        OrdersSteps.endProcess();
        AppConfig.setAutoUpdate(true);
        AppConfig.advertisementList.clear();
        AppConfig.classList.clear();
    }

    /** Logs in with a new account; answers its phone number. */
    public static String login() {
        String phone = AccountSteps.newUser();
        TestApp.login(phone, "123456");
        return phone;
    }

    public static void tap(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        v.performClick();
        TestApp.idle();
    }

    public static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /** A finger tap on the view, through its list's touch handling. */
    public static void touch(View list, View child) {
        long t = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Lays the list out so its rows are bound. */
    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    /** The bound row of the list at this adapter position. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h.itemView;
    }
}
