/*
 * Tests the edit screen opened from a row of the address list. edit taps the row's edit button and
 * returns the ActivityAddressModity that started. One test checks that the form is prefilled from
 * the account's single address and that saving refreshes the list already open. The other checks
 * the save prompts and that a rejected save leaves the stored address unchanged.
 */
package com.valdaro.shop.app.pageAddressModify;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.pageAddressList.ActivityAddressList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.valdaro.shop.app.pageAddressList.AddressListTest.openList;
import static com.valdaro.shop.app.pageAddressList.AddressListTest.rows;
import static com.valdaro.shop.app.pageMain.CatalogSteps.started;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.next;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.toast;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.type;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.newAccount;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.tap;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditAddressTest {
    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class.
        TestApp.server();
    }

    private static ActivityAddressModity edit(ActivityAddressList list, int row) {
        // Rows are laid out through rows before tapping, since ListView row views exist only after
        // layout.
        tap(rows(list).getChildAt(row).findViewById(R.id.pageAddressList_btnEdit));
        return next(ActivityAddressModity.class);
    }

    @Test
    public void editingAnAddressPrefillsTheFormAndTheListRefreshes() {
        // the user's only address, so the default one
        ActivityAddressList list = openList(newAccount().address());
        ActivityAddressModity edit = edit(list, 0);
        assertEquals("修改收货地址", text(edit, R.id.title4_tvTitle));
        assertEquals("李四", text(edit, R.id.pageAddAddress_Et_consignee));
        assertEquals("13700000000", text(edit, R.id.pageAddAddress_Et_telephone));
        // The prefilled values match the address that address() gives the account, as the list
        // test shows the same recipient, mobile and address text.
        assertEquals("510000", text(edit, R.id.pageAddAddress_Et_postcode));
        assertEquals("体育西路 9 号", text(edit, R.id.pageAddAddress_Et_addAddress));
        assertEquals("广东省 广州市 天河区", text(edit, R.id.pageAddressAdd_tvProvince));
        // The only address is the default, so the form's default box starts checked.
        assertTrue(((CheckBox) edit.findViewById(R.id.pageAddAdress_ck1)).isChecked());

        type(edit, R.id.pageAddAddress_Et_addAddress, "体育东路 2 号");
        tap(edit, R.id.pageAddAdress_btnsave);
        assertTrue(edit.isFinishing());
        // Saving refreshes the open list instead of starting a second one.
        assertFalse(started(ActivityAddressList.class)); // the open list refreshed, no second one
        ListView rows = rows(list);
        assertEquals(1, rows.getCount());
        View row = rows.getChildAt(0);
        assertEquals("广东省 广州市 天河区 体育东路 2 号", text(row, R.id.pageAddressList_tvAddress));
        assertTrue(((CheckBox) row.findViewById(R.id.pageAddressList_ckDefault)).isChecked());
    }

    @Test
    public void theEditFormsChecksShowTheirPromptsAndSaveNothing() {
        ActivityAddressList list = openList(newAccount().address());
        ActivityAddressModity edit = edit(list, 0);

        // A five-digit postcode is rejected while the other fields are valid.
        type(edit, R.id.pageAddAddress_Et_postcode, "51000");
        tap(edit, R.id.pageAddAdress_btnsave);
        assertEquals("请输入正确的邮编", toast());

        type(edit, R.id.pageAddAddress_Et_postcode, "510000");
        // An eleven-digit number starting with 2 is rejected once the postcode is fixed.
        type(edit, R.id.pageAddAddress_Et_telephone, "23700000000");
        tap(edit, R.id.pageAddAdress_btnsave);
        assertEquals("请输入正确的手机号码", toast());

        // The phone is still invalid here, so an empty name is reported before the phone.
        type(edit, R.id.pageAddAddress_Et_consignee, "");
        tap(edit, R.id.pageAddAdress_btnsave);
        assertEquals("请填入完整的地址", toast());

        assertFalse(edit.isFinishing());
        // The address in the list is still the original one after all three rejected saves.
        assertEquals("广东省 广州市 天河区 体育西路 9 号", text(rows(list).getChildAt(0), R.id.pageAddressList_tvAddress));
    }
}
