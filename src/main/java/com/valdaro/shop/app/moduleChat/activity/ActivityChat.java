/*
 * Chat with one user, whose name comes from the "chatName" extra. Shows the history stored by
 * ChatDbHelper (the latest messages, more on each pull down), sends text and pictures through
 * XmppManager, and reloads the history on every "ChatNewMsg" broadcast, clearing this user's
 * unread count. A picture travels as the message body (its file name) plus its Base64 in the
 * "imgData" property; the copy sent is kept in AppConfig.imagesDir under the same name.
 */
package com.valdaro.shop.app.moduleChat.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.moduleChat.adapter.ChatMessageAdapter;
import com.valdaro.shop.app.moduleChat.chat.ChatDbHelper;
import com.valdaro.shop.app.moduleChat.chat.ChatListView;
import com.valdaro.shop.app.moduleChat.chat.ChatUnreadStore;
import com.valdaro.shop.app.moduleChat.chat.FileUtils;
import com.valdaro.shop.app.moduleChat.chat.ImageUtil;
import com.valdaro.shop.app.moduleChat.xmpp.XmppManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ActivityChat extends Activity {

    /**
     * The request code for the picture picker; onActivityResult matches it before sending the
     * chosen image.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * 每次下拉多显示的条数
     */
    private static final int PAGE = 20;

    private String chatName;
    /**
     * The number of newest messages shown. It starts at one page and grows by PAGE on each pull
     * down, so after two pulls it is 60.
     */
    private int shownCount = PAGE;
    private ChatListView listView;
    private ChatMessageAdapter adapter;
    private EditText input;
    private ToastHelper toastHelper;
    private ChatReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        toastHelper = new ToastHelper(this);
        chatName = getIntent().getStringExtra("chatName");
        ((TextView) findViewById(R.id.chat_tvTitle)).setText(chatName);
        // The send methods use the chat opened here.
        XmppManager.openChat(chatName, 0);

        listView = (ChatListView) findViewById(R.id.chat_listView);
        // The adapter is attached empty; the loadMessages call at the end of onCreate fills it.
        adapter = new ChatMessageAdapter(this, chatName);
        listView.setAdapter(adapter);
        //  -下拉加载更早的消息
        listView.setonRefreshListener(new ChatListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Widens the window and reloads the whole list rather than adding only the older
                // rows, because getMessages returns the newest shownCount rows in order.
                shownCount += PAGE;
                loadMessages();
                // The reload above is synchronous, so the refresh header closes straight after it.
                listView.onRefreshComplete();
            }
        });

        input = (EditText) findViewById(R.id.chat_etInput);
        findViewById(R.id.chat_btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Sends the text as typed, even when it is empty. The input is cleared only if
                    // sending did not throw, so a failed text stays in the box.
                    XmppManager.sendTextMessage(input.getText().toString(), 0);
                    input.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                    toastHelper.show(getString(R.string.chat_send_failed));
                }
            }
        });
        findViewById(R.id.chat_btnImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a picker for any image type; the choice returns through onActivityResult
                // under PICK_IMAGE.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
        //  -退出
        findViewById(R.id.chat_tvExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        receiver = new ChatReceiver();
        // ChatReceiver reloads only for broadcasts whose "message" extra is "ChatNewMsg". The
        // receiver is unregistered in onDestroy.
        registerReceiver(receiver, new IntentFilter("xmppMessage"));
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps unregistering from throwing if registration was never reached.
        if (receiver != null) unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker, and a result that carries no content
        // URI.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            sendImage(data.getData());
        }
    }

    /**
     * 读取会话记录并清零未读数
     */
    private void loadMessages() {
        // Runs on every load, including reloads caused by incoming messages, because the user is
        // looking at this chat.
        ChatUnreadStore.getInstance(this).clearUnread(chatName);
        // Emptied first because getMessages returns the whole window, not just the rows that are
        // new.
        adapter.clear();
        adapter.addAll(ChatDbHelper.getInstance(this).getMessages(chatName, shownCount));
    }

    /**
     * Scales the picked picture down to a JPEG in imagesDir, then sends its bare file name with the
     * Base64 of the file, off the main thread.
     */
    private void sendImage(final Uri uri) {
        // Reading, scaling and encoding run on a worker thread; only the failure toast goes back
        // to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The file is named after the current time in milliseconds; this bare name,
                    // not the full path, becomes the message body.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    String path = AppConfig.imagesDir + "/" + fileName;
                    InputStream in = getContentResolver().openInputStream(uri);
                    ByteArrayOutputStream picked = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies the picked content whole into memory in 8 KB chunks, stopping when
                    // read reports the end.
                    while ((n = in.read(buffer)) > 0) {
                        picked.write(buffer, 0, n);
                    }
                    in.close();
                    // The raw bytes are written to disk first, because loadBitmap decodes from a
                    // file path.
                    FileUtils.writeBytesToFile(picked.toByteArray(), path);
                    // Decodes with a power-of-two sample size so the result has at most 409600
                    // pixels: a 4000×3000 picture tries sizes 1, 2 and 4, and settles on 8, giving
                    // 500×375. A null result makes compress throw, which ends in the failure
                    // toast.
                    Bitmap bitmap = ImageUtil.loadBitmap(path, 640 * 640);
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
                    // Overwrites the raw copy with the quality-80 JPEG, so the file kept locally
                    // is the same one that is sent.
                    FileUtils.writeBytesToFile(jpeg.toByteArray(), path);
                    // The body is the bare file name; the JPEG goes as Base64 under the imgData
                    // property, the same bytes just written to disk.
                    XmppManager.sendMessageWithProperties(fileName, new String[]{"imgData"},
                            new Object[]{Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT)}, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception is caught on the worker thread, so the toast is posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toastHelper.show(getString(R.string.chat_send_failed));
                        }
                    });
                }
            }
        }).start();
    }

    private class ChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with any other "message" value are ignored.
            if ("ChatNewMsg".equals(intent.getStringExtra("message"))) {
                loadMessages();
            }
        }
    }
}
