/*
 * Tests the chat's rules against a real XMPP server, with cs_store2 as the peer and ChatTest's
 * helpers for login, the list and its last item. The server and the peer start once for the class.
 * After each test, the app's process state and chat login are ended and the saved voice file is
 * deleted, so every test logs in again with loggedIn() and opens the chat through openChat(). The
 * tests cover unread counts and row layout, where incoming picture names end up, player reuse in
 * voice rows, and the date and file helpers given bad input.
 */
package com.valdaro.shop.app.moduleChat;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.customBean.ChatItem;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.moduleChat.activity.ActivityChat;
import com.valdaro.shop.app.moduleChat.chat.ChatDbHelper;
import com.valdaro.shop.app.moduleChat.chat.ChatTimeFormatter;
import com.valdaro.shop.app.moduleChat.chat.ChatUnreadStore;
import com.valdaro.shop.app.moduleChat.chat.FileUtils;
import com.valdaro.shop.app.pageMain.CatalogSteps;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static com.valdaro.shop.app.moduleChat.ChatPeer.until;
import static com.valdaro.shop.app.moduleChat.ChatTest.PNG;
import static com.valdaro.shop.app.moduleChat.ChatTest.last;
import static com.valdaro.shop.app.moduleChat.ChatTest.list;
import static com.valdaro.shop.app.moduleChat.ChatTest.loggedIn;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.type;
import static com.valdaro.shop.app.pageMain.CatalogSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the chat history rests on: own and incoming rows, unread counts, incoming picture names,
 * voice rows, unreadable dates and files that can't be saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    /**
     * Shared by every test of the class; connected in start() and closed in stop().
     */
    private static ChatPeer store2;

    @BeforeClass
    public static void start() throws Exception {
        TestApp.server();
        // Ends any chat login left by an earlier class before the peer connects.
        ChatTest.endChatLogin();
        store2 = new ChatPeer("cs_store2");
    }

    @AfterClass
    public static void stop() throws Exception {
        store2.close();
        ChatTest.endChatLogin();
    }

    @After
    public void endProcess() throws Exception {
        CatalogSteps.endProcess();
        ChatTest.endChatLogin();
        new File(AppConfig.soundsDir, "voice.wav").delete(); // its row then plays nothing
    }

    static ActivityChat openChat() {
        // Opens ActivityChat as a started intent would, with the peer's name in the "chatName"
        // extra.
        return CatalogSteps.next(ActivityChat.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityChat.class).putExtra("chatName", "cs_store2"));
    }

    @Test
    public void incomingMessagesCountAsUnreadUntilTheChatOpensAndRowsTellOwnFromIncoming() throws Exception {
        loggedIn();
        ChatUnreadStore unread = ChatUnreadStore.getInstance(RuntimeEnvironment.getApplication());
        // The count is read first because earlier tests may already have raised it.
        int before = unread.getUnreadCount("cs_store2");
        store2.send(ChatTest.me, "first", null);
        store2.send(ChatTest.me, "second", null);
        // Both messages arrive on Smack's threads, so the test waits until the count has risen by
        // exactly two.
        until(() -> unread.getUnreadCount("cs_store2") == before + 2);

        ActivityChat chat = openChat();
        // Opening the chat resets the peer's unread count to zero.
        assertEquals(0, unread.getUnreadCount("cs_store2"));
        type(chat, R.id.chat_etInput, "mine");
        tap(chat, R.id.chat_btnSend);
        until(() -> "mine".equals(last(chat).msg));
        ListAdapter rows = list(chat).getAdapter();
        int n = rows.getCount();
        // Row n - 2 is the second incoming message, just above the own "mine" row. inOrOut is 0
        // for incoming rows and 1 for own ones.
        assertEquals(0, ((ChatItem) rows.getItem(n - 2)).inOrOut);
        // incoming rows show the peer's picture first, own rows last
        ViewGroup incoming = (ViewGroup) rows.getView(n - 2, null, list(chat)).findViewById(R.id.headImg).getParent();
        ViewGroup own = (ViewGroup) rows.getView(n - 1, null, list(chat)).findViewById(R.id.headImg).getParent();
        assertEquals(R.id.headImg, incoming.getChildAt(0).getId());
        assertEquals(R.id.headImg, own.getChildAt(own.getChildCount() - 1).getId());
        // Sending while the chat is open does not raise the count again.
        assertEquals(0, unread.getUnreadCount("cs_store2"));
    }

    @Test
    public void incomingPictureNamesStayInTheImagesDirectory() throws Exception {
        loggedIn();
        ActivityChat chat = openChat();
        ChatDbHelper history = ChatDbHelper.getInstance(chat);
        // History size before the test, read with a limit of 1000 rows, so only rows added here
        // are counted.
        int before = history.getMessages("cs_store2", 1000).size();
        String data = Base64.getEncoder().encodeToString(PNG);
        store2.send(ChatTest.me, "..", data);
        store2.send(ChatTest.me, "../../up.png", data);
        // Waits for the second picture, which is stored under imagesDir with only the last part of
        // its name.
        until(() -> (AppConfig.imagesDir + "/up.png").equals(last(chat).msg));
        // Another half second of idling, so a late row for the ".." message would show up before
        // the count is taken.
        TestApp.idleFor(500);
        // ".." is refused; the other keeps only its last part, inside the images directory
        assertEquals(before + 1, history.getMessages("cs_store2", 1000).size());
        // The saved file holds the whole decoded picture, PNG.length bytes.
        assertEquals(PNG.length, new File(AppConfig.imagesDir, "up.png").length());
        // No file of that name reached appDataDir.
        assertFalse(new File(AppConfig.appDataDir, "up.png").exists());
    }

    @Test
    public void voiceRowsReleaseThePlayersOfEarlierBindsAndPlayAgainAfterAStop() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer reports media of 3000 ms with no preparation delay, so voice rows need
        // no real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Each player is recorded in creation order. EMULATE makes the shadow handle calls in the
        // wrong state as a real player would.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        loggedIn();
        ActivityChat chat = openChat();
        // The peer sends bytes under a .wav name, and the app saves them in soundsDir as a voice
        // row.
        store2.send(ChatTest.me, "voice.wav", Base64.getEncoder().encodeToString(PNG));
        until(() -> (AppConfig.soundsDir + "/voice.wav").equals(last(chat).msg));
        // the list binds a row again as it scrolls or reloads
        ListAdapter rows = list(chat).getAdapter();
        // Binding the same row view twice, as recycling does, creates a new player on the second
        // bind.
        View row = rows.getView(rows.getCount() - 1, null, list(chat));
        rows.getView(rows.getCount() - 1, row, list(chat));
        int n = players.size();
        // The player of the earlier bind, second to last created, must have been released to END
        // by the rebind.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(n - 2)).getState());
        View voice = row.findViewById(R.id.voiceView);
        // Three taps, play, stop, play, after which the latest bind's player must be playing.
        voice.performClick();
        voice.performClick();
        voice.performClick();
        assertTrue(players.get(n - 1).isPlaying());
    }

    @Test
    public void unreadableDatesAndUnwritableFilesAreNoSuccess() throws Exception {
        // The formatter gives back an empty string for this time string instead of throwing.
        assertEquals("", ChatTimeFormatter.formatRelativeTime("2024-01-02 10:00:00"));
        File notADirectory = File.createTempFile("chat", ".txt");
        // A path below a plain file can't be created, so saving has to report false.
        assertFalse(FileUtils.saveBase64ToFile("AAAA", notADirectory + "/voice.wav"));
    }
}
