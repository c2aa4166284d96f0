/*
 * Lets the user edit a shipping address prefilled from AppConfig.selectedAddress and send the
 * changed address to the server as a PATCH. onCreate binds the views, copies the stored recipient,
 * phone, zip, details, three-level area and default flag into the form, and wires the click
 * handlers. Tapping the region row shows a province/city/district picker; if the province list is
 * still empty, LoadAreasTask first fills it from AppConfig.areasJson. The picker writes the name
 * fields and areaId, which fillAddressFromForm later reads. Saving validates the form, rebuilds
 * AppConfig.selectedAddress, serializes it with Gson, sends the request and closes the activity.
 */
package com.valdaro.shop.app.pageAddressModify;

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
import com.valdaro.shop.app.pageAddressAdd.CityPickerDialog;
import com.valdaro.shop.app.pageAddressAdd.LoadingDialog;
import com.valdaro.shop.app.pageAddressAdd.WheelPickerDialog;
import com.valdaro.shop.app.pageAddressAdd.wheel.adapters.WheelTextAdapter;
import com.valdaro.shop.app.pageLauncher.ActivityLauncher;
import com.valdaro.shop.app.pageRegister.PhoneValidator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

public class ActivityAddressModity extends Activity {


    private TextView streetSelectText, areaText;
    private LinearLayout regionLayout;
    /**
     * Filled once by LoadAreasTask and reused on later region taps, so the JSON is parsed only
     * while this list is empty.
     */
    private ArrayList<Province> provinces = new ArrayList<>();
    private ToastHelper toaster;

    private EditText consigneeEdit, phoneEdit, zipEdit, detailsEdit;
    private CheckBox defaultCheck;
    private Button saveButton;

    /**
     * Starts from the loaded address's flag and then follows the checkbox; fillAddressFromForm
     * copies it into the saved address.
     */
    private boolean defaultFlag = false;

    /**
     * These three names start empty and are set either from the loaded address or by the picker.
     * They are joined with spaces for areaText and written into the area chain on save.
     */
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    /**
     * Stays 0 until a loaded area or a picker selection supplies an id.
     */
    private Long areaId=new Long(0);


    // 省市选择结果
    private void showAreaPicker() {
        // No preselected province, city or district is passed, so the picker does not start on the
        // address already shown.
        CityPickerDialog addrPickerDialog =
                new CityPickerDialog
                        (
                                ActivityAddressModity.this,
                                provinces,
                                null,
                                null,
                                null,
                                new CityPickerDialog.OnAddressSelectedListener() {
                                    @Override
                                    public void onAddressSelected(Province province, City city, District district) {
                                        String result = "";
                                        result = (province != null ? province.getName() : "") +
                                                (city != null ? city.getName() : "") +
                                                (district != null ? district.getName() : "");
                                        result = (district != null ? district.getName()
                                                : "");
                                        // The district id when a district is picked; otherwise
                                        // the else branch below sets areaId from the city.
                                        areaId = (district != null ? district.getId() : 0);


                                        if (province != null)
                                            provinceName = province.getName();
                                        else
                                            provinceName = "";
                                        if (city != null)
                                            cityName = city.getName();
                                        else
                                            cityName = "";
                                        if (district != null)
                                            districtName = district.getName();
                                        else
                                            {
                                            districtName = "";
                                            // Falls back to the city id when no district was
                                            // picked, parsed from the city's string id, or 0 when
                                            // the city is null too. Example: a province and city
                                            // with id "12" and no district give areaId 12 and
                                            // districtName "".
                                            areaId = Long.parseLong(city != null ? city.getId() : "0");
                                        }
                                        // Always joins three parts with single spaces, so a
                                        // missing district leaves a trailing space, e.g. "P C ".
                                        areaText.setText(provinceName + " " + cityName + " " + districtName);
                                    }
                                }
                        );
        addrPickerDialog.show();
    }

