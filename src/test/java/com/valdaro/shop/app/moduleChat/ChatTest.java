/*
 * Tests the app's customer-service chat end to end against a local XMPP server and the shop test
 * server, with cs_store1 as the peer for the whole class. Each test starts from loggedIn(): a new
 * shop user, the app launched and logged in, and a wait until the app's own XMPP connection is
 * authenticated. After each test, the process state and the chat login are ended. The static
 * helpers read XmppManager's private connection by reflection and return the chat list, its last
 * item and its last row; ChatRulesTest uses them too. The tests cover chat login and logout, text
 * and picture exchange, and the contacts list.
 */
package com.valdaro.shop.app.moduleChat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.customBean.ChatItem;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.moduleChat.activity.ActivityChat;
import com.valdaro.shop.app.moduleChat.activity.ActivityContacts;
import com.valdaro.shop.app.moduleChat.activity.ShowPicActivitiy;
import com.valdaro.shop.app.moduleChat.chat.ChatUnreadStore;
import com.valdaro.shop.app.moduleChat.xmpp.XmppManager;
import com.valdaro.shop.app.pageDetail.MainActivity_detail;
import com.valdaro.shop.app.pageLauncher.AccountSteps;
import com.valdaro.shop.app.pageMain.CatalogSteps;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageReLogin.ActivityReLogin;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Base64;

