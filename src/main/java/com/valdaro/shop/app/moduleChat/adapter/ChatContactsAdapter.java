/*
 * Backs a contacts list in which each row is one conversation from the supplied ChatItem list. A
 * row shows the user name, a preview of the last message, the date it was sent and an unread
 * marker. Each bind reads the unread count for the row's chatName from ChatUnreadStore, so the
 * marker reflects the store at the moment the row is drawn.
 */
package com.valdaro.shop.app.moduleChat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.ChatItem;
import com.valdaro.shop.app.customBean.Friend;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.moduleChat.chat.ChatDbHelper;
import com.valdaro.shop.app.moduleChat.chat.ChatUnreadStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人adaper
 */
public class ChatContactsAdapter extends BaseAdapter {

    Context                context;
    private ChatDbHelper   chatDao;
    private List<Friend> friends  = new ArrayList<Friend>();
    public List<ChatItem> chatItems = new ArrayList<ChatItem>();
    private ChatUnreadStore contactDao;

    public ChatContactsAdapter(Context context, List<ChatItem> newItems) {
        this.context = context;
        this.chatDao = ChatDbHelper.getInstance(context);
        this.contactDao = ChatUnreadStore.getInstance(context);
        // The caller's list is kept by reference and replaces the empty list made at declaration,
        // so changes the caller makes to it appear once the list view redraws.
        this.chatItems = newItems;
    }

    @Override
    public int getCount() {
        return chatItems.size();
    }

    public ChatItem getChatItem(int i) {
        return this.chatItems.get(i);
    }

    @Override
    public Object getItem(int position) {

        return getChatItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        RelativeLayout tempView;
        if (view != null) {
            tempView = (RelativeLayout) view;
        }
        else {
            // The row is inflated without a parent, and a recycled row is reused as it is, so
            // every view below has to be set again on each bind.
            tempView = (RelativeLayout) LayoutInflater.from(context).inflate(
                                                                             R.layout.chat_contacts_list_cell,
                                                                             null);
        }
        // 0头像
        ImageView userIcon = (ImageView) tempView.findViewById(R.id.contacts_icon);
        // 1用户名
        TextView userName = (TextView) tempView.findViewById(R.id.contacts_userName);
        // 2在线状态
        TextView userState = (TextView) tempView.findViewById(R.id.contacts_userState);
        // 3时间
        TextView timeTV = (TextView) tempView.findViewById(R.id.contacts_Time);
        // 4新信息显示
        TextView newMessageView = (TextView) tempView.findViewById(R.id.tvNewMessage);
        TextView lastMsgView = (TextView) tempView.findViewById(R.id.tvLastMessage);
        userName.setText("" + chatItems.get(position).username);
        if (chatItems.get(position).msg != null) {
            // A message whose text holds the images or sounds directory path is a stored file, so
            // a label replaces the path. The image check runs first.
            if (chatItems.get(position).msg.contains(AppConfig.imagesDir)) {
                lastMsgView.setText("[图片]");
            }
            else
                if (chatItems.get(position).msg.contains(AppConfig.soundsDir)) {
                    lastMsgView.setText("[语音]");
                }
                else {
                    lastMsgView.setText(chatItems.get(position).msg);
                }
            // Shows only the part before the first space, such as the date of "2020-01-02 10:00";
            // a null msg clears the time and preview a recycled cell may still show.
            timeTV.setText(chatItems.get(position).sendDate.split(" ")[0]);
        }
        else {
            lastMsgView.setText("");
            timeTV.setText("");
        }
        // 查询是否有未读的消息。
        int unReadCount = this.contactDao.getUnreadCount(chatItems.get(position).chatName);
        // Both branches set the visibility because a recycled row may still show the marker from
        // another conversation.
        if (unReadCount != 0) {
            newMessageView.setVisibility(View.VISIBLE);
        }
        else {
            newMessageView.setVisibility(View.GONE);
        }
        return tempView;
    }
}
