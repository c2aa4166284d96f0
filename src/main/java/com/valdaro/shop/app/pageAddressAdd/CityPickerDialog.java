/*
 * Shows a bottom-anchored dialog with three linked wheels for picking a province, a city and a
 * district, and reports the picked entries through OnAddressSelectedListener when Done is pressed.
 * The three lists are the shared state: each anonymous adapter reads its list, and every refresh
 * clears and refills a list in place, then invalidates the wheel that shows it. The constructor
 * must call setupWheels before setSelection, because setSelection moves the wheels and clears the
 * messages their change listeners post. After that, turning the province or city wheel posts a
 * delayed message that the handler uses to refill the wheels below it and reset them to the first
 * item.
 */
package com.valdaro.shop.app.pageAddressAdd;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.City;
import com.valdaro.shop.app.customBean.District;
import com.valdaro.shop.app.customBean.Province;
import com.valdaro.shop.app.pageAddressAdd.wheel.OnWheelChangedListener;
import com.valdaro.shop.app.pageAddressAdd.wheel.OnWheelClickedListener;
import com.valdaro.shop.app.pageAddressAdd.wheel.WheelView;
import com.valdaro.shop.app.pageAddressAdd.wheel.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择地区.
 * */
public class CityPickerDialog extends Dialog {
    /** 选择好之后 */
    public interface OnAddressSelectedListener {
        public void onAddressSelected(Province province, City city, District county);
    }

    /**
     * Holds the dialog's own copy of the caller's provinces; it is filled once in the constructor
     * and not refilled afterwards.
     */
    private ArrayList<Province> provinces = new ArrayList<Province>();

    /**
     * Children of the current province; it holds a single id-less placeholder City when that
     * province has none.
     */
    private ArrayList<City> cities = new ArrayList<City>();

    /**
     * Children of the current city; it can hold an id-less placeholder District (see
     * setSelection), which Done reports as null.
     */
    private ArrayList<District> districts = new ArrayList<District>();

    WheelTextAdapter provinceAdapter;

    WheelTextAdapter cityAdapter;

    WheelTextAdapter districtAdapter;

    WheelView provinceWheel;

    WheelView cityWheel;

    WheelView districtWheel;

    private Activity activity;