import static com.valdaro.shop.app.moduleChat.ChatPeer.until;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.type;
import static com.valdaro.shop.app.pageMain.CatalogSteps.launch;
import static com.valdaro.shop.app.pageMain.CatalogSteps.next;
import static com.valdaro.shop.app.pageMain.CatalogSteps.row;
import static com.valdaro.shop.app.pageMain.CatalogSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer-service chat against the chat server of stubs/prosody (start.sh) and the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /** The shop user of the running test: a new one each test (the stand-in makes its chat account). */
    static String me;
    /** A tiny PNG (one pixel), as a peer's picture. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    /**
     * Connected in start() and closed in stop(). Messages go to the current test's me, so one peer
     * serves every new user.
     */
    private static ChatPeer store1;

    @BeforeClass
    public static void start() throws Exception {
        TestApp.server();
        // Ends any earlier chat session before the peer connects, so none is carried into this
        // class.
        endChatLogin();
        store1 = new ChatPeer("cs_store1");
    }

    @AfterClass
    public static void stop() throws Exception {
        store1.close();
        endChatLogin();
    }

    /** The app's chat connection as it stands (XmppManager.getConnection() would open one). */
    static AbstractXMPPConnection chatConnection() throws Exception {
        // Read by reflection so a test can see whether a connection exists without opening one;
        // null means the app has none.
        Field f = XmppManager.class.getDeclaredField("connection");
        f.setAccessible(true);
        return (AbstractXMPPConnection) f.get(null);
    }

    /** Ends a chat login left by an earlier test (as the end of the app's process would). */
    static void endChatLogin() throws Exception {
        // logout() is called only when there is a connection to end.
        if (chatConnection() != null) {
            XmppManager.logout();
        }
    }

    @After
    public void endProcess() throws Exception {
        CatalogSteps.endProcess();
        endChatLogin();
    }

    /** Starts the app, logs in as a new user and waits for the chat login. */
    static MainActivity_shouye loggedIn() throws Exception {
        // A fresh user each test keeps one test's messages and unread counts out of another's
        // account.
        me = AccountSteps.newUser();
        MainActivity_shouye home = launch();
        TestApp.login(me, "123456");
        // The chat login runs on Smack's threads after the shop login. until() treats the
        // exception from a still-null connection as not yet done.
        until(() -> chatConnection().isAuthenticated());
        return home;
    }

    /** From the home feed: the first goods (store 1) and its customer-service button. */
    static ActivityChat chatFromDetail(MainActivity_shouye home) throws Exception {
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recycler_view);
        // The home tab is tapped first so the feed is the one on screen.
        tap(home, R.id.main_tabHome);
        // Row index 2 of the feed is the first goods, and clicking its image opens the detail
        // screen.
        row(feed, 2).findViewById(R.id.iv_home_rec).performClick();
        TestApp.idle();
        MainActivity_detail detail = next(MainActivity_detail.class);
        tap(detail, R.id.rlChat);
        TestApp.idle();
        return next(ActivityChat.class);
    }

    static ListView list(Activity chat) {
        return (ListView) chat.findViewById(R.id.chat_listView);
    }

    static ChatItem last(Activity chat) {
        ListView list = list(chat);
        // The last adapter item is the newest message.
        return (ChatItem) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    static View lastRow(Activity chat) {
        ListView list = list(chat);
        // Builds a fresh view for the last item, with no recycled view passed in.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void shopLoginLogsInToTheChatServerAndLogoutDisconnects() throws Exception {
        loggedIn();
        // The full address is user@localhost/resource; the resource varies, so only the prefix is
        // checked.
        assertTrue(chatConnection().getUser().startsWith(me + "@localhost/"));

        // the app's process ends and starts again: the launcher logs in with the saved account
        endProcess();
        MainActivity_shouye home = launch();
        until(() -> chatConnection().isAuthenticated());
        // Kept so the test can still check this connection after logout, even if the app lets go
        // of it.
        AbstractXMPPConnection connection = chatConnection();
        assertTrue(connection.getUser().startsWith(me + "@localhost/"));

        tap(home, R.id.main_tabMy);
        tap(home, R.id.pageMylf_ivSetting);
        // This button on the re-login screen logs out, and the chat connection must be
        // disconnected afterwards.
        tap(next(ActivityReLogin.class), R.id.pageRelogin_btnLogin);
        TestApp.idle();
        assertFalse(connection.isConnected());

        // the chat server can't be reached at a login: the next login connects again
        AppConfig.imServerHost = "127.0.0.2";
        TestApp.login(me, "123456");
        until(() -> chatConnection() != null);
        AppConfig.imServerHost = "localhost";
        // With the host restored, a second shop login must connect and authenticate the chat
        // again.
        TestApp.login(me, "123456");
        until(() -> chatConnection().isAuthenticated());
    }

    @Test
    public void sendsAndReceivesTextAndPictures() throws Exception {
        ActivityChat chat = chatFromDetail(loggedIn());
        assertEquals("cs_store1", ((TextView) chat.findViewById(R.id.chat_tvTitle)).getText().toString());
        // nanoTime makes the text unique, so receive(text) skips earlier and offline messages.
        String text = "你好 " + System.nanoTime();
        type(chat, R.id.chat_etInput, text);
        tap(chat, R.id.chat_btnSend);
        // The peer must get the message exactly as typed before the app's own row is checked.
        assertEquals(text, store1.receive(text).getBody());
        until(() -> text.equals(last(chat).msg));
        // inOrOut 1 marks an own row.
        assertEquals(1, last(chat).inOrOut);
        assertEquals(text, ((TextView) lastRow(chat).findViewById(R.id.msgView)).getText().toString());
        // Sending clears the input field.
        assertEquals("", ((TextView) chat.findViewById(R.id.chat_etInput)).getText().toString());

        String reply = "欢迎光临 " + System.nanoTime();
        store1.send(me, reply, null);
        until(() -> reply.equals(last(chat).msg));
        assertEquals(0, last(chat).inOrOut);
        // A reply that arrives while the chat is open leaves the unread count at zero.
        assertEquals(0, ChatUnreadStore.getInstance(chat).getUnreadCount("cs_store1"));

        // a picture picked from the gallery goes out as its file name with the file in "imgData"
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(PNG);
        }
        tap(chat, R.id.chat_btnImage);
        // The image button starts a picker for a result. Its ACTION_GET_CONTENT intent is answered
        // with the file's URI, as a gallery would answer.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // An empty prefix takes the next message of any body, which is the picture.
        Message sent = store1.receive("");
        // The body is a bare name ending in .jpg, not a path, even though the picked file is a
        // .png.
        assertTrue(sent.getBody().endsWith(".jpg") && !sent.getBody().contains("/"));
        assertNotNull(JivePropertiesManager.getProperty(sent, "imgData"));
        // The own picture row shows that name under imagesDir.
        until(() -> (AppConfig.imagesDir + "/" + sent.getBody()).equals(last(chat).msg));

        // the peer's picture is saved under its name and shown; a tap opens it full screen
        String name = "peer" + System.nanoTime() + ".png";
        // A unique name means no earlier file of the same name can satisfy the length check.
        store1.send(me, name, Base64.getEncoder().encodeToString(PNG));
        String path = AppConfig.imagesDir + "/" + name;
        until(() -> path.equals(last(chat).msg));
        assertEquals(PNG.length, new File(path).length());
        View image = lastRow(chat).findViewById(R.id.imgView);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        // The click starts ShowPicActivitiy, carrying the saved path in "picPath".
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowPicActivitiy.class.getName(), show.getComponent().getClassName());
        assertEquals(path, show.getStringExtra("picPath"));
        // Building the full-screen activity with that intent shows it can start.
        next(ShowPicActivitiy.class, show);
    }

    @Test
    public void contactsListShowsEachConversationAndOpensIt() throws Exception {
        loggedIn();
        // A second peer for this test only, closed in finally even if the wait fails.
        ChatPeer store2 = new ChatPeer("cs_store2");
        String text = "新品上架 " + System.nanoTime();
        try {
            store2.send(me, text, null);
            // A rising unread count shows the message reached the app.
            until(() -> ChatUnreadStore.getInstance(RuntimeEnvironment.getApplication()).getUnreadCount("cs_store2") > 0);
        } finally {
            store2.close();
        }

        // nothing in the app starts the contacts screen: it is started as it is declared
        ActivityContacts contacts = next(ActivityContacts.class, new Intent(RuntimeEnvironment.getApplication(), ActivityContacts.class));
        ListView list = (ListView) contacts.findViewById(R.id.listContacts);
        // Row 0 is expected to be cs_store2's conversation, showing its last message and the
        // new-message marker.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("cs_store2", ((TextView) first.findViewById(R.id.contacts_userName)).getText().toString());
        assertEquals(text, ((TextView) first.findViewById(R.id.tvLastMessage)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvNewMessage).getVisibility());

        // Clicking the row opens ActivityChat with cs_store2 in "chatName". The chat must show the
        // message and clear the unread count.
        list.performItemClick(first, 0, 0);
        ActivityChat chat = next(ActivityChat.class);
        assertEquals("cs_store2", chat.getIntent().getStringExtra("chatName"));
        assertEquals(text, last(chat).msg);
        assertEquals(0, ChatUnreadStore.getInstance(chat).getUnreadCount("cs_store2"));
    }
}
