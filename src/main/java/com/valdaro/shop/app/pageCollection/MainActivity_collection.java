/*
 * Hosts the two collection pages in a CollectionViewPager, starting on
 * AppConfig.collectionTabIndex. Each time a page is chosen, it sends an authorized bodyless
 * request for that page's favourites. The request uses the token type and token from
 * AppConfig.tokenInfo and a separate request code for each page.
 */
package com.valdaro.shop.app.pageCollection;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.pageCollection.collectionView.CollectionPage;
import com.valdaro.shop.app.pageCollection.collectionView.CollectionViewPager;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;

import java.util.ArrayList;

public class MainActivity_collection extends AppCompatActivity {

    /**
     * Static, so it refers to the exit button of the most recently created instance of this
     * activity.
     */
    public static Button exitButton;

    String tag="cViewPager";

    GoodsCollectionController goodsController;
    StoreCollectionController storeController;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_main_good);

        CollectionViewPager viewPager = (CollectionViewPager) findViewById(R.id.myiewpager);
        exitButton = (Button)findViewById(R.id.pageGoodCollection_btnExit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });

        goodsController = new GoodsCollectionController(this);
        storeController = new StoreCollectionController(this);

        ArrayList<CollectionPage> viewControllers = new ArrayList<CollectionPage>();

        // The order of adding fixes the page indexes, goods at 0 and stores at 1, which the
        // position checks in onPageChosen rely on.
        viewControllers.add(goodsController);
        viewControllers.add(storeController);

        viewPager.bindPages(viewControllers, AppConfig.collectionTabIndex);
        viewPager.setOnPageChangeListener(new CollectionViewPager.PageSelectListener() {
            @Override
            public void onPageChosen(int position) {
                if(position == 0){
                    // AppConfig.tokenInfo is read on every page selection, so it must be non-null
                    // by then or this call throws.
                    ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildFavoriteGoodsListUrl(),AppConfig.tokenInfo.getType(),AppConfig.tokenInfo.getToken(),AppConfig.requestCode130,AppConfig.acceptVersion1);

                }

                if(position == 1 ){
                    ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildFavoriteStoresUrl(),AppConfig.tokenInfo.getType(),AppConfig.tokenInfo.getToken(),AppConfig.requestCode156,AppConfig.acceptVersion1);
                }


                Log.i(tag, "onPageSelected:"+position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both controllers are notified before super.onDestroy runs.
        goodsController.doSomething();
        storeController.doSomething();

        super.onDestroy();
    }

}
