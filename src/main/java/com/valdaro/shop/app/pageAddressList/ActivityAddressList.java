/*
 * Shows the addresses held in the static AppConfig.addressList and turns every action into a
 * request sent through ActivityLauncher.apiClient, each tagged with its own request code.
 * AppConfig.isCheckoutPending() picks the mode: in management mode the rows offer edit, delete and
 * set-default and the add button shows; otherwise a tap on a row picks that address for the order.
 * The refresh button only redraws from AppConfig.addressList, while the reload button asks the
 * server again. AddressListListener is registered with NetApplication and closes the screen once
 * the order-address request (177) is answered.
 */
package com.valdaro.shop.app.pageAddressList;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdaro.shop.api.AddressVO;
import com.valdaro.shop.api.AreaVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.ActivityOrderSubmit;
import com.valdaro.shop.app.pageMyOrder.orderSubmit.DataAdapter;

/**
 * 收货地址列表
 * AppConfig.isCheckoutPending() 为 true 时是管理模式(我的->收货地址): 新增、修改、删除、设为默认;
 * 为 false 时是选择模式(提交订单页): 点击一个地址设为订单的收货地址.
 */
public class ActivityAddressList extends Activity {

    // 点击后按 AppConfig.addressList 重新显示列表
    public static View refreshButton;
    // 点击后重新向服务器获取地址列表
    public static View reloadButton;
    // 选择模式下 设置订单收货地址的请求体
    public static String selectedAddressJson;

    private AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        AppConfig.setCurrentActivity(this);
        ((NetApplication) getApplication()).setAddressListView(new AddressListListener());

