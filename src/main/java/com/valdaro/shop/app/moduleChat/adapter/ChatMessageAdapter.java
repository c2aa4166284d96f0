/*
 * Renders a conversation as list rows, choosing a sent or received row layout for each message and
 * reusing row views through a ViewHolder. Each bind resets the reused row and sets the avatar. It
 * then shows a time header unless the previous message has the same sendDate. Last it shows the
 * body as text, a loading placeholder, an image or a playable voice clip. The received avatar is
 * loaded for chatName and cached for later rows, and starting a voice clip stores its player in
 * currentPlayer.
 */
package com.valdaro.shop.app.moduleChat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.ChatItem;
import com.valdaro.shop.app.customBean.User;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.moduleChat.activity.ShowPicActivitiy;
import com.valdaro.shop.app.moduleChat.chat.FileUtils;
import com.valdaro.shop.app.moduleChat.chat.ChatTimeFormatter;
import com.valdaro.shop.app.moduleChat.chat.ImageUtil;
import com.valdaro.shop.app.moduleChat.chat.ResourceUtil;
import com.valdaro.shop.app.moduleChat.xmpp.XmppManager;

import java.io.File;
import java.io.IOException;

/**
 * 聊天消息adapter
 */
public class ChatMessageAdapter extends ArrayAdapter<ChatItem> {

    /**
     * Loaded on the first received one-to-one row and reused for every later one. While the loaded
     * bitmap is null, it is fetched again on each such bind.
     */
    private Bitmap cachedAvatar;
    private String  chatName  = null;

    /**
     * These are the two values getItemViewType returns, and they must stay within 0 to
     * getViewTypeCount minus one.
     */
    int viewTypeMine  = 0;
    int viewTypeOther = 1;
    private Context context;
    /**
     * Starts as an idle player and is replaced by whichever clip was last started from a row.
     */
    public MediaPlayer currentPlayer = new MediaPlayer();

    /**
     * Four animation frames each for sent and received voice bubbles. The tick handler indexes
     * them with a counter that wraps from 3 back to 0.
     */
    static int[] voiceToIcons   = { R.drawable.chat_voiceto0, R.drawable.chat_voiceto1,
                                       R.drawable.chat_voiceto2, R.drawable.chat_voiceto3 };
    static int[] voiceFromIcons = { R.drawable.chat_voicefrom0, R.drawable.chat_voicefrom1,
                                       R.drawable.chat_voicefrom2, R.drawable.chat_voicefrom3 };

    public ChatMessageAdapter(Context context, String chatName) {
        super(context, 0);
        this.context = context;
        this.chatName = chatName;
    }

    @Override
    public int getViewTypeCount() {
        // The list view recycles a row only into a position of the same type, so a sent row is
        // never handed a received layout, and the other way round.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ChatItem item = this.getItem(position);
        // inOrOut 1 marks a sent message, and any other value is treated as received.
        return item.inOrOut == 1 ? viewTypeMine : viewTypeOther;
    }

