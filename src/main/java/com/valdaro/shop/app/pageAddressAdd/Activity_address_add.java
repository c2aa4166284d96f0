/*
 * Activity form for entering a new delivery address and posting it to the server. Tapping the
 * region row loads provinces from AppConfig.areasJson once through ProvinceLoadTask, then opens a
 * CityPickerDialog. The dialog's callback stores the chosen names and areaId and shows them in
 * regionText. On save, the fields are checked and fillAddress writes them into the shared
 * AppConfig.defaultAddress. A checkout-pending flag is then set, the address is sent as JSON to
 * the address list URL and the activity closes. The street picker offers a fixed list and only
 * echoes the choice as a message; nothing it selects reaches the saved address.
 */
package com.valdaro.shop.app.pageAddressAdd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valdaro.shop.api.AddressVO;
import com.valdaro.shop.api.AreaVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.City;
import com.valdaro.shop.app.customBean.District;
import com.valdaro.shop.app.customBean.Province;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.pageAddressAdd.wheel.adapters.WheelTextAdapter;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageRegister.PhoneValidator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 添加新地址
 */
public class Activity_address_add extends Activity {

    private EditText consigneeEdit, telephoneEdit, postcodeEdit, addressEdit;
    private CheckBox defaultCheck;
    private TextView regionText, streetText;
    private Button saveButton;
    private LinearLayout regionLayout;
    private ToastHelper messageHelper;

    /**
     * Filled by the address picker callback and copied into the area chain by fillAddress; each is
     * empty until a region is chosen.
     */
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    /**
     * Id of the chosen district, or of the city when no district was chosen; 0 when neither was
     * chosen.
     */
    private Long areaId = new Long(0);

    /**
     * Loaded on the first tap of the region row and reused after that; an empty list means the
     * data is not yet loaded or the load failed.
     */
    private ArrayList<Province> provinces = new ArrayList<Province>();  // 缓存的省
    /**
     * Mirrors the checkbox and is written into the address as its default flag.
     */
    private boolean defaultFlag = false;

    /**
     * Parses province data off the UI thread behind a loading dialog, then opens the picker if
     * anything was parsed.
     */
    private class ProvinceLoadTask extends AsyncTask<Integer, Integer, Boolean> {
        Dialog loadingDialog;
        Context context;

        ProvinceLoadTask(Context ctx) {
            context = ctx;
            // The dialog is only built here; it is shown in onPreExecute and dismissed in
            // onPostExecute.
            loadingDialog = LoadingDialog.buildDialog(context, "请稍等...", true, 0);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            InputStream inputStream = null;
            try {
                // Province data is parsed from AppConfig.areasJson, which must hold a JSON
                // array of province objects.
                JSONArray jsonArray = new JSONArray(AppConfig.areasJson);
                Gson gson = new Gson();
                // Each element is parsed on its own, so a malformed province is logged and skipped
                // without losing the rest.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        Province province = gson.fromJson(jsonArray.getString(i), Province.class);
                        provinces.add(province);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // true only means the top-level array parsed; some or all of its entries may still
                // have been skipped.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != inputStream)
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            // Reached when the areas string is not a valid JSON array; provinces then keeps
            // whatever it already held.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            loadingDialog.dismiss();
            // The result flag is ignored. Success is judged by whether any province was loaded, so
            // a partly parsed array still opens the picker.
            if (provinces.size() > 0)
                showAddressPicker();
            else
                Toast.makeText(context, "数据初始化失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
    }

    /**
     * 地址选择
     */
    private void showAddressPicker() {
        CityPickerDialog dialog = new CityPickerDialog(this, provinces,
                null, null, null, new CityPickerDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, District district) {
                StringBuilder value = new StringBuilder();
                value.append(province != null ? province.getName() : "");
                value.append(city != null ? city.getName() : "");
                value.append(district != null ? district.getName() : "");

                // The district id is used when a district was picked. Otherwise the city's id, a
                // string, is parsed below, or 0 is used when there is no city. For example, a city
                // with id "42" and no district gives areaId 42. A non-numeric city id would throw
                // NumberFormatException.
                areaId = (district!=null ? district.getId(): 0 );
                if (province!=null)
                    provinceName = province.getName();
                else
                    provinceName = "";
                if (city!=null)
                    cityName = city.getName();
                else
                    cityName = "";
                if (district!=null)
                    districtName = district.getName();
                else{
                    districtName = "";
                    areaId = Long.parseLong(city != null ? city.getId() : "0");
                }

                // Names are joined with spaces, so a missing level leaves a blank gap; the save
                // check only needs this text to be non-empty.
                regionText.setText(provinceName+" "+cityName+" "+districtName);
            }
        });
        dialog.show();
    }

