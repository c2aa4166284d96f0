/*
 * Shows an AlertTextBean as a dialog, with the title in one text view and the message items,
 * joined by newlines, in another.
 */
package com.valdaro.shop.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.AlertTextBean;

/**
 * 消息对话框：显示标题，下面每条说明一行。
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, AlertTextBean alertTextBean) {
        super(context);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialogMessage_tvTitle)).setText(alertTextBean.getTitle());
        StringBuilder lines = new StringBuilder();
        // A null message list leaves the body empty instead of throwing.
        if (alertTextBean.getMessage() != null) {
            for (AlertTextBean.MessageBean messageBean : alertTextBean.getMessage()) {
                // A newline goes only between items, so there is no leading or trailing blank
                // line; items "a" and "b" give "a\nb".
                if (lines.length() > 0) {
                    lines.append("\n");
                }
                lines.append(messageBean.getItem());
            }
        }
        ((TextView) findViewById(R.id.dialogMessage_tvMessage)).setText(lines.toString());
    }
}