    public CityPickerDialog(Activity context, List<Province> provinces,
                            Province selProvince, City selCity, District selDistrict,
                            final OnAddressSelectedListener listener) {
        super(context);
        this.activity = context;
        // Window features have to be requested before setContentView adds content, so this runs
        // first.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // A fully transparent window background lets only the inflated layout's own background
        // show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        this.getWindow().setWindowAnimations(R.style.AnimBottom);

        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.dialog_city_picker, null);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The content takes the width of the default display, so the sheet spans the full screen
        // at the bottom.
        super.setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        this.provinces.addAll(provinces);
        setupWheels();
        // Has to come after setupWheels, which sets the wheel fields that setSelection uses.
        setSelection(selProvince, selCity, selDistrict);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Province selectedProvince = null;
                    City selectedCity = null;
                    District selectedCounty = null;
                    // Each level is reported only if its list is non-empty and the entry is no
                    // placeholder (placeholders have no id); otherwise the listener gets null for it.
                    if (CityPickerDialog.this.provinces.size() > 0) {
                        // The province is taken without an id check, because setSelection and the
                        // handler never put a placeholder into provinces.
                        selectedProvince = CityPickerDialog.this.provinces.get(provinceWheel.getCurrentItem());
                    }
                    if (cities.size() > 0 && cities.get(cityWheel.getCurrentItem()).getId() != null) {
                        selectedCity = cities.get(cityWheel.getCurrentItem());
                    }
                    if (districts.size() > 0 && districts.get(districtWheel.getCurrentItem()).getId() != null) {
                        selectedCounty = districts.get(districtWheel.getCurrentItem());
                    }
                    listener.onAddressSelected(selectedProvince, selectedCity, selectedCounty);
                }
                // The dialog is dismissed whether or not a listener was given.
                CityPickerDialog.this.dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPickerDialog.this.dismiss();
            }
        });
    }

    private void setupWheels() {
        provinceWheel = (WheelView) findViewById(R.id.provinceWheel);
        cityWheel = (WheelView) findViewById(R.id.citiesWheel);
        districtWheel = (WheelView) findViewById(R.id.countiesWheel);

        // Each adapter reads its list live on every call, so clearing and refilling a list
        // followed by invalidateWheel is enough to change what the wheel shows.
        provinceAdapter = new WheelTextAdapter(activity, R.layout.wheel_text) {

            @Override
            public int getItemsCount() {
                return provinces.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return provinces.get(index).getName();
            }
        };
        cityAdapter = new WheelTextAdapter(activity, R.layout.wheel_text) {

            @Override
            public int getItemsCount() {
                return cities.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return cities.get(index).getName();
            }
        };
        districtAdapter = new WheelTextAdapter(activity, R.layout.wheel_text) {

            @Override
            public int getItemsCount() {
                return districts.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return districts.get(index).getName();
            }
        };

        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCyclic(false);
        provinceWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCyclic(false);
        cityWheel.setVisibleItems(5);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCyclic(false);
        districtWheel.setVisibleItems(5);

        // Tapping an item that is not the current one scrolls the wheel to it
        OnWheelClickedListener clickListener = new OnWheelClickedListener() {

            @Override
            public void onItemClicked(WheelView wheel, int i) {
                if (i != wheel.getCurrentItem()) {
                    wheel.setCurrentItem(i, true, 500);
                }
            }
        };

        provinceWheel.addClickingListener(clickListener);
        cityWheel.addClickingListener(clickListener);
        districtWheel.addClickingListener(clickListener);

        provinceWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Removing the pending message first means only the last change within 50 ms is
                // applied; during a fast fling, for example, just the final index is loaded.
                handler.removeMessages(MSG_UPDATE_CITY);
                Message msg = Message.obtain();
                msg.what = MSG_UPDATE_CITY;
                // arg1 carries the new province index, which the handler uses to pick the province
                // whose cities it loads.
                msg.arg1 = newValue;
                handler.sendMessageDelayed(msg, 50L);
            }
        });

        cityWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                handler.removeMessages(MSG_UPDATE_COUNTY);
                Message msg = Message.obtain();
                msg.what = MSG_UPDATE_COUNTY;
                msg.arg1 = newValue;
                handler.sendMessageDelayed(msg, 50L);
            }
        });
    }

    /**
     * Message codes for the handler; the only requirement is that the two values are different.
     */
    private static final int MSG_UPDATE_CITY = 11;

    private static final int MSG_UPDATE_COUNTY = 12;

    /**
     * Created while the dialog is being constructed, so it runs on that thread's Looper, normally
     * the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // Drops updates that arrive after the dialog has been dismissed, so the lists and
            // wheels are not changed then.
            if (!isShowing()) {
                return;
            }
            if (msg.what == MSG_UPDATE_CITY) {
                cities.clear();
                cities.addAll(provinces.get(msg.arg1).getChildAreas());
                if (cities.size() == 0) {
                    // 没有城市
                    cities.add(new City());
                }
                cityWheel.invalidateWheel(true);
                // Every province change resets the city wheel to its first entry without
                // animation.
                cityWheel.setCurrentItem(0, false);

                districts.clear();
                // Takes the first city's districts; a province with no cities got the same empty
                // placeholder City as in setSelection.
                districts.addAll(cities.get(0).getChildAreas());
                districtWheel.invalidateWheel(true);
                districtWheel.setCurrentItem(0, false);
            } else if (msg.what == MSG_UPDATE_COUNTY) {
                districts.clear();
                // arg1 is the city wheel's new index, so the districts come from the city now in
                // the middle of that wheel.
                districts.addAll(cities.get(msg.arg1).getChildAreas());
                districtWheel.invalidateWheel(true);
                districtWheel.setCurrentItem(0, false);
            }
        }

        ;
    };

    /**
     * Fills cities and districts for the preselected province and city, then positions each wheel
     * by matching ids. A level whose entry is null or has no matching id stays at index 0; for
     * example, if selProvince has the same id as provinces[3], provinceIndex becomes 3.
     */
    private void setSelection(Province selProvince, City selCity, District selDistrict) {
        int provinceIndex, cityIndex, countyIndex;
        provinceIndex = 0;
        cityIndex = 0;
        countyIndex = 0;
        if (selProvince != null) {
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).getId().equals(selProvince.getId())) {
                    provinceIndex = i;
                    break;
                }
            }
        } else {
            // With no preselected province, the first province supplies the cities, which matches
            // provinceIndex 0.
            selProvince = provinces.get(0);
        }
        cities.clear();
        cities.addAll(selProvince.getChildAreas());

        if (cities.size() == 0) {
            // 没有城市
            cities.add(new City());
            // The placeholder becomes selCity, so the district list is then filled from it.
            selCity = cities.get(0);
        } else {
            if (selCity != null) {
                for (int i = 0; i < cities.size(); i++) {
                    if (cities.get(i).getId().equals(selCity.getId())) {
                        cityIndex = i;
                        break;
                    }
                }
            } else {
                // With no preselected city, the first city's districts are loaded, which matches
                // cityIndex 0.
                selCity = cities.get(0);
            }
        }


        districts.clear();
        districts.addAll(selCity.getChildAreas());

        if(districts.size() == 0) {
            districts.add(new District());
        } else {
            if(selDistrict != null) {
                for (int i = 0; i < districts.size(); i++) {
                    if (districts.get(i).getId().equals(selDistrict.getId())) {
                        countyIndex = i;
                        break;
                    }
                }
            } else {
                selDistrict = districts.get(0);
            }
        }
        // The wheels are moved only after all three lists are filled, so each index refers to an
        // entry that is already loaded.
        provinceWheel.setCurrentItem(provinceIndex, false);
        cityWheel.setCurrentItem(cityIndex, false);
        districtWheel.setCurrentItem(countyIndex, false);
        // Moving the wheels above posted the delayed refreshes that would reset the lower wheels.
        handler.removeMessages(MSG_UPDATE_CITY);
        handler.removeMessages(MSG_UPDATE_COUNTY);
    }

}
