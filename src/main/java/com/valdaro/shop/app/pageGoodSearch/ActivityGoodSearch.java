/*
 * Hosts the goods search pages in a GoodSearchViewPager. Three page objects are built, but only
 * the price page is added to the list given to the pager. Changing tabs only logs the position.
 * onDestroy calls the cleanup hook of every page that was built, whether it was added or not.
 */
package com.valdaro.shop.app.pageGoodSearch;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageGoodSearch.goodSearchView.GoodSearchPage;
import com.valdaro.shop.app.pageGoodSearch.goodSearchView.GoodSearchViewPager;

import java.util.ArrayList;

public class ActivityGoodSearch extends AppCompatActivity  {
    String logTag = "ActGoodSearch";
    private PriceSearchPage pricePage;
    private SalesSearchPage salesPage;
    private PopularityView popularityView;
    /**
     * Static, so it holds the exit button of the most recent instance; it is replaced on each
     * onCreate and cleared on onDestroy.
     */
    public static Button btnExit ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_search);
        AppConfig.setCurrentActivity(this);
        GoodSearchViewPager viewPager = (GoodSearchViewPager)findViewById(R.id.pageGoodSearchMyiewpager);
        btnExit = (Button) findViewById(R.id.pageGoodSearch_btnExit) ;
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pricePage = new PriceSearchPage(this);
        salesPage = new SalesSearchPage(this);
        popularityView = new PopularityView(this);
        ArrayList<GoodSearchPage> views = new ArrayList<GoodSearchPage>();

        views.add(pricePage);
        // The pager receives the page list and starts at index 0, the price page.
        viewPager.setData(views, 0);
        viewPager.setOnPageChangeListener(new GoodSearchViewPager.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                Log.i(logTag, "onPageSelected:"+position);
            }
        });
    }
    @Override
    protected void onDestroy() {
        // All three fields were set in onCreate, so these calls cannot hit null once creation has
        // completed.
        pricePage.doSomething();
        salesPage.doSomething();
        popularityView.release();
        btnExit = null;
        super.onDestroy();
    }


}
