/*
 * Shows a bottom-anchored dialog with one wheel driven by a caller-supplied adapter. A choice is
 * reported as the adapter and the chosen index, either by tapping the item already at the centre
 * or by pressing Done. Cancel closes the dialog without reporting anything.
 */
package com.valdaro.shop.app.pageAddressAdd;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.pageAddressAdd.wheel.OnWheelClickedListener;
import com.valdaro.shop.app.pageAddressAdd.wheel.WheelView;
import com.valdaro.shop.app.pageAddressAdd.wheel.adapters.WheelTextAdapter;

public class WheelPickerDialog extends Dialog {
    public interface OnWheelItemSelectedListener {
        public void onItemSelected(WheelTextAdapter adapter, int position);
    }

    private Activity activity;

    public WheelPickerDialog(Activity context, final WheelTextAdapter adapter, final OnWheelItemSelectedListener listener) {
        super(context);
        this.activity = context;
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // An empty BitmapDrawable replaces the default window background, so only the layout's own
        // background shows.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        this.getWindow().setWindowAnimations(R.style.AnimBottom);
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.dialog_one_picker, null);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        super.setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        final WheelView wheelView = (WheelView) layout.findViewById(R.id.wheelView);
        // The caller owns the adapter and gets it back in onItemSelected, so it can look up the
        // item at the reported index.
        wheelView.setViewAdapter(adapter);

        wheelView.setCyclic(false);
        wheelView.setVisibleItems(5);

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelPickerDialog.this.dismiss();
            }
        });

        // Tapping another item scrolls to it; tapping the current one selects it
        wheelView.addClickingListener(new OnWheelClickedListener() {

            @Override
            public void onItemClicked(WheelView wheel, int i) {
                if (i != wheelView.getCurrentItem()) {
                    wheelView.setCurrentItem(i, true, 500);
                } else {
                    if(listener != null) {
                        // Tapping the centred item picks it right away, like pressing Done, and
                        // closes the dialog.
                        listener.onItemSelected(adapter, i);
                    }
                    WheelPickerDialog.this.dismiss();
                }
            }
        });


        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = wheelView.getCurrentItem();
                // With an empty adapter nothing is reported, but the dialog still closes.
                if(listener != null && adapter.getItemsCount() > 0) {
                    listener.onItemSelected(adapter, position);
                }

                WheelPickerDialog.this.dismiss();
            }
        });

    }
}
