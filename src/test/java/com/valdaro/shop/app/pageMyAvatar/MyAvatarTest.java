/*
 * Robolectric test of changing the profile picture for a newly registered user who is logged in
 * with password "123456". The test goes from the My tab to the avatar screen and checks that the
 * pick button asks the system for content with a result. It writes a real PNG into the cache
 * directory and hands its file URI back as the picked result. After the queued work runs, it
 * checks the success toast, the stored profile image URL and the home icon.
 */
package com.valdaro.shop.app.pageMyAvatar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.valdaro.shop.app.pageLauncher.AccountSteps.launch;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.newUser;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.next;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.tap;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAvatarTest {
    /**
     * Runs once before any test in the class, so every test shares the one TestApp.server()
     * instance.
     */
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void picksAnImageAndUploadsIt() throws IOException {
        String phone = newUser();
        MainActivity_shouye home = launch();
        TestApp.login(phone, "123456");
        // A fresh account starts with no image, so the URL check at the end can only pass if the
        // upload replaced it.
        assertNull(AppConfig.userProfile.getImage());
        tap(home, R.id.main_tabMy);
        tap(home, R.id.pageMylf_ivIcon);
        ActivityMyAvatar avatar = next(ActivityMyAvatar.class);
        tap(avatar, R.id.pageMyAvatar_btnPick);
        // Reads the intent the avatar screen started for a result; its original intent is needed
        // later so receiveResult can route the answer to the same request.
        ShadowActivity.IntentForResult pick = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // An 8 by 8 ARGB bitmap compressed to PNG gives the upload a small file that still decodes
        // as an image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        AppConfig.tokenInfo = new com.valdaro.shop.app.customBean.TokenBean(); // the token has expired: 401, a new login, the upload again
        shadowOf(avatar).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Runs the queued work, including the request retried after the token swap above, before
        // any result is checked.
        TestApp.idle();

        assertEquals("头像修改成功", toast());
        // The uploaded image URL must contain "avatar"; this is how the test tells the new image
        // apart from the earlier null one.
        assertTrue(AppConfig.userProfile.getImage().getUrl().contains("avatar"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.pageMylf_ivIcon).getVisibility());
    }
}
