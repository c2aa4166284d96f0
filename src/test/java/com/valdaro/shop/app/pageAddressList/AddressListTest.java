/*
 * Tests the address list opened from the Mine tab and its public helpers, which the add and edit
 * tests import. tapAddresses opens home as an account and taps the Mine tab and then its address
 * row. openList takes the list activity that started and idles until it settles. rows lays out the
 * ListView so its row views exist. The tests check a one-address account, an account with no
 * address (the tap opens the add screen instead), and changing the default and deleting a row in
 * the open list.
 */
package com.valdaro.shop.app.pageAddressList;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.pageAddressAdd.Activity_address_add;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageShopCar.OrdersSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.valdaro.shop.app.pageLauncher.AccountSteps.next;
import static com.valdaro.shop.app.pageLauncher.AccountSteps.type;
import static com.valdaro.shop.app.pageMain.CatalogSteps.layout;
import static com.valdaro.shop.app.pageMain.CatalogSteps.started;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.newAccount;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.openAs;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.tap;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddressListTest {
    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class.
        TestApp.server();
    }

    /** From the "Mine" tab: the address row. */
    public static MainActivity_shouye tapAddresses(OrdersSteps.Account account) {
        MainActivity_shouye home = openAs(account);
        tap(home, R.id.main_tabMy);
        tap(home, R.id.pageMineAddress);
        return home;
    }

    public static ActivityAddressList openList(OrdersSteps.Account account) {
        tapAddresses(account);
        // next takes the activity the tap started; idling afterwards lets the list settle before
        // callers read its rows.
        ActivityAddressList list = next(ActivityAddressList.class);
        TestApp.idle();
        return list;
    }

    /** The laid-out list rows. */
    public static ListView rows(ActivityAddressList list) {
        ListView rows = (ListView) list.findViewById(R.id.pageAddressList_lv);
        // A ListView creates row views only during layout, so getChildAt would find nothing
        // without this step.
        layout(rows);
        return rows;
    }

    @Test
    public void theMineTabListsTheUsersAddresses() {
        // address() gives the new account one address, which is also its default.
        ActivityAddressList list = openList(newAccount().address());
        assertEquals(View.VISIBLE, list.findViewById(R.id.pageAddressList_btnAdd).getVisibility());
        ListView rows = rows(list);
        assertEquals(1, rows.getCount());
        View row = rows.getChildAt(0);
        assertEquals("李四", text(row, R.id.pageAddressList_tvRecipient));
        assertEquals("13700000000", text(row, R.id.pageAddressList_tvMobile));
        assertEquals("广东省 广州市 天河区 体育西路 9 号", text(row, R.id.pageAddressList_tvAddress));
        assertTrue(((CheckBox) row.findViewById(R.id.pageAddressList_ckDefault)).isChecked());
    }

    @Test
    public void withNoAddressTheAddScreenOpensInstead() {
        OrdersSteps.Account account = newAccount();
        // A fresh account with no address: the same tap opens the add screen rather than the list.
        MainActivity_shouye home = tapAddresses(account);
        Activity_address_add add = next(Activity_address_add.class);
        type(add, R.id.pageAddAddress_Et_consignee, "张三");
        type(add, R.id.pageAddAddress_Et_telephone, "13912345678");
        type(add, R.id.pageAddAddress_Et_postcode, "100020");
        type(add, R.id.pageAddAddress_Et_addAddress, "建国路 1 号");
        tap(add, R.id.pageAddressAdd_rlselectAddess);
        // Confirming the region picker unchanged supplies the default region, which the save check
        // requires.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.done));
        tap(add, R.id.pageAddAdress_btnsave);
        assertTrue(add.isFinishing());

        // the first address is saved; the address row now opens the list
        tap(home, R.id.pageMineAddress);
        ActivityAddressList list = next(ActivityAddressList.class);
        TestApp.idle();
        assertEquals("张三", text(rows(list).getChildAt(0), R.id.pageAddressList_tvRecipient));
    }

    @Test
    public void deletingAnAddressAndSettingTheDefault() {
        OrdersSteps.Account account = newAccount().address();
        // A second address is posted straight to the server before the list opens, so the list
        // loads two rows.
        account.send("POST", "addresses", "{\"recipient\":\"王五\",\"mobile\":\"13600000000\",\"details\":\"科技园 1 号\",\"area\":{\"id\":440305},\"zip\":\"518000\"}");
        ActivityAddressList list = openList(account);
        assertEquals(2, rows(list).getCount());

        // Ticking the second row's default box moves the default from the first row to the second.
        tap(rows(list).getChildAt(1).findViewById(R.id.pageAddressList_ckDefault));
        ListView rows = rows(list);
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.pageAddressList_ckDefault)).isChecked());
        assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.pageAddressList_ckDefault)).isChecked());
        assertFalse(started(ActivityAddressList.class)); // the open list refreshed, no second one

        // Deleting the first row leaves only the address posted above.
        tap(rows.getChildAt(0).findViewById(R.id.pageAddressList_btnDelete));
        rows = rows(list);
        assertEquals(1, rows.getCount());
        assertEquals("王五", text(rows.getChildAt(0), R.id.pageAddressList_tvRecipient));
    }
}
