/*
 * Footer view built in code as a centred horizontal row: a spinner, then a text. setLoading
 * switches between the spinner with its loading text and the end text alone.
 */
package com.valdaro.shop.app.pageMain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer of the home feed: a spinner with "加载中" while more goods load, a plain end text
 * otherwise.
 */
public class FooterLoading extends LinearLayout {

    private ProgressBar progressBar;
    private TextView textView;

    public FooterLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts in the end state with the spinner hidden.
        setLoading(false);
    }

    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the text centres alone when the spinner is hidden.
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setText(loading ? "加载中" : "没有更多了");
    }
}
