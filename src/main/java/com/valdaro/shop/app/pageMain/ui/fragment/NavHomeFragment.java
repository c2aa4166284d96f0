/*
 * Shows the home tab: a pull-to-refresh list that loads a banner page first and then appends pages
 * of goods on demand, plus header buttons for search, code scanning, messages and scroll-to-top.
 * onCreateView wires the buttons and attaches a HomePresenter; refresh builds the list and asks
 * for banners. The presenter answers through showBanners, which queues the first goods request,
 * and through showGoodsPage, which inserts each page before a shared footer item. The page counter
 * is shared by onRefresh, onLoadMore and the goods callbacks. Scanning first checks the camera
 * permission, then the AppConfig flag, and parses the scanned text into AppConfig.scanCodeBean.
 */
package com.valdaro.shop.app.pageMain.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valdaro.shop.app.ActivityLoginConfirm;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.ScanCodeBean;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.moduleZxingScanCode.activity.ActivityScanCode;
import com.valdaro.shop.app.pageBlank.ActivityBlank;
import com.valdaro.shop.app.pageGoodSearch.ActivitySearchEt;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageLogin.Activity_login;
import com.valdaro.shop.app.pageMain.data.HomePresenter;
import com.valdaro.shop.app.pageMain.fastscrooll.ScrollSpeedLinearLayoutManger;
import com.valdaro.shop.app.pageMain.model.GoodsGroup;
import com.valdaro.shop.app.pageMain.model.GoodsItem;
import com.valdaro.shop.app.pageMain.model.GoodsPage;
import com.valdaro.shop.app.pageMain.repository.HomeRepository;
import com.valdaro.shop.app.pageMain.ui.adapter.HomeAdapter;
import com.valdaro.shop.app.pageMain.ui.contract.HomeContract;
import com.valdaro.shop.app.pageMain.util.ToastUtil;
import com.valdaro.shop.app.pageMain.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: a banner/hot list followed by paged goods, with pull-to-refresh, load-more, code
 * scanning and a scroll-to-top button. The presenter calls back through the View methods below.
 */
