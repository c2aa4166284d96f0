/*
 * Shows a two-button alert dialog with an optional title and reports which button was pressed. The
 * constructor only stores the texts. onCreate calls setupViews, which inflates the layout, fills
 * the title, message and button labels, wires the buttons and sets the window width. Both buttons
 * share one click handler class that dispatches by view id to the ButtonListener given to
 * setListener, so a listener should be set before the user can tap a button.
 */
package com.valdaro.shop.app.pageShopCar.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valdaro.shop.app.R;

public class CartAlertDialog extends Dialog {

    private Context context;
    private String title;
    private String message;
    private String rightText;
    private String leftText;
    private ButtonListener listener;


    /**
     * Applies the UIAlertViewStyle theme here; no views exist until onCreate runs setupViews.
     */
    public CartAlertDialog(Context context, String title, String message, String leftText,String rightText) {
        super(context, R.style.UIAlertViewStyle);
        this.context = context;
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    public void setupViews() {
        View alert = LayoutInflater.from(context).inflate(R.layout.ui_alert_view,null);
        this.setContentView(alert);
        TextView messageText = (TextView) alert.findViewById(R.id.tvMessage);
        TextView leftBtText = (TextView) alert.findViewById(R.id.tvBtnLeft);
        TextView rightBtText = (TextView) alert.findViewById(R.id.tvBtnRight);
        TextView titleText = (TextView) alert.findViewById(R.id.tvTitle);
        // Only an exact empty string hides the title view; a null title fails this test and goes
        // to setText.
        if ("".equals(title)){
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
        }


        messageText.setText(message);
        leftBtText.setText(leftText);
        rightBtText.setText(rightText);

        leftBtText.setOnClickListener(new ButtonClickHandler());
        rightBtText.setOnClickListener(new ButtonClickHandler());
        // Window attributes are changed after setContentView so they apply to the inflated
        // content. On a 1080-pixel-wide screen the dialog is 864 pixels wide, and the int cast
        // drops any fraction.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.8);
        window.setAttributes(lp);
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    /**
     * Reads the listener field at click time, so the listener set most recently is the one called.
     */
    private class ButtonClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvBtnLeft:
                    listener.onLeftClick();
                    break;
                case R.id.tvBtnRight:
                    listener.onRightClick();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callback for the two buttons: left maps to tvBtnLeft and right to tvBtnRight.
     */
    public interface ButtonListener{
        public void onLeftClick();
        public void onRightClick();
    }



}