    /**
     * 显示街道选择框
     */
    private void showStreetPicker() {
        // Fixed list; the selected entry is only shown as a message and is not stored anywhere.
        final ArrayList<String> street = new ArrayList<String>();
        street.add("秀英街道");
        street.add("海秀街道");
        street.add("长流镇");
        street.add("西秀镇");
        street.add("海秀镇");
        street.add("石山镇");
        street.add("永兴镇");
        street.add("东山镇");
        street.add("自动选择");
        street.add("暂不选择");

        WheelTextAdapter adapter = new WheelTextAdapter(this, R.layout.wheel_text) {
            @Override
            public int getItemsCount() {
                return street.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return street.get(index);
            }
        };
        WheelPickerDialog dialog = new WheelPickerDialog(this, adapter,
                new WheelPickerDialog.OnWheelItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelTextAdapter adapter, int newValue) {
                        messageHelper.show(street.get(newValue));
                    }
                });
        dialog.show();
    }

    /**
     * 地址信息封装
     */
    public void fillAddress() {
        // Each call replaces the shared default address with a new object, so any earlier value
        // there is discarded.
        AppConfig.defaultAddress = new AddressVO();
        AreaVO province = new AreaVO();
        AreaVO city = new AreaVO();
        AreaVO area = new AreaVO();
        // Builds the area chain with parent links from district up through city to province; the
        // setName calls below walk back up that chain.
        city.setParent(province);
        area.setParent(city);
        AppConfig.defaultAddress.setArea(area);
        AppConfig.defaultAddress.setDetails(addressEdit.getText().toString());
        AppConfig.defaultAddress.setZip(postcodeEdit.getText().toString());
        AppConfig.defaultAddress.getArea().setName(districtName);
        AppConfig.defaultAddress.getArea().getParent().setName(cityName);
        AppConfig.defaultAddress.getArea().getParent().getParent().setName(provinceName);

        // The id goes on the innermost node even when it is a city id because no district was
        // chosen.
        AppConfig.defaultAddress.getArea().setId(areaId);
        AppConfig.defaultAddress.setRecipient(consigneeEdit.getText().toString());
        AppConfig.defaultAddress.setMobile(telephoneEdit.getText().toString());
        AppConfig.defaultAddress.setDefFlag(defaultFlag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        messageHelper = new ToastHelper(this);

        consigneeEdit = ((EditText) findViewById(R.id.pageAddAddress_Et_consignee));
        telephoneEdit = ((EditText) findViewById(R.id.pageAddAddress_Et_telephone));
        postcodeEdit = ((EditText) findViewById(R.id.pageAddAddress_Et_postcode));
        addressEdit = ((EditText) findViewById(R.id.pageAddAddress_Et_addAddress));
        regionLayout = ((LinearLayout) findViewById(R.id.pageAddressAdd_rlselectAddess));
        streetText = ((TextView) findViewById(R.id.pageAddAdress_tvSelect2));
        regionText = ((TextView) findViewById(R.id.pageAddressAdd_tvProvince));
        defaultCheck = ((CheckBox) findViewById(R.id.pageAddAdress_ck1));
        saveButton = ((Button) findViewById(R.id.pageAddAdress_btnsave));

        // Starts empty so the save check reports a missing region until a picker selection is
        // made.
        regionText.setText("");

        ((TextView) findViewById(R.id.title4_tvTitle)).setText("添加新地址");
        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap made while no provinces are cached starts the task; later taps reuse
                // the cached list.
                if (provinces.size() > 0)
                    showAddressPicker();
                else {
                    new ProvinceLoadTask(Activity_address_add.this)
                            .execute(0);
                }
            }
        });
        streetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageHelper.show("请选择所在街道");
                showStreetPicker();
            }
        });
        defaultCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is kept in a field because fillAddress reads defaultFlag, not the
                // checkbox.
                if(defaultCheck.isChecked()){
                    defaultFlag = true;
                }
                else{
                    defaultFlag =false;
                }

            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any required field is empty, nothing is sent. A message is shown for each
                // problem, in this order: address, region, postcode, phone (empty or, if filled,
                // invalid), then name.
                if (consigneeEdit.getText().toString().isEmpty() || telephoneEdit.getText().toString().isEmpty()
                        || postcodeEdit.getText().toString().isEmpty() || regionText.getText().toString().isEmpty()
                        || addressEdit.getText().toString().isEmpty()) {
                    if (addressEdit.getText().toString().isEmpty())
                        messageHelper.show("请输入详细地址");
                    if (regionText.getText().toString().isEmpty())
                        messageHelper.show("请选择省/市/区");
                    if (postcodeEdit.getText().toString().isEmpty())
                        messageHelper.show("邮政编码不能为空");
                    if (telephoneEdit.getText().toString().isEmpty())
                        messageHelper.show("手机号码不能为空");
                    else if (!PhoneValidator.isValidPhone(telephoneEdit.getText().toString()))
                        messageHelper.show("请输入正确的手机号码");
                    if (consigneeEdit.getText().toString().isEmpty())
                        messageHelper.show("姓名不能为空");
                } else {
                    // With all fields present, the phone format is the last check before sending.
                    if (!PhoneValidator.isValidPhone(telephoneEdit.getText().toString())) {
                        messageHelper.show("请输入正确的手机号码");
                    } else {
                        // fillAddress must run first, since the request body is the JSON of the
                        // AppConfig.defaultAddress it builds.
                        fillAddress(); //收货人,邮编等信息封装
                        AppConfig.setCheckoutPending(true);
                        ActivityLauncher.apiClient.sendAuthorizedJsonPost(
                                AppConfig.buildAddressListUrl(),
                                AppConfig.tokenInfo.getType(),
                                AppConfig.tokenInfo.getToken(),
                                0,
                                AppConfig.requestCode123,
                                new Gson().toJson(AppConfig.defaultAddress),
                                AppConfig.acceptVersion1);
                        // The activity closes as soon as the send call returns, and no outcome is
                        // checked here.
                        Activity_address_add.this.finish();
                    }
                }
            }
        });
    }
}
