package com.valdaro.shop.app.module;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valdaro.shop.app.R;

public class ToastHelper {

    /**
     * Static, so every instance shares one Toast. Each constructor replaces it, and show displays
     * whichever was made last.
     */
    private static Toast sharedToast;

    private Context context;

    private View toastView;

    private TextView messageView;

    public ToastHelper(Context context) {

        // 获取要显示的View
        LayoutInflater inflater = LayoutInflater.from(context);
        toastView = inflater.inflate(R.layout.toast_view, null);
        messageView = toastView.findViewById(R.id.textView1);
        sharedToast = new Toast(context);
        this.context = context;
    }

    /**
     * Used by create, which ignores toastTimeLength, so the duration is always short. This path
     * sets the view directly with the message; show can replace the message later.
     */
    private ToastHelper(Context context, String message) {

        // 获取要显示的View
        LayoutInflater inflater = LayoutInflater.from(context);
        toastView = inflater.inflate(R.layout.toast_view, null);
        messageView = toastView.findViewById(R.id.textView1);

        messageView.setText(message);

        sharedToast = new Toast(context);
        sharedToast.setDuration(Toast.LENGTH_SHORT);
        sharedToast.setView(toastView);
        this.context = context;
    }

    public static ToastHelper create(Context context, String message,
                                     int toastTimeLength) {
        return new ToastHelper(context, message);
    }

    public void show(String txt) {
        // Both constructors set sharedToast, so makeText runs only if it has become null.
        if (sharedToast == null) {
            sharedToast = Toast.makeText(context, txt, Toast.LENGTH_SHORT);// 用Toast.makeText获得sharedToast
        } else {
            // messageView and toastView come from either constructor.
            messageView.setText(txt);
            sharedToast.setDuration(Toast.LENGTH_SHORT);
            sharedToast.setView(toastView);// 绑定Toast和View
        }

        // Gravity is set again on every call, because the makeText branch creates a new Toast.
        sharedToast.setGravity(Gravity.CENTER, 0, 0);// 居中
        sharedToast.show();// 显示
    }
}