public class NavHomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, HomeContract.View, LoadMoreRecyclerView.OnLoadMoreListener {
    /**
     * Filled by NavHomeFragment_ViewBinding when ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Backing list shared with the adapter; after showBanners it ends with footerItem, and goods
     * pages are inserted just before it.
     */
    private List<GoodsItem> items = new ArrayList<GoodsItem>();
    private HomeAdapter adapter;
    /**
     * One-based goods page number; onRefresh resets it and onLoadMore advances it before each
     * further request.
     */
    private int page = 1;
    private int pageSize = 10;
    private HomePresenter presenter;
    /**
     * A single footer row reused across refreshes; its quantity is 1 while more pages remain and 2
     * once the last page is reached, and its limit is the grid span count.
     */
    private GoodsItem footerItem = new GoodsItem();
    /**
     * Assigned in onCreateView and handed to the adapter in refresh, so refresh has to run after
     * onCreateView.
     */
    private FloatingActionButton scrollTopButton;
    private Activity activity;
    private Context context;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static NavHomeFragment newInstance() {
        NavHomeFragment fragment = new NavHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the list once the views are bound and then asks for the banner page. It wires a
     * span-based layout manager whose span sizes come from the adapter, the load-more and refresh
     * listeners, and a spacing decoration. It needs onCreateView to have run, since it reads
     * refreshLayout, recyclerView, scrollTopButton and presenter. Each call adds another
     * GridSpacingItemDecoration to the same RecyclerView.
     */
    @Override
    public void refresh() {
        FragmentActivity fragmentActivity = getActivity();
        this.context = getContext();
        try {
            refreshLayout.setColorSchemeResources(R.color.colorAccent);
        } catch (Exception e) {
            // A failure to set the spinner colour is only logged, so setup goes on.
            e.printStackTrace();
        }
        refreshLayout.setOnRefreshListener(this);
        // The number of columns per row comes from a resource, and the same value becomes the
        // footer's limit below.
        int spanSize = getResources().getInteger(R.integer.grid_span_count);
        ScrollSpeedLinearLayoutManger mScrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(fragmentActivity, spanSize);
        mScrollSpeedLinearLayoutManger.updateSpeedFactor();
        recyclerView.setLayoutManager(mScrollSpeedLinearLayoutManger);
        adapter = new HomeAdapter(context, this, items, scrollTopButton, fragmentActivity);
        // The lookup comes from the adapter created just above, so the adapter decides how many of
        // the spanSize columns each position takes.
        mScrollSpeedLinearLayoutManger.setSpanSizeLookup(adapter.getSpanSizeLookup());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        // Two columns and a gap of 15 pixels, independent of spanSize.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 15));
        adapter.setSection(new HomeAdapter.HomeSection() {
        });
        footerItem.setQuantity(1);
        footerItem.setLimit(spanSize);
        // The banner result triggers the first goods request in showBanners, so the first goods
        // page is requested only after the footer is in the list.
        presenter.loadBanners(1);
    }

    /**
     * Only false does anything: it stops the load-more state and the refresh spinner. Passing true
     * leaves both as they are, which is how onLoadMore keeps them running.
     */
    private void finishLoading(boolean loading) {
        if (!loading) {
            recyclerView.setLoading(false);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Appends one page of goods from the presenter, updates the list's paging state and ends any
     * refresh or load-more in progress.
     */
    @Override
    public void showGoodsPage(GoodsGroup goodsGroup) {
        recyclerView.setPageInfo(page, goodsGroup.getCount());
        // getCount is compared with the page number as a page total. On page 2 of 3 the footer
        // stays at 1, meaning more to load; on page 3 of 3 it becomes 2.
        footerItem.setQuantity(page < goodsGroup.getCount() ? 1 : 2);
        // items.size() - 1 is the footer's index, so the goods land just before it. This needs
        // showBanners to have added the footer first, since an empty list gives -1 and addAll
        // throws IndexOutOfBoundsException.
        items.addAll(items.size() - 1, goodsGroup.getItems());
        adapter.notifyDataSetChanged();
        finishLoading(false);
    }

    /**
     * Rebuilds the list from scratch. The banners and the goods list go to the adapter, the hot
     * items fill items, and the footer is put back last. It then requests the current goods page,
     * which is how the first page is fetched after both refresh and pull-to-refresh.
     */
    @Override
    public void showBanners(GoodsPage goodsPage) {
        items.clear();
        adapter.setBanners(goodsPage.getPromoList());
        adapter.setItems(goodsPage.getGoodsList());
        items.addAll(goodsPage.getHotList());
        items.add(footerItem);
        adapter.notifyDataSetChanged();
        presenter.loadGoods(2, page, pageSize);
    }

    @Override
    public void showLoading() {
    }

    /**
     * Called when a request fails: it ends any refresh or load-more and shows the network-error
     * toast.
     */
    @Override
    public void hideLoading() {
        finishLoading(false);
        ToastUtil.show(context, R.string.toast_network_error);
    }

    @Override
    public void showError(String errorMsg) {
        // Ends the loading states the same way as hideLoading, but shows the presenter's own
        // message instead of the fixed one.
        finishLoading(false);
        ToastUtil.show(context, errorMsg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates and binds the layout, keeps the activity and context for the click handlers, wires
     * the header buttons, and creates the presenter with this fragment attached as its view.
     * refresh relies on everything set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_navigation_home, container, false);
        ButterKnife.bind(this, view);
        this.activity = getActivity();
        this.context = getContext();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        scrollTopButton = (FloatingActionButton) view.findViewById(R.id.btnhome_top);
        view.findViewById(R.id.title_ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_HISTORY keeps the search screen out of the back stack once the user leaves
                // it.
                activity.startActivity(new Intent(context, ActivitySearchEt.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        view.findViewById(R.id.titleSearch_btnScanCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission the fragment asks for it under request code 1.
                // onRequestPermissionsResult then continues to startScan when the permission is
                // granted.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    startScan();
                }
            }
        });
        view.findViewById(R.id.title_ivmessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ActivityBlank.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        // attachView has to come before refresh, which calls presenter.loadBanners.
        presenter = new HomePresenter();
        presenter.attachView(this);
        return view;
    }

    /**
     * Pull-to-refresh clears the load states and reloads the banners, which rebuilds items and
     * requests goods again; paging then restarts from page 1.
     */
    @Override
    public void onRefresh() {
        finishLoading(false);
        presenter.loadBanners(1);
        page = 1;
    }

    @Override
    public void onLoadMore() {
        // Passing true leaves the loading state on. It is cleared when showGoodsPage, hideLoading
        // or showError runs.
        finishLoading(true);
        // page is advanced before the request, so after the first page this asks for page 2, then
        // 3, and so on.
        page++;
        presenter.loadGoods(2, page, pageSize);
    }

    /**
     * Opens the scanner for a result only when AppConfig.isRefreshing() is true, the same flag
     * NavMyFragment uses to choose between its two header layouts. Otherwise it opens the login
     * screen.
     */
    private void startScan() {
        if (AppConfig.isRefreshing()) {
            // 61680 is the request code that onActivityResult switches on.
            startActivityForResult(new Intent(context, ActivityScanCode.class), 61680);
        } else {
            startActivity(new Intent(context, Activity_login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // An empty grantResults, as from an interrupted request, counts as a denial and
                // shows the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScan();
                } else {
                    showPermissionDialog();
                }
                break;
            }
        }
    }

    /**
     * Shows a dialog that can't be dismissed by tapping outside, saying a required permission is
     * missing. Cancel just closes it, and Settings opens this app's details page.
     */
    private void showPermissionDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。请点击\"设置\"-\"权限\"-打开所需权限。");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the system settings screen at this app.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 61680:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // data is used here without a null check, unlike the cancel branch. The
                        // scan text is parsed as JSON into a ScanCodeBean and stored globally
                        // before the confirm screen opens; a code that is not JSON opens nothing.
                        String scanResult = data.getStringExtra("SCAN_RESULT");
                        Gson gson = new Gson();
                        try {
                            // If scanResult is null, Gson returns null, so scanCodeBean is cleared
                            // and the confirm screen still opens. On a syntax error the earlier
                            // scanCodeBean stays as it was.
                            AppConfig.scanCodeBean = gson.fromJson(scanResult, ScanCodeBean.class);
                        } catch (JsonSyntaxException e) {
                            break;
                        }
                        startActivity(new Intent().setClass(context, ActivityLoginConfirm.class));
                        break;
                    case Activity.RESULT_CANCELED:
                        // A cancelled scan may still carry text; it is shown as a toast with a
                        // trailing marker.
                        if (data != null) {
                            String result_cancel = data.getStringExtra("SCAN_RESULT");
                            ActivityLauncher.toastHelper.show(result_cancel + "   ----");
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Gives every item spacing on the left, right and bottom, and top spacing only for the item at
     * layout position 0.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * Spaces grid cells by the status of the matching entry in HomeRepository.allGoods, not by
     * their position: status modulo spanCount picks the column.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;  //RecyclerView每个Item(我们可以看做每个格子)的间距

        public GridSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int status;
            try {
                status = HomeRepository.allGoods.get(parent.getChildAdapterPosition(view)).getStatus();
            } catch (Exception e) {
                e.printStackTrace();
                // A position with no entry, including RecyclerView.NO_POSITION (-1), makes get
                // throw. The item is then spaced as status 0, the first column with no top gap.
                status = 0;
            }
            try {
                int column = status % spanCount; //列数
                // No horizontal spacing for items with a status of 200 and above
                if (status >= 200) {
                    outRect.left = 0;
                    outRect.right = 0;
                    return;
                }
                // With spanCount 2 and spacing 15, status 0 gives left 0 and right 15 - 15/2 = 8.
                // Status 1 gives left 15/2 = 7 and right 0, so neighbouring cells together make
                // the full gap.
                outRect.left = spacing * column / spanCount;//spanCount(总列数),长 * (列索引/总列数)
                outRect.right = spacing - (column + 1) * spacing / spanCount;//右间距 = 长 - （列索引 + 1）* (长 / 总列数)
                // Top spacing is added only from status spanCount upward, so with two columns the
                // statuses 0 and 1 get none.
                if (status >= spanCount) {
                    outRect.top = spacing;//上间距
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
