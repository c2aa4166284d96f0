package com.valdaro.shop.app.customBean;

/**
 * One stored chat message; inOrOut 1 is sent by the user, 0 received. msg holds the text or the
 * local path of an image or voice file.
 */
public class ChatItem {
    public int chatType;
    public String chatName;
    public String username;
    public String headImg;
    public String msg;
    public String sendDate;
    public int inOrOut;

    public ChatItem(int chatType, String chatName, String username, String headImg, String msg, String sendDate, int inOrOut) {
        this.chatType = chatType;
        this.chatName = chatName;
        this.username = username;
        this.headImg = headImg;
        this.msg = msg;
        this.sendDate = sendDate;
        this.inOrOut = inOrOut;
    }
}
