/*
 * Tests the add-address screen reached from the address list, including its linked province, city
 * and district wheels. Helpers open the screen, fill its four text fields, open the region picker
 * and tap wheel items by their text. The current choice of a wheel is read from its middle child.
 * After save, the list that stayed open underneath is checked for the new row. One test builds a
 * CityPickerDialog directly from Gson-parsed provinces to cover a preset place and a province with
 * no cities.
 */
package com.valdaro.shop.app.pageAddressAdd;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.customBean.City;
import com.valdaro.shop.app.customBean.Province;
import com.valdaro.shop.app.pageAddressAdd.wheel.WheelView;
import com.valdaro.shop.app.pageAddressList.ActivityAddressList;
import com.valdaro.shop.app.pageShopCar.OrdersSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.valdaro.shop.app.pageAddressList.AddressListTest.openList;
import static com.valdaro.shop.app.pageAddressList.AddressListTest.rows;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.next;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.type;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.newAccount;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.tap;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddAddressTest {
    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class.
        TestApp.server();
    }

    /** The list of a user with one address, and its add screen. */
    private static Activity_address_add openAdd(ActivityAddressList list) {
        // Tapping the list's add button opens the add screen, which next returns.
        tap(list, R.id.pageAddressList_btnAdd);
        return next(Activity_address_add.class);
    }

    private static void fill(Activity_address_add add, String name, String phone, String zip, String details) {
        type(add, R.id.pageAddAddress_Et_consignee, name);
        type(add, R.id.pageAddAddress_Et_telephone, phone);
        type(add, R.id.pageAddAddress_Et_postcode, zip);
        type(add, R.id.pageAddAddress_Et_addAddress, details);
    }

    /** Taps the region row and answers the picker dialog it opens. */
    private static Dialog regionPicker(Activity_address_add add) {
        tap(add, R.id.pageAddressAdd_rlselectAddess);
        // The latest dialog shown must be the city picker, or the assertion fails.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof CityPickerDialog);
        return picker;
    }

    /** Taps the item of the wheel that shows this text. */
    private static void pick(Dialog picker, int wheelId, String item) {
        WheelView wheel = (WheelView) picker.findViewById(wheelId);
        // Only the wheel's current children are searched, so an item must be among the visible
        // rows to be found.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (((TextView) wheel.getChildAt(i)).getText().toString().equals(item)) {
                tap(wheel.getChildAt(i));
                // the lower wheels follow 50 ms after the wheel settles
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        // Fails the test when no visible row shows the text.
        throw new AssertionError("not on the wheel: " + item);
    }

    private static String current(Dialog picker, int wheelId) {
        WheelView wheel = (WheelView) picker.findViewById(wheelId);
        // The selected item is taken as the middle child; with five children, for example, that is
        // index 2.
        return ((TextView) wheel.getChildAt(wheel.getChildCount() / 2)).getText().toString();
    }

    @Test
    public void addingAnAddressWithItsRegionReloadsTheList() {
        ActivityAddressList list = openList(newAccount().address());
        Activity_address_add add = openAdd(list);
        assertEquals("添加新地址", text(add, R.id.title4_tvTitle));
        fill(add, "张三", "13912345678", "100020", "建国路 1 号");

        Dialog picker = regionPicker(add);
        // Confirming the picker without moving any wheel writes the default province, city and
        // district to the form.
        tap(picker.findViewById(R.id.done));
        assertEquals("北京 北京市 朝阳区", text(add, R.id.pageAddressAdd_tvProvince));

        tap(add, R.id.pageAddAdress_tvSelect2);
        Dialog streets = ShadowDialog.getLatestDialog();
        assertTrue(streets instanceof WheelPickerDialog);
        // The street picker's confirm shows the chosen street in a toast.
        tap(streets.findViewById(R.id.done));
        assertEquals("秀英街道", toast());

        // Ticking this checkbox before saving makes the new address the default, as its row's
        // checkbox shows afterwards.
        tap(add, R.id.pageAddAdress_ck1);
        tap(add, R.id.pageAddAdress_btnsave);
        assertTrue(add.isFinishing());
        // The account started with one address, so the new one appears as the second row.
        ListView rows = rows(list);
        assertEquals(2, rows.getCount());
        View row = rows.getChildAt(1);
        assertEquals("张三", text(row, R.id.pageAddressList_tvRecipient));
        assertEquals("北京 北京市 朝阳区 建国路 1 号", text(row, R.id.pageAddressList_tvAddress));
        assertTrue(((android.widget.CheckBox) row.findViewById(R.id.pageAddressList_ckDefault)).isChecked());
    }

    @Test
    public void theRegionWheelsAreLinked() {
        Activity_address_add add = openAdd(openList(newAccount().address()));
        Dialog picker = regionPicker(add);
        assertEquals("北京", current(picker, R.id.provinceWheel));
        assertEquals("北京市", current(picker, R.id.citiesWheel));
        assertEquals("朝阳区", current(picker, R.id.countiesWheel));

        pick(picker, R.id.provinceWheel, "广东省");
        assertEquals("广州市", current(picker, R.id.citiesWheel));
        assertEquals("天河区", current(picker, R.id.countiesWheel));
        pick(picker, R.id.citiesWheel, "深圳市");
        assertEquals("南山区", current(picker, R.id.countiesWheel));

        tap(picker.findViewById(R.id.done));
        assertEquals("广东省 深圳市 南山区", text(add, R.id.pageAddressAdd_tvProvince));
    }

    /** No screen opens the picker on a given place or has a province without cities yet. */
    @Test
    public void thePickerKeepsAGivenPlaceAndTakesAProvinceWithoutCities() {
        Activity_address_add add = Robolectric.setupActivity(Activity_address_add.class);
        // Gson reads the single-quoted JSON leniently; province A has no childAreas, while B has
        // two cities and its second city has two districts.
        List<Province> provinces = Arrays.asList(new Gson().fromJson("[{'id':1,'name':'A'},{'id':2,'name':'B','childAreas':"
                + "[{'id':'21','name':'B1'},{'id':'22','name':'B2','childAreas':[{'id':221,'name':'B21'},{'id':222,'name':'B22'}]}]}]",
                Province[].class));
        City b2 = provinces.get(1).getChildAreas().get(1);
        // Passing province B, city B2 and district B22 should make the wheels open on that place.
        Dialog picker = new CityPickerDialog(add, provinces, provinces.get(1), b2, b2.getChildAreas().get(1), null);
        picker.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("B2", current(picker, R.id.citiesWheel));
        assertEquals("B22", current(picker, R.id.countiesWheel));

        // chosen starts at B2, so a null after confirming shows that the listener ran and received
        // no city.
        final City[] chosen = {b2};
        picker = new CityPickerDialog(add, provinces, null, null, null, (p, c, d) -> chosen[0] = c);
        picker.show();
        pick(picker, R.id.provinceWheel, "B");
        // Going back to A, which has no cities, leaves the cities wheel showing an empty string.
        pick(picker, R.id.provinceWheel, "A");
        assertEquals("", current(picker, R.id.citiesWheel));
        tap(picker.findViewById(R.id.done));
        assertNull(chosen[0]);
    }

    @Test
    public void theFormsChecksShowTheirPromptsAndSaveNothing() {
        ActivityAddressList list = openList(newAccount().address());
        Activity_address_add add = openAdd(list);

        // With nothing filled in, the empty-name prompt comes first.
        tap(add, R.id.pageAddAdress_btnsave);
        assertEquals("姓名不能为空", toast());

        fill(add, "张三", "13912345678", "100020", "建国路 1 号");
        tap(add, R.id.pageAddAdress_btnsave);
        // With all text fields valid, the missing region is reported next.
        assertEquals("请选择省/市/区", toast());

        tap(regionPicker(add).findViewById(R.id.done));
        // A seven-digit number is rejected once a region is chosen.
        type(add, R.id.pageAddAddress_Et_telephone, "1391234");
        tap(add, R.id.pageAddAdress_btnsave);
        assertEquals("请输入正确的手机号码", toast());

        type(add, R.id.pageAddAddress_Et_telephone, "13912345678");
        type(add, R.id.pageAddAddress_Et_postcode, "");
        tap(add, R.id.pageAddAdress_btnsave);
        assertEquals("邮政编码不能为空", toast());

        // None of the failed saves closed the screen or added a row to the list.
        assertFalse(add.isFinishing());
        assertEquals(1, rows(list).getCount());
    }
}
