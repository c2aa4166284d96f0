/*
 * Robolectric tests of the favourites screen, run against the test server that TestApp.server()
 * starts once for the class. Each test reaches MainActivity_collection the way a user does: home
 * screen, Mine tab, then one of the favourites rows. It then lays out the goods or stores list and
 * checks the rows and what a tap starts. Started activities are read from the application's shadow
 * queue, so started() both checks and drains that queue. Tests call TestApp.idle() after
 * navigating and before reading a list.
 */
package com.valdaro.shop.app.pageCollection;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.TestApp;
import com.valdaro.shop.app.pageBlank.ActivityBlank;
import com.valdaro.shop.app.pageDetail.MainActivity_detail;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageShopCar.OrdersSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.valdaro.shop.app.pageLauncher.AccountSteps.next;
import static com.valdaro.shop.app.pageMain.CatalogSteps.launch;
import static com.valdaro.shop.app.pageMain.CatalogSteps.layout;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.newAccount;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.openAs;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.seededAccount;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.tap;
import static com.valdaro.shop.app.pageShopCar.OrdersSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /**
     * Opens home as the account, switches to the Mine tab and taps the given favourites row, and
     * next() returns the collection activity that tap started. The row id decides which tab the
     * screen opens on, as the stores test checks.
     */
    private static MainActivity_collection openFavourites(OrdersSteps.Account account, int row) {
        MainActivity_shouye home = openAs(account);
        tap(home, R.id.main_tabMy);
        tap(home, row);
        return next(MainActivity_collection.class);
    }

    /** Whether an intent for cls was started (consumes the started intents up to it). */
    private static boolean started(Class<?> cls) {
        // Intents are popped in the order they were started. Each one for another class is thrown
        // away, so a later call cannot match an activity started before this one's match.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents with no component are skipped rather than failing on the class-name lookup.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The laid-out list of the collection page (goods 0, stores 1). */
    private static ListView list(MainActivity_collection screen, int page) {
        // Page 0 takes the goods controller and any other value the stores controller. Both page
        // views hold a list with the same id, so only the controller choice picks which list is
        // returned.
        ListView list = (ListView) (page == 0 ? screen.goodsController : screen.storeController)
                .getPageView().findViewById(R.id.pageGoodCollection_lv);
        // Without layout the ListView has no child rows, and the getChildAt calls in the tests
        // would return null.
        layout(list);
        return list;
    }

    @Test
    public void favouriteGoodsListEachWithNameAndPriceAndOpenTheDetail() {
        OrdersSteps.Account account = newAccount();
        // The favourite is added at the server before the screen opens, so the first load of the
        // goods list already holds it.
        account.send("POST", "favorites/goods/3", "");
        MainActivity_collection screen = openFavourites(account, R.id.pageMineFavor_goods);
        TestApp.idle();

        ListView goods = list(screen, 0);
        // A fresh account with one favourited goods must show exactly one row.
        assertEquals(1, goods.getCount());
        assertTrue(text(goods.getChildAt(0), R.id.pageGoods_tvName).length() > 0);
        assertTrue(text(goods.getChildAt(0), R.id.pageGoods_tvPrice).startsWith("\uffe5"));

        // Position 0 and id 0 stand for a tap on the first laid-out row.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        TestApp.idle();
        assertTrue(started(MainActivity_detail.class));
    }

    @Test
    public void favouriteStoresOpenOnTheStoresTabAndATapOpensTheBlankPage() {
        MainActivity_collection screen = openFavourites(seededAccount(), R.id.pageMineFavor_store);
        TestApp.idle();

        // The title bar's second child is the stores tab. Its text colour must equal the fixed
        // value, which is how this test tells that the screen opened on stores.
        TextView storesTab = (TextView) ((android.view.ViewGroup) screen.findViewById(R.id.Layout_title))
                .getChildAt(1).findViewById(R.id.title_text);
        assertEquals(0xffec0f38, storesTab.getCurrentTextColor());
        ListView stores = list(screen, 1);
        // The seeded account's favourite stores are not counted exactly, only required to be
        // non-empty.
        assertTrue(stores.getCount() >= 1);
        assertTrue(text(stores.getChildAt(0), R.id.pageStores_tvname).length() > 0);

        stores.performItemClick(stores.getChildAt(0), 0, 0);
        assertTrue(started(ActivityBlank.class));
    }

    @Test
    public void switchingTabsReloadsThatTabsList() {
        OrdersSteps.Account account = newAccount();
        MainActivity_collection screen = openFavourites(account, R.id.pageMineFavor_goods);
        TestApp.idle();
        // A new account has no favourites, so the goods list starts empty.
        assertEquals(0, list(screen, 0).getCount());

        // This favourite is added after the goods list has loaded, so it can only appear if
        // switching tabs fetches the list again.
        account.send("POST", "favorites/goods/3", "");
        // The goods tab is left and selected again, and the count is read with no idle in between.
        tap(((android.view.ViewGroup) screen.findViewById(R.id.Layout_title)).getChildAt(1));
        tap(((android.view.ViewGroup) screen.findViewById(R.id.Layout_title)).getChildAt(0));
        assertEquals(1, list(screen, 0).getCount());
    }

    @Test
    public void loggedOutTheMineTabSendsTheUserToLoginFirst() {
        // Ending the process lets launch() start the app logged out.
        OrdersSteps.endProcess();
        MainActivity_shouye home = launch();
        tap(home, R.id.main_tabMy);
        // Each favourites row, tapped while logged out, must start the login screen. started()
        // drains the queue between the two checks, so the second one needs a new login start.
        tap(home, R.id.pageMineFavor_goods);
        assertTrue(started(Activity_login.class));
        tap(home, R.id.pageMineFavor_store);
        assertTrue(started(Activity_login.class));
    }
}
