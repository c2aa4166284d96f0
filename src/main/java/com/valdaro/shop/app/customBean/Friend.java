package com.valdaro.shop.app.customBean;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.packet.RosterPacket;

/**
 * Describes one contact in an XMPP roster using Smack's roster item type, item status and
 * presence, plus text for name, mood, id and userHead.
 */
public class Friend {
    public String username;
    public RosterPacket.ItemType type;
    public RosterPacket.ItemStatus status;
    public boolean isChose;
    public String mood;
    public String id;
    public String userHead;
    public Presence presence;
    /**
     * Each constructor fills a different subset of fields; anything not passed stays null, and
     * isChose stays false.
     */
    public Friend(String username, RosterPacket.ItemType type) {
        this.username = username;
        this.type = type;
    }
    public Friend(String username, RosterPacket.ItemType type, RosterPacket.ItemStatus status, Presence presence) {
        this.type = type;
        this.username = username;
        this.status = status;
        this.presence=presence;
    }
    /**
     * userid and username are both Strings, so swapping them still compiles; type and presence are
     * left null here.
     */
    public Friend(String userid, String username,RosterPacket.ItemStatus status,String mood) {
        this.id=userid;
        this.username = username;
        this.status = status;
        this.mood=mood;
    }
}
