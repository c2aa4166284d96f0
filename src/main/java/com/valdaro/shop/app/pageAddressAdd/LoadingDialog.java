/*
 * Builds a loading dialog from the loading_dialog layout, with an optional image, an optional
 * spinning animation and a tip line that is hidden when empty. The dialog is created but not
 * shown, and because it cannot be cancelled the caller must dismiss it.
 */
package com.valdaro.shop.app.pageAddressAdd;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdaro.shop.app.R;

public class LoadingDialog {

    public static Dialog buildDialog (Context ctx, String tip, boolean animation, int src) {

        View view= LayoutInflater.from(ctx).inflate(R.layout.loading_dialog, null);
        LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.dialog_view);
        ImageView imgView=(ImageView)view.findViewById(R.id.img);
        TextView text = (TextView)view.findViewById(R.id.tipTextView);

        // 0 is never a valid resource id, so passing 0 keeps the image set in the layout.
        if (src != 0) {
            imgView.setImageResource(src);
        }

        if (animation) {
            imgView.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.loading_animation));
        }


        if (TextUtils.isEmpty(tip)) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(tip);
        }

        Dialog loadingDialog = new Dialog(ctx, R.style.loading_dialog);
        // Back presses and outside touches do not close it, so whoever shows it must call dismiss.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(linearLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }
}
