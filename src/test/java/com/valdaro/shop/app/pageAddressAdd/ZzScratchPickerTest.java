package com.valdaro.shop.app.pageAddressAdd;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.City;
import com.valdaro.shop.app.customBean.District;
import com.valdaro.shop.app.customBean.Province;
import com.valdaro.shop.app.pageAddressAdd.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ZzScratchPickerTest {
    @Test
    public void wheels() {
        Activity a = Robolectric.setupActivity(Activity.class);
        String json = "[{\"id\":11,\"name\":\"BJ\",\"childAreas\":[{\"id\":1101,\"name\":\"BJC\",\"childAreas\":[{\"id\":110105,\"name\":\"CY\",\"childAreas\":[]},{\"id\":110108,\"name\":\"HD\",\"childAreas\":[]}]}]},"
                + "{\"id\":44,\"name\":\"GD\",\"childAreas\":[{\"id\":4401,\"name\":\"GZ\",\"childAreas\":[{\"id\":440106,\"name\":\"TH\",\"childAreas\":[]}]},{\"id\":4403,\"name\":\"SZ\",\"childAreas\":[{\"id\":440305,\"name\":\"NS\",\"childAreas\":[]}]}]}]";
        Province[] ps = new Gson().fromJson(json, Province[].class);
        final String[] got = new String[1];
        CityPickerDialog d = new CityPickerDialog(a, Arrays.asList(ps), null, null, null, new CityPickerDialog.OnAddressSelectedListener() {
            public void onAddressSelected(Province p, City c, District di) {
                got[0] = p.getName() + c.getName() + di.getName() + di.getId();
            }
        });
        d.show();
        WheelView pw = (WheelView) d.findViewById(R.id.provinceWheel);
        WheelView cw = (WheelView) d.findViewById(R.id.citiesWheel);
        // tap GD (index 1), shown as child 3 (centre is 2)
        pw.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, pw.getCurrentItem());
        assertEquals("GZ", ((TextView) cw.getChildAt(2)).getText().toString());
        cw.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        d.findViewById(R.id.done).performClick();
        assertEquals("GDSZNS440305", got[0]);
    }
}