    // 街道选择结果
    private void showStreetPicker() {

        // A fixed local list; it is not derived from the selected region.
        final ArrayList<String> addressDatas = new ArrayList<>();
        addressDatas.add("秀英街道");
        addressDatas.add("海秀街道");
        addressDatas.add("长流镇");
        addressDatas.add("西秀镇");
        addressDatas.add("海秀镇");
        addressDatas.add("石山镇");
        addressDatas.add("永兴镇");
        addressDatas.add("东山镇");
        addressDatas.add("自动选择");
        addressDatas.add("暂不选择");

        WheelTextAdapter addressTextAdapter = new WheelTextAdapter(this, R.layout.wheel_text)
        {

            @Override
            public int getItemsCount() {
                return addressDatas.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return addressDatas.get(index);
            }
        };

        WheelPickerDialog dialog = new WheelPickerDialog(
                ActivityAddressModity.this,
                addressTextAdapter,
                new WheelPickerDialog.OnWheelItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelTextAdapter adapter, int index) {
                        // The chosen entry is only echoed in a toast; no field or saved value
                        // changes.
                        toaster.show(addressDatas.get(index));
                    }
                }
        );
        dialog.show();
    }

    /**
     * Replaces AppConfig.selectedAddress with a new AddressVO, so any value the previous object
     * held that is not set here is not carried over.
     */
    public void fillAddressFromForm()
    {
        AppConfig.selectedAddress = new AddressVO();
        AreaVO province = new AreaVO();
        AreaVO city = new AreaVO();
        AreaVO district = new AreaVO();
        // The parent links must be set before the getParent() chains below, which would otherwise
        // reach a null parent.
        city.setParent(province);
        district.setParent(city);

        //save district(town)
        AppConfig.selectedAddress.setArea(district);
        AppConfig.selectedAddress.setDetails(detailsEdit.getText().toString());
        AppConfig.selectedAddress.setZip(zipEdit.getText().toString());

        AppConfig.selectedAddress.getArea().setName(districtName);
        AppConfig.selectedAddress.getArea().getParent().setName(cityName);
        AppConfig.selectedAddress.getArea().getParent().getParent().setName(provinceName);

        // Only the district node gets an id; the city and province nodes carry names only.
        AppConfig.selectedAddress.getArea().setId(areaId);
        AppConfig.selectedAddress.setRecipient(consigneeEdit.getText().toString());
        AppConfig.selectedAddress.setMobile(phoneEdit.getText().toString());
        AppConfig.selectedAddress.setDefFlag(defaultFlag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the add-address page, which is why the view ids use the
        // pageAddAddress prefixes.
        setContentView(R.layout.activity_address_add);

        //keep the current activity handle in its context
        AppConfig.setCurrentActivity(this);
        AppConfig.setDebugMode(false);
        //initiators
        toaster = new ToastHelper(this);


        consigneeEdit = (EditText) findViewById(R.id.pageAddAddress_Et_consignee);
        phoneEdit = (EditText) findViewById(R.id.pageAddAddress_Et_telephone);
        zipEdit = (EditText) findViewById(R.id.pageAddAddress_Et_postcode);
        detailsEdit = (EditText) findViewById(R.id.pageAddAddress_Et_addAddress);

        regionLayout = (LinearLayout) findViewById(R.id.pageAddressAdd_rlselectAddess);
        streetSelectText = (TextView) findViewById(R.id.pageAddAdress_tvSelect2);
        areaText = (TextView) findViewById(R.id.pageAddressAdd_tvProvince);
        defaultCheck = (CheckBox) findViewById(R.id.pageAddAdress_ck1);
        saveButton = (Button) findViewById(R.id.pageAddAdress_btnsave);

        // areaText starts empty so the save check treats the region as missing unless a loaded
        // area or a picker selection fills it.
        areaText.setText("");

        //recipient data
        if (AppConfig.selectedAddress != null) {
            if(AppConfig.selectedAddress.getRecipient() != null){
                consigneeEdit.setText(AppConfig.selectedAddress.getRecipient());
            }

            if(AppConfig.selectedAddress.getMobile() != null){
                phoneEdit.setText(AppConfig.selectedAddress.getMobile());
            }

            if(AppConfig.selectedAddress.getZip() != null){
                zipEdit.setText(AppConfig.selectedAddress.getZip());
            }

            if(AppConfig.selectedAddress.getDetails() != null){
                detailsEdit.setText(AppConfig.selectedAddress.getDetails());
            }

            if(AppConfig.selectedAddress.getArea() != null)
            {
                if(AppConfig.selectedAddress.getArea().getId() != null)
                {
                    areaId = AppConfig.selectedAddress.getArea().getId();
                }
                if(AppConfig.selectedAddress.getArea().getName() != null)
                {
                    districtName = AppConfig.selectedAddress.getArea().getName();
                }
                if(AppConfig.selectedAddress.getArea().getParent() != null)
                {
                    if(AppConfig.selectedAddress.getArea().getParent().getName() != null)
                    {
                        cityName = AppConfig.selectedAddress.getArea().getParent().getName();
                    }
                    if(AppConfig.selectedAddress.getArea().getParent().getParent() != null) {
                        if(AppConfig.selectedAddress.getArea().getParent().getParent().getName() != null)
                        {
                            provinceName = AppConfig.selectedAddress.getArea().getParent().getParent().getName();
                        }
                    }
                }
                // Runs whenever the loaded address has an area, even if every name is null.
                // Example: three null names give "  " (two spaces), which is non-empty and passes
                // the save check.
                areaText.setText(provinceName+" "+cityName+" "+districtName);
            }
            // Read through the isDefFlag getter and mirrored in the checkbox so that the view and
            // the field agree from the start.
            defaultFlag = AppConfig.selectedAddress.isDefFlag();
            defaultCheck.setChecked(defaultFlag);
        }

        ((TextView) findViewById(R.id.title4_tvTitle)).setText("修改收货地址");
        //返回按钮事件
        findViewById(R.id.title4_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityAddressModity.this.finish();
            }
        });

        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the provinces are already loaded, the picker opens directly. Otherwise the
                // load task runs, and its onLoadFinished opens the picker.
                if (provinces.size() > 0) {
                    showAreaPicker();
                } else {
                    new LoadAreasTask(ActivityAddressModity.this).execute(0);
                }
            }
        });

        streetSelectText.setOnClickListener(new View.OnClickListener ()
        {
            @Override
            public void onClick(View view) {
                toaster.show("请选择所在街道");
                showStreetPicker();
            }
        });

        defaultCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // defaultFlag starts from the loaded address and then mirrors the checkbox.
                if(defaultCheck.isChecked()) {
                    defaultFlag = true;
                } else defaultFlag = false;
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //verify data fields (empty or not, other)
                if(!consigneeEdit.getText().toString().isEmpty() && !phoneEdit.getText().toString().isEmpty()
                        && !zipEdit.getText().toString().isEmpty() && !areaText.getText().toString().isEmpty()
                        && !detailsEdit.getText().toString().isEmpty()){
                    if(!PhoneValidator.isValidPhone(phoneEdit.getText().toString())){
                        toaster.show("请输入正确的手机号码");
                    }else
                    {
                        // Only the length is checked, so any six characters pass. For example,
                        // "12345" is rejected and "123456" is accepted.
                        if(zipEdit.getText().toString().length() != 6)
                        {
                            toaster.show("请输入正确的邮编");
                        } else
                        {

                            //-------------serialize the address information and send it to the server----------
                            AppConfig.setDebugMode(false);
                            // Must run before serialization so that the JSON reflects the current
                            // form values.
                            fillAddressFromForm();
                            // The filled address is serialized with a Gson instance and
                            // stored in AppConfig.orderNo, which is then sent as the request body.
                            AppConfig.orderNo = new Gson().toJson(AppConfig.selectedAddress);
                            AppConfig.setCheckoutPending(true);
                            AppConfig.setAutoLogin(false);
                            // The URL is built from AppConfig.lastClassId, and the token type and
                            // token come from AppConfig.tokenInfo, which must be non-null at this
                            // point.
                            ActivityLauncher.apiClient.sendAuthorizedPatch
                                    (
                                            AppConfig.buildAddressDetailUrl(AppConfig.lastClassId),
                                            AppConfig.tokenInfo.getType(),
                                            AppConfig.tokenInfo.getToken(),
                                            AppConfig.requestCode126,
                                            AppConfig.orderNo,
                                            AppConfig.acceptVersion1
                                    );
                            // The activity finishes as soon as sendAuthorizedPatch returns;
                            // nothing in this class reads a response.
                            ActivityAddressModity.this.finish();

                        }
                    }
                }
                else {
                    toaster.show("请填入完整的地址");
                }
            }
        });

    }

    /**
     * Loads the province list off the UI thread and then opens the picker. It appends to the
     * activity's provinces list, so it must only start while that list is empty, as the region
     * click handler ensures.
     */
    private class LoadAreasTask extends AsyncTask<Integer, Integer, Boolean> {

        Context context;
        Dialog dialog;
        LoadAreasTask(Context context) {
            this.context = context;
            // The dialog is built in the constructor and shown in onPreExecute, which runs on the
            // UI thread before the background work.
            dialog = LoadingDialog.buildDialog(context, "请稍等...", true, 0);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            boolean success = false;
            InputStream inputStream = null;
            try {
                // The province list is parsed from AppConfig.areasJson, which must hold a JSON
                // array of province objects; a non-array value throws, and the task then reports
                // failure with an empty list.
                JSONArray jsonArray = new JSONArray(AppConfig.areasJson);
                Gson gson = new Gson();
                // Each element is parsed separately, so a bad element is skipped and the rest
                // still load. Example: 5 elements with one malformed yield 4 provinces, and
                // success is still true.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        provinces.add(gson.fromJson(jsonArray.getString(i), Province.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return success;
        }

        protected void onLoadFinished(Boolean result) {
            dialog.dismiss();
            // The outcome is decided by whether any province was loaded, not by the success flag.
            // A parse that yields no provinces shows the failure toast, and a partial list still
            // opens the picker.
            if (provinces.size() > 0) {
                showAreaPicker();
            } else {
                Toast.makeText(context, "数据初始化失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onLoadFinished(result);
        }
    }
}