        ((TextView) findViewById(R.id.title4_tvTitle)).setText(AppConfig.isCheckoutPending() ? "收货地址管理" : "选择收货地址");
        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.pageAddressList_lv);
        adapter = new AddressAdapter();
        listView.setAdapter(adapter);

        // The static fields point at the views of the most recently created instance of this
        // activity and are replaced on each onCreate.
        refreshButton = findViewById(R.id.pageAddressList_btnRefresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the list read AppConfig.addressList again through getCount and getView,
                // without any network request.
                adapter.notifyDataSetChanged();
            }
        });
        reloadButton = findViewById(R.id.pageAddressList_btnReload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the address list request with the saved token type and token under request
                // code 125.
                ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildAddressesUrl(),
                        AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(),
                        AppConfig.requestCode125, AppConfig.acceptVersion1);
            }
        });

        // 新增地址(管理模式): 先获取省市区数据, 返回后打开新增地址页
        View addButton = findViewById(R.id.pageAddressList_btnAdd);
        // The add button exists only in management mode.
        addButton.setVisibility(AppConfig.isCheckoutPending() ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The areas request goes out with an empty token type and token, unlike the
                // address requests, under code 119; editing uses the same request with code 127.
                ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildAreasUrl(), "", "",
                        AppConfig.requestCode119, AppConfig.acceptVersion1);
            }
        });
    }

    /**
     * 选择模式: 地址显示到提交订单页, 并设为订单的收货地址
     */
    private void selectAddress(AddressVO address) {
        AppConfig.selectAddressVO = address;
        // Writes into DataAdapter's static views, so those must already be set, as on the order
        // submit page, or a NullPointerException follows.
        DataAdapter.recipientText.setText(address.getRecipient());
        DataAdapter.telephoneText.setText(address.getMobile());
        // areaText ends with a space, so the details follow it directly, as in "P C D " + details.
        DataAdapter.addressDetailText.setText(areaText(address.getArea()) + address.getDetails());
        DataAdapter.displayAddressLayout.setVisibility(View.VISIBLE);
        DataAdapter.selectAddressText.setVisibility(View.GONE);

        // Built by joining strings: address id 42 gives {"address":{"id":42}}; the body is kept in
        // the static field as well as sent.
        selectedAddressJson = "{\"address\":{\"id\":" + address.getId() + "}}";
        // Sent as PUT with accept version 2 under code 177; when AddressListListener receives 177
        // it closes this list.
        ActivityLauncher.apiClient.sendAuthorizedPut(AppConfig.buildOrderAddressUrl(Long.valueOf(ActivityOrderSubmit.tempOrderId)),
                AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(),
                AppConfig.requestCode177, selectedAddressJson, AppConfig.acceptVersion2);
    }

    /**
     * 修改地址: 先获取省市区数据, 返回后打开修改地址页
     */
    private void editAddress(AddressVO address) {
        // The address and its id are stored in AppConfig before the areas request is sent under
        // code 127.
        AppConfig.selectedAddress = address;
        AppConfig.lastClassId = address.getId();
        ActivityLauncher.apiClient.sendAuthorizedBodyless(AppConfig.buildAreasUrl(), "", "",
                AppConfig.requestCode127, AppConfig.acceptVersion1);
    }

    private void deleteAddress(AddressVO address) {
        // The id is stored in AppConfig.selectedAddressId before the delete request (124) is sent.
        AppConfig.selectedAddressId = address.getId();
        ActivityLauncher.apiClient.sendAuthorizedDeleteWithBody(AppConfig.buildAddressUrl(address.getId()),
                AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(),
                AppConfig.requestCode124, AppConfig.acceptVersion1);
    }

    /**
     * 设为默认地址: 与修改地址相同, 提交 defFlag 为 true 的地址
     */
    private void setDefaultAddress(AddressVO address) {
        // Changes the object inside AppConfig.addressList itself, so a refresh shows it checked
        // even before the server answers; the whole address is then turned into JSON by Gson and
        // sent as the PATCH body (126).
        address.setDefFlag(true);
        AppConfig.lastClassId = address.getId();
        AppConfig.orderNo = new Gson().toJson(address);
        // 修改完成后重新获取列表, 只刷新当前列表而不再打开新的列表
        AppConfig.setAutoLogin(false);
        ActivityLauncher.apiClient.sendAuthorizedPatch(AppConfig.buildAddressDetailUrl(address.getId()),
                AppConfig.tokenInfo.getType(), AppConfig.tokenInfo.getToken(),
                AppConfig.requestCode126, AppConfig.orderNo, AppConfig.acceptVersion1);
    }

    // 省 市 区 (由最下级地区沿 parent 向上)
    private static String areaText(AreaVO area) {
        String text = "";
        // Each name is put in front of the text so far, so a district D under city C under
        // province P gives "P C D "; a null area gives "".
        for (AreaVO a = area; a != null; a = a.getParent()) {
            text = a.getName() + " " + text;
        }
        return text;
    }

    /**
     * 地址已设为订单收货地址(177)后关闭列表
     */
    public final class AddressListListener extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every other message code is ignored here.
            if (msg.what == AppConfig.requestCode177) {
                finish();
            }
        }
    }

    private class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows as an empty list, so getItem and getView are not called on it.
            return AppConfig.addressList == null ? 0 : AppConfig.addressList.length;
        }

        @Override
        public Object getItem(int i) {
            return AppConfig.addressList[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row may come from another address, so every text, state, visibility and
            // listener below is set again on each call.
            if (view == null) {
                view = LayoutInflater.from(ActivityAddressList.this).inflate(R.layout.address_list_item, viewGroup, false);
            }
            final AddressVO address = AppConfig.addressList[i];
            ((TextView) view.findViewById(R.id.pageAddressList_tvRecipient)).setText(address.getRecipient());
            ((TextView) view.findViewById(R.id.pageAddressList_tvMobile)).setText(address.getMobile());
            ((TextView) view.findViewById(R.id.pageAddressList_tvAddress)).setText(areaText(address.getArea()) + address.getDetails());
            CheckBox defaultCheck = (CheckBox) view.findViewById(R.id.pageAddressList_ckDefault);
            defaultCheck.setChecked(address.isDefFlag());
            View editButton = view.findViewById(R.id.pageAddressList_btnEdit);
            View deleteButton = view.findViewById(R.id.pageAddressList_btnDelete);

            if (AppConfig.isCheckoutPending()) {
                // Only a non-default address can be clicked to become the default; the row itself
                // gets no click action in this mode.
                defaultCheck.setEnabled(!address.isDefFlag());
                editButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                view.setOnClickListener(null);
            } else {
                // In selection mode the checkbox only shows the default, and the row tap picks the
                // address.
                defaultCheck.setEnabled(false);
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectAddress(address);
                    }
                });
            }
            // These listeners are set in both modes; a disabled checkbox and hidden buttons do not
            // deliver clicks, so in selection mode only the row tap takes effect.
            defaultCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultAddress(address);
                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editAddress(address);
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAddress(address);
                }
            });
            return view;
        }
    }
}