    /**
     * 加载图片
     * 
     * @param imgView
     * @param path
     */
    private void loadImage(final ImageView imgView, final String path) {

        imgView.setVisibility(View.VISIBLE);
        imgView.setImageBitmap(ImageUtil.loadBitmap(path, 40000));
        // 查看图片
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("picPath", path);
                // The new-task flag lets the viewer start even when the context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, ShowPicActivitiy.class);
                context.startActivity(intent);

            }
        });
        // 长按保存图片至本地
        imgView.setOnLongClickListener(new View.OnLongClickListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onLongClick(View v) {
                // The file is not moved. The broadcast asks the media scanner to index it at its
                // current path.
                ToastHelper.create(NetApplication.getAppContext(), "图片已保存至本地", Toast.LENGTH_SHORT).show("图片已保存至本地");
                NetApplication
                              .getAppContext()
                              .sendBroadcast(
                                             new Intent(
                                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                        Uri.parse("file://" + path)));
                // Returning false leaves the long press unconsumed, so lifting the finger can also
                // run the click listener and open the viewer.
                return false;
            }
        });
    }

    /**
     * 播放语音
     * 
     * @param path
     * @param sound
     * @param voiceView
     * @param isMine
     */
    private void playVoice(final String path, final TextView sound, final ImageView voiceView,
                           final boolean isMine) {

        // A new player is created on every bind of a voice row, including when a recycled view is
        // rebound; the one made by the row's previous bind is released unless it is playing.
        if (voiceView.getTag() instanceof MediaPlayer && !((MediaPlayer) voiceView.getTag()).isPlaying()) {
            ((MediaPlayer) voiceView.getTag()).release();
        }
        final MediaPlayer player = new MediaPlayer();
        voiceView.setTag(player);
        voiceView.setVisibility(View.VISIBLE);
        sound.setVisibility(View.VISIBLE);

        try {
            player.setDataSource(path);
            // The player is prepared synchronously so that the duration can be read while the row
            // is bound. Errors are only logged. The duration label is in whole seconds, so 4500 ms
            // shows as 4".
            player.prepare();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // 设置时长
        sound.setText((player.getDuration() / 1000) + "\"");

        voiceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    // Paused and rewound rather than stopped, so the next tap plays it again from
                    // the start.
                    player.pause();
                    player.seekTo(0);
                }
                else {
                    player.start();
                    currentPlayer = player;

                    // The timer runs for the clip's duration and ticks every 500 ms to step the
                    // bubble animation.
                    new CountDownTimer(player.getDuration(), 500L) {
                        int count = 0;

                        @Override
                        public void onFinish() {
                            // 停止播放的时候显示初始值
                            if (isMine) {
                                voiceView.setImageResource(voiceToIcons[0]);
                            }
                            else {
                                voiceView.setImageResource(voiceFromIcons[0]);
                            }
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Frames advance only while count is at most the clip length in whole
                            // seconds. A 1500 ms clip has limit 1, so frames 0 and 1 show and the
                            // image then holds until onFinish. Clips of 3 seconds or more cycle
                            // through frames 0 to 3 repeatedly.
                            if (count <= player.getDuration() / 1000) {
                                // 不同状态下的语音播放图片
                                if (isMine) {
                                    voiceView.setImageResource(voiceToIcons[count]);
                                }
                                else {
                                    voiceView.setImageResource(voiceFromIcons[count]);
                                }
                                count++;
                                if (count > 3) {
                                    count = 0;
                                }
                            }
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * 不同模式
     * 
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatItem item = this.getItem(position);
        int type = getItemViewType(position);

        ViewHolder holder = null;

        // A new row is inflated with the layout for its type, and its child views are looked up
        // once into a holder kept as the row's tag.
        if (convertView == null) {
            if (type == viewTypeMine) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_mine, null);
            }
            else {
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_row, null);
            }
            holder = new ViewHolder();

            holder.timeView = (TextView) convertView.findViewById(R.id.timeView);
            holder.msgView = (TextView) convertView.findViewById(R.id.msgView);
            holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
            holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
            holder.voiceView = (ImageView) convertView.findViewById(R.id.voiceView);
            holder.soundView = (TextView) convertView.findViewById(R.id.soundView);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
            holder.gifImgView = (ImageView) convertView.findViewById(R.id.gifImgView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row keeps the visibility set by its previous message, so each view is put
            // back to its default before this message's content is applied.
            holder.timeView.setVisibility(View.VISIBLE);
            holder.msgView.setVisibility(View.VISIBLE);
            holder.headImg.setVisibility(View.VISIBLE);
            holder.imgView.setVisibility(View.GONE);
            holder.gifImgView.setVisibility(View.GONE);
            holder.voiceView.setVisibility(View.GONE);
            holder.soundView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
        }
        // 设置头像
        if (item.inOrOut == 0) {
            // Only received messages whose chatType is 0 get the contact's vCard avatar. Other
            // received chat types and all sent messages use the default icon.
            if (item.chatType == 0) {
                // 获取头像
                if (cachedAvatar == null) {

                    cachedAvatar = new User(XmppManager.loadVCard(chatName)).bitmap;

                }
                if (cachedAvatar == null) {
                    holder.headImg.setImageDrawable(ResourceUtil.getDrawable(R.drawable.chat_default_icon));

                }
                else {
                    holder.headImg.setImageBitmap(cachedAvatar);
                }
                  
            }
            else {
                holder.headImg.setImageResource(R.drawable.chat_default_icon);
            }
        }
        else {
            holder.headImg.setImageResource(R.drawable.chat_default_icon);
        }

        ChatItem preItem = null;
        if (position != 0) {
            preItem = this.getItem(position - 1);
        }
        // sendDate strings are compared exactly, so consecutive messages with an identical
        // timestamp share one header. The first row always shows one.
        if (preItem != null && preItem.sendDate.equals(item.sendDate)) {
            holder.timeView.setVisibility(View.GONE);
        }
        else {
            holder.timeView.setText(ChatTimeFormatter.formatRelativeTime(item.sendDate));
        }

        // Message text that contains the app data directory is a local file path rather than chat
        // text.
        if (item.msg != null && item.msg.contains(AppConfig.appDataDir)) {
            final String localPath = item.msg;
            final File file = new File(localPath);
            // A missing or empty file is shown as a loading placeholder until a later bind finds
            // it written.
            if (!file.exists() || file.length() == 0) {
                holder.msgView.setText("加载中...");

            }
            else {
                // The text view is hidden. A file type other than image or voice leaves the row
                // with no body shown.
                holder.msgView.setVisibility(View.GONE);
                // 0: image, 1: voice
                final int fileType = FileUtils.getFileType(item.msg);
                if (fileType == 0) {
                   loadImage(holder.imgView, item.msg);
                }
                else
                    if (fileType == 1) {

                        playVoice(item.msg, holder.soundView, holder.voiceView,
                                  item.inOrOut == 1);

                }
            }
        }
        else {
            holder.msgView.setText(item.msg);
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row, so rebinding avoids looking them up again.
     */
    class ViewHolder {
        TextView timeView, nameView;
        TextView msgView;
        TextView soundView;
        ImageView headImg;
        ImageView imgView;
        ImageView gifImgView;
        ImageView voiceView;
    }
}
