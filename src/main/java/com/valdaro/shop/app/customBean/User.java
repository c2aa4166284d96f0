package com.valdaro.shop.app.customBean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * A chat user's card; bitmap is the avatar decoded from the vCard, null when the card is null or
 * carries no avatar.
 */
public class User {
    public Bitmap bitmap;

    public User(VCard vCard) {
        if (vCard != null) {
            byte[] avatar = vCard.getAvatar();
            if (avatar != null) {
                bitmap = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
            }
        }
    }
}
