/*
 * Shows the chat contact list and keeps it refreshed through broadcasts. On creation it publishes
 * its handler to the application, registers a receiver for "xmppMessage" broadcasts, reads the
 * XMPP roster into a friend list and fills the list view from the chat list stored by
 * ChatDbHelper. Reading the roster ends by broadcasting "updateListView", which this activity's
 * own receiver turns into a fresh adapter. "ChatNewMsg" also rebuilds the adapter, while
 * "friendStateChange" reloads the roster first. Tapping a row opens ActivityChat for that row's
 * username.
 */
package com.valdaro.shop.app.moduleChat.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.Friend;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.moduleChat.adapter.ChatContactsAdapter;
import com.valdaro.shop.app.moduleChat.xmpp.XmppManager;
import com.valdaro.shop.app.moduleChat.chat.ChatDbHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;

public class ActivityContacts extends Activity {

    private ChatDbHelper chatDb;
    private ChatContactsAdapter adapter;
    private ListView contactsList;

    /**
     * Codes compared against msg.what in ContactsHandler.
     */
    private final int MSG_EMPTY = 0;
    private final int MSG_LOGIN_FAILED = 1;
    private final int MSG_LOGIN_OK = 2;

    /**
     * Replaced wholesale by each loadFriends call and cleared by ContactsHandler on
     * requestCode153.
     */
    private List<Friend> friends = new ArrayList<>();
    private ContactsHandler handler;
    private ContactsReceiver receiver;

    /**
     * 加载好友信息
     */
    public void loadFriends(Roster roster) {
        friends = new ArrayList<Friend>();
        if (roster == null) {
            // With no roster passed in, it is taken from the current XmppManager connection.
            roster = Roster.getInstanceFor(XmppManager.getConnection());
        }
        Collection<RosterEntry> rosterEntries = roster.getEntries();
        List<Friend> userList = new ArrayList<Friend>();

        for (RosterEntry rosterEntry : rosterEntries) {
            Presence presence = roster.getPresence(rosterEntry.getUser());
            Friend entry = new Friend(XmppManager.getUsername(rosterEntry.getUser()), rosterEntry.getType(), RosterPacket.ItemStatus.fromString(""),
                    presence);
            userList.add(entry);
        }

        // The second pass builds each Friend from username and type only, so the presence read
        // above is not kept in friends.
        Friend items[] = new Friend[userList.size()];
        for (int i = 0; i < userList.size(); i++) {
            items[i] = new Friend(userList.get(i).username, userList.get(i).type);
        }
        friends = new ArrayList<Friend>(Arrays.asList(items));
        // Sent through the application context and caught by ContactsReceiver. For example, a
        // "friendStateChange" broadcast runs loadFriends, which sends "updateListView", which
        // builds a new ChatContactsAdapter.
        final Intent intent = new Intent("xmppMessage");
        intent.putExtra("message", "updateListView");
        NetApplication.getAppContext().sendBroadcast(intent);
        Log.d("", "获取到好友列表");

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contacts);

        handler = new ContactsHandler();
        ((NetApplication) getApplication()).setContactsView(handler);

        receiver = new ContactsReceiver();
        // Registered before loadFriends so the broadcast that loadFriends sends is caught. A
        // registered receiver runs on the main thread after onCreate returns, when contactsList
        // and chatDb are already set.
        registerReceiver(receiver, new IntentFilter("xmppMessage"));

        //  -xmpp加载好友列表
        loadFriends(Roster.getInstanceFor(XmppManager.getConnection()));

        //  -设置列表
        contactsList = (ListView) findViewById(R.id.listContacts);
        chatDb = ChatDbHelper.getInstance(this);
        // The adapter shows the stored chat list, not the friends list built above.
        adapter = new ChatContactsAdapter(this, chatDb.getChatList());
        contactsList.setAdapter(adapter);
        contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), ActivityChat.class);
                // position indexes the adapter's chat list, and that item's username becomes the
                // "chatName" extra.
                intent.putExtra("chatName", adapter.getChatItem(position).username);
                startActivity(intent);
            }
        });
        //  -退出
        findViewById(R.id.pageMyCoupon_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later broadcasts from reaching a finished activity's views.
        if (receiver != null) unregisterReceiver(receiver);
        ((NetApplication) getApplication()).setContactsView(null);
    }

    private class ContactsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("message");
            if (msg != null) {
                // The messages are checked independently, so one broadcast runs only the branch
                // that matches its text.
                if (msg.equals("ChatNewMsg")) {
                    chatDb = ChatDbHelper.getInstance(ActivityContacts.this);
                    // A new adapter replaces the old one instead of updating its data, so each
                    // refresh reads the chat list again.
                    adapter = new ChatContactsAdapter(ActivityContacts.this, chatDb.getChatList());
                    contactsList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                if (msg.equals("friendStateChange")) {
                    loadFriends(Roster.getInstanceFor(XmppManager.getConnection()));
                }
                if (msg.equals("updateListView")) {//更新好友
                    chatDb = ChatDbHelper.getInstance(ActivityContacts.this);
                    adapter = new ChatContactsAdapter(ActivityContacts.this, chatDb.getChatList());
                    contactsList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public final class ContactsHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // This check sits outside the chain below, so after friends is cleared the same
            // message is still compared against the three codes.
            if (msg.what == AppConfig.requestCode153) {
                friends.clear();
            }
            if (msg.what == MSG_EMPTY) {
                Log.d("", "");

            } else if (msg.what == MSG_LOGIN_FAILED) {
                Log.d("xmppSmack", "-------xmpp登录失败");
            } else if (msg.what == MSG_LOGIN_OK) {
                Log.d("xmppSmack", "-------xmpp成功登录  smack");
                // Refreshes the adapter currently set, which holds the chat list loaded from
                // ChatDbHelper.
                adapter.notifyDataSetChanged();
            }
        }
    }


}
