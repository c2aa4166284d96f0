/*
 * Shows the signed-in user's profile and lets the user change birthday, sex and area on this
 * screen, each sent as a small JSON body to the profile URL; telephone, QQ, name and address are
 * edited in ActivityModifyUserProfile. onCreate registers an UpdateHandler with the application
 * and asks for the profile. The handler acts on messages whose what equals requestCode115, filling
 * the views from AppConfig.userProfile, or requestCode181, opening the area picker. If the
 * province list is still empty, InitProvincesTask loads it first. Every edit rewrites the shared
 * requestBody and sends it with requestCode122, and each popup dims the window to half alpha until
 * it is dismissed.
 */
package com.valdaro.shop.app.pageUserProfile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valdaro.shop.api.AreaVO;
import com.valdaro.shop.api.UserProfileVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.City;
import com.valdaro.shop.app.customBean.District;
import com.valdaro.shop.app.customBean.Province;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.NetApplication;
import com.valdaro.shop.app.module.ToastHelper;
import com.valdaro.shop.app.module.network.NetworkRequestManager;
import com.valdaro.shop.app.pageAddressAdd.CityPickerDialog;
import com.valdaro.shop.app.pageAddressAdd.LoadingDialog;
import com.valdaro.shop.app.pageDetail.settings.ScreenMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;

public class ActivityUserProfile extends AppCompatActivity{
    private NetworkRequestManager api;
    /**
     * Static, so every instance of this activity shares it. It is overwritten right before each
     * update request and holds the last body sent.
     */
    public static String requestBody = "";
    private TextView telephoneView, qqView, nameView, birthdayView,
            districtView, addressView, sexView;
    private RelativeLayout telephoneRow, qqRow, nameRow, addressRow;
    private DatePicker datePicker;
    private PopupWindow datePickerPopup, sexPopup;
    private ToastHelper toastHelper;
    /**
     * Filled only from the area picker's selection and used to build the district text. A level
     * that was not picked becomes an empty string.
     */
    private String provinceName = "", cityName = "", districtName = "";
    /**
     * Area id sent in the area update. It falls back to the city id when no district is picked,
     * and to 0 when neither was picked.
     */
    private Long districtId = new Long(0);
    /**
     * 所有省
     */
    private ArrayList<Province> provinces = new ArrayList<Province>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_file);
        NetApplication netApplication = (NetApplication) getApplication();
        // Registers the handler through setUserProfileView. Its requestCode115 and
        // requestCode181 branches react to the profile request below and to the area request made
        // on a district tap.
        netApplication.setUserProfileView(new UpdateHandler());
        api = new NetworkRequestManager(ActivityUserProfile.this);
        toastHelper = new ToastHelper(this);
        // Sends the token type and token with the profile URL. The requestCode115 branch of
        // UpdateHandler later copies AppConfig.userProfile into the views.
        api.sendAuthorizedBodyless(AppConfig.buildUserProfileUrl(),
                AppConfig.tokenInfo.getType(),
                AppConfig.tokenInfo.getToken(),
                AppConfig.requestCode115,
                AppConfig.acceptVersion1
        );
        View inflateDatePicker = this.getLayoutInflater().inflate(R.layout.popupwindow_date_picker, null);
        View inflateSexPicker = this.getLayoutInflater().inflate(R.layout.popup_pick_sex, null);
        datePicker = (DatePicker) inflateDatePicker.findViewById(R.id.popupWindows_datePicker);
        // Caps the picker at the current moment, so no future birthday can be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        telephoneView = (TextView) findViewById(R.id.pageUserProfile_tvTelephone);
        telephoneRow = (RelativeLayout) findViewById(R.id.pageUserProfile_rlTelephone);
        qqView = (TextView) findViewById(R.id.pageUserProfile_tvQQ);
        qqRow = (RelativeLayout) findViewById(R.id.pageUserProfile_rlQQ);
        nameView = (TextView) findViewById(R.id.pageUserProfile_tvName);
        nameRow = (RelativeLayout) findViewById(R.id.pageUserProfile_rlName);
        birthdayView = (TextView) findViewById(R.id.pageUserProfile_tvBirthday);
        districtView = (TextView) findViewById(R.id.pageUserProfile_tvDistrict);
        sexView = (TextView) findViewById(R.id.pageUserProfile_tvSex);
        addressView = (TextView) findViewById(R.id.pageUserProfile_tvAdress);
        addressRow = (RelativeLayout) findViewById(R.id.pageUserProfile_rlAddress);

        new ScreenMetrics(this);
        // 40% of ScreenMetrics.height, truncated by the int cast; for example, a height of
        // 1920 gives 768 pixels.
        int popupHeight = (int) (ScreenMetrics.height*0.4);
        datePickerPopup = new PopupWindow(inflateDatePicker, LinearLayout.LayoutParams.MATCH_PARENT, popupHeight,true);
        datePickerPopup.setTouchable(true);
        datePickerPopup.setOutsideTouchable(true);
        // A background drawable, even one with no bitmap, lets PopupWindow dismiss on outside
        // touches and the back key on older platform versions.
        datePickerPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
        datePickerPopup.setAnimationStyle(R.style.PopupAnimation);
        datePickerPopup.getContentView().setFocusableInTouchMode(true);
        datePickerPopup.getContentView().setFocusable(true);
        // 关闭时恢复窗口透明度
        datePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 alpha set when the popup opened. Dismissing in any way, such as
                // by Finish, back or an outside touch, runs this.
                setWindowAlpha(1f);
            }
        });

        int sexPopupHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        sexPopup = new PopupWindow(inflateSexPicker, LinearLayout.LayoutParams.MATCH_PARENT, sexPopupHeight,true);
        sexPopup.setTouchable(true);
        sexPopup.setOutsideTouchable(true);
        sexPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
        sexPopup.setAnimationStyle(R.style.PopupAnimation);
        sexPopup.getContentView().setFocusableInTouchMode(true);
        sexPopup.getContentView().setFocusable(true);
        // 关闭时恢复窗口透明度
        sexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // 出生日期选择窗口
        findViewById(R.id.pageUserProfile_rlBirthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dims the activity window before showing the popup. The dismiss listener above
                // restores it to fully opaque.
                setWindowAlpha(0.5f);
                datePickerPopup.showAtLocation((View) findViewById(R.id.pageUserProfile_rlBirthday),
                        Gravity.BOTTOM, 0, 0);
            }
        });

        // 请求地区数据
        findViewById(R.id.pageUserProfile_rlDistrict).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Area list request with no token. Its reply is handled by the requestCode181
                // branch, which either opens the picker or loads provinces first.
                api.sendAuthorizedBodyless(AppConfig.buildAreasUrl(),
                        "",
                        "",
                        AppConfig.requestCode181,
                        AppConfig.acceptVersion1
                );
            }
        });
        // ！用户信息返回
        findViewById(R.id.pageUserProfile_ivExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUserProfile.this.finish();
            }
        });
        // 选择性别
        findViewById(R.id.pageUserProfile_rlSex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWindowAlpha(0.5f);
                sexPopup.showAtLocation((View) findViewById(R.id.pageUserProfile_rlSex),
                        Gravity.BOTTOM, 0, 0);
            }
        });

        // 日期选择器完成
        inflateDatePicker.findViewById(R.id.popupDatePicker_tvFinish)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DatePicker months are zero-based, so 1 is added and both parts are
                        // zero-padded; year 1990, month index 2, day 5 becomes "1990-03-05".
                        birthdayView.setText(datePicker.getYear() + "-" +
                                String.format("%02d", datePicker.getMonth() + 1) + "-" +
                                String.format("%02d", datePicker.getDayOfMonth()));
                        // Built by string concatenation instead of Gson. The text comes only from
                        // the picker's numbers and dashes, so it needs no escaping.
                        requestBody = "{\"birthday\":\"" + birthdayView.getText().toString() + "\"}";
                        Log.d("stringModify", "------     " + requestBody);
                        api.sendAuthorizedPatch(AppConfig.buildUserProfileUrl(),
                                AppConfig.tokenInfo.getType(),
                                AppConfig.tokenInfo.getToken(),
                                AppConfig.requestCode122,
                                requestBody,
                                AppConfig.acceptVersion1
                        );
                        // Dismissing here also fires the listener that sets the window alpha back
                        // to 1.
                        datePickerPopup.dismiss();
                    }
                });
        // 选择 性别 _ man
        inflateSexPicker.findViewById(R.id.popUpPickSex_rlMan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sex is set on a fresh object. Gson skips null fields by default, so any
                // unset object fields stay out of the body.
                UserProfileVO userProfileVo = new UserProfileVO();
                userProfileVo.setSex("M");
                sexView.setText("男");
                // The view is updated before the request is sent and is not reverted inside this
                // handler.
                requestBody = new Gson().toJson(userProfileVo);
                Log.d("stringModify", "------     " + requestBody);
                api.sendAuthorizedPatch(AppConfig.buildUserProfileUrl(),
                        AppConfig.tokenInfo.getType(),
                        AppConfig.tokenInfo.getToken(),
                        AppConfig.requestCode122,
                        requestBody,
                        AppConfig.acceptVersion1
                );
                sexPopup.dismiss();
            }
        });
        // 选择 性别 _ woman
        inflateSexPicker.findViewById(R.id.popUpPickSex_rlGirl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the male choice, but it sends "F" and shows 女.
                sexView.setText("女");
                UserProfileVO userProfileVo = new UserProfileVO();
                userProfileVo.setSex("F");
                requestBody = new Gson().toJson(userProfileVo);
                Log.d("stringModify", "------     " + requestBody);
                api.sendAuthorizedPatch(AppConfig.buildUserProfileUrl(),
                        AppConfig.tokenInfo.getType(),
                        AppConfig.tokenInfo.getToken(),
                        AppConfig.requestCode122,
                        requestBody,
                        AppConfig.acceptVersion1
                );
                sexPopup.dismiss();
            }
        });
        // 选择 性别 _ cancle
        inflateSexPicker.findViewById(R.id.popUpPickSex_rlCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup without sending anything; the dismiss listener still restores
                // alpha.
                sexPopup.dismiss();
            }
        });

        // 跳转到用户 手机 界面
        telephoneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared edit screen with a title string and the value currently shown.
                // The other three rows below use the same pattern with their own title and view.
                Intent intent = new Intent().setClass(ActivityUserProfile.this, ActivityModifyUserProfile.class);
                intent.putExtra("title", getResources().getString(R.string.telephone));
                intent.putExtra("content", telephoneView.getText().toString());
                startActivity(intent);
                // Slide-in animation for the edit screen; it must be called right after
                // startActivity to take effect.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // 跳转到用户 QQ 界面
        qqRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClass(ActivityUserProfile.this, ActivityModifyUserProfile.class);
                intent.putExtra("title", getResources().getString(R.string.QQ));
                intent.putExtra("content", qqView.getText().toString());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // 跳转到用户 名称 界面
        nameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClass(ActivityUserProfile.this, ActivityModifyUserProfile.class);
                intent.putExtra("title", getResources().getString(R.string.name));
                intent.putExtra("content", nameView.getText().toString());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // 跳转到用户 地址编辑 界面
        addressRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClass(ActivityUserProfile.this, ActivityModifyUserProfile.class);
                intent.putExtra("title", getResources().getString(R.string.addressDetail));
                intent.putExtra("content", addressView.getText().toString());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * Changes the whole activity window's alpha: 0.5 while a popup is open and 1 once it closes.
     * FLAG_DIM_BEHIND is added on every call and is never cleared here.
     */
    private void setWindowAlpha(float alpha) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    /**
     * 显示地址选择窗口[省-市-县]
     */
    private void showAddressPicker() {
        // Builds the province–city–district picker from the loaded provinces list, so that list
        // must be filled before this is called.
        CityPickerDialog pickerDialog = new CityPickerDialog(this, provinces,
                null, null, null, new CityPickerDialog.OnAddressSelectedListener() {

            @Override
            public void onAddressSelected(Province selectedProvince,
                                          City selectedCity, District selectedDistrict) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(selectedProvince != null ? selectedProvince.getName() : "")
                        .append(selectedCity != null ? selectedCity.getName() : "")
                        .append(selectedDistrict != null ? selectedDistrict.getName() : "");
                // id关键
                districtId = selectedDistrict != null ? selectedDistrict.getId() : 0;

                if (selectedProvince != null) {
                    provinceName = selectedProvince.getName();
                } else {
                    provinceName = "";
                }
                if (selectedCity != null) {
                    cityName = selectedCity.getName();
                } else {
                    cityName = "";
                }
                if (selectedDistrict != null) {
                    districtName = selectedDistrict.getName();
                } else {
                    districtName = "";
                    // City ids arrive as strings and are parsed to a long. With a city but no
                    // district, the city's id is sent; with neither, "0" parses to 0. A
                    // non-numeric id would throw NumberFormatException.
                    districtId = Long.parseLong(selectedCity != null ? selectedCity.getId() : "0");
                }
                // The three names are joined with single spaces, so missing levels leave extra
                // spaces; a province alone shows as "name  " with two trailing spaces.
                districtView.setText(provinceName + " " + cityName + " " + districtName);

                // The body carries only the area, with just its id set, so the server gets the id
                // and no names.
                UserProfileVO userProfileVo = new UserProfileVO();
                AreaVO areaVo = new AreaVO();
                areaVo.setId(districtId);
                userProfileVo.setArea(areaVo);
                requestBody = new Gson().toJson(userProfileVo);
                Log.d("stringModify", "------     " + requestBody);
                api.sendAuthorizedPatch(AppConfig.buildUserProfileUrl(),
                        AppConfig.tokenInfo.getType(),
                        AppConfig.tokenInfo.getToken(),
                        AppConfig.requestCode122,
                        requestBody,
                        AppConfig.acceptVersion1
                );
            }
        });

        pickerDialog.show();
    }

    /**
     * Loads provinces off the UI thread, shows a loading dialog during the work, then opens the
     * picker if anything was loaded. It adds to the activity's provinces list without clearing it,
     * so it is started only when that list is empty.
     */
    private class InitProvincesTask extends AsyncTask<Integer, Integer, Boolean> {

        Dialog loadingDialog;
        Context context;

        InitProvincesTask(Context context) {
            this.context = context;
            loadingDialog = LoadingDialog.buildDialog(context, "请稍等...",
                    true, 0);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            InputStream is = null;
            Boolean rtnValue = false;
            try {
                rtnValue = true;
                // Parses AppConfig.areasJson as a JSON array of province objects. If the whole
                // string fails to parse, the result is false and nothing is added.
                JSONArray array = new JSONArray(AppConfig.areasJson);
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // Each element is parsed on its own, so a bad element is logged and
                        // skipped while the rest still load.
                        Province objProvince = new Gson().fromJson(array.getString(i), Province.class);
                        provinces.add(objProvince);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            } catch (Exception e) {
                rtnValue = false;
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return rtnValue;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread after doInBackground, so the picker is shown from the main
            // thread.
            onProvincesLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }


        /**
         * Decides by list size, not by result. A partial load still opens the picker, and an empty
         * list shows a failure toast.
         */
        protected void onProvincesLoaded(Boolean result) {
            loadingDialog.dismiss();
            if (provinces.size() > 0) {
                showAddressPicker();
            } else {
                Toast.makeText(context, "数据初始化失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    final public class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Profile loaded: the area is stored as a chain from the chosen level up through at
            // most two parents.
            if (msg.what == AppConfig.requestCode115) {
                String areaName,parentName,grandparentName;
                AreaVO area = AppConfig.userProfile.getArea();

                // Missing levels become empty strings. The text below is shown in grandparent,
                // parent, area order, so an area with one parent shows as " parent area" with a
                // leading space.
                if(area==null) {
                    areaName="";
                    parentName="";
                    grandparentName="";
                }
                else
                { areaName=area.getName();
                    AreaVO parent=area.getParent();
                    if(parent==null)  {
                        parentName="";
                        grandparentName="";
                    }
                    else   {
                        parentName=parent.getName();
                        AreaVO grandparent=parent.getParent();
                        if(grandparent==null)     grandparentName="";
                        else  grandparentName=grandparent.getName();
                    }
                }
                telephoneView.setText(AppConfig.userProfile.getTelephone());
                qqView.setText(AppConfig.userProfile.getQq());
                nameView.setText(AppConfig.userProfile.getTrueName());
                addressView.setText(AppConfig.userProfile.getAddress());
                districtView.setText(grandparentName+" "+parentName+" "+areaName);
                // Sex and birthday are optional. Each view is set only when its value is present.
                if (AppConfig.userProfile != null) {
                    //显示性别，生日
                    if(AppConfig.userProfile.getSex()!=null){
                        // Only "M" and "F" change the view. Any other value leaves the layout's
                        // text unchanged.
                        if(AppConfig.userProfile.getSex().equals("M"))
                            sexView.setText("男");
                        if(AppConfig.userProfile.getSex().equals("F"))
                            sexView.setText("女");
                    }

                    if(AppConfig.userProfile.getBirthday()!=null){
                        // Formats in the Asia/Shanghai zone so the shown day does not shift with
                        // the device's time zone.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                        Date date = AppConfig.userProfile.getBirthday();
                        String pdate = formatter.format(date);
                            birthdayView.setText(pdate);
                    }
                }
            }

            // Area list arrived: reuse provinces loaded earlier, or load them first;
            // InitProvincesTask then opens the picker once parsing finishes.
            if (msg.what == AppConfig.requestCode181) {
                if(provinces.size()>0)
                    showAddressPicker();
                else
                    new InitProvincesTask(ActivityUserProfile.this).execute(0);
            }
        }
    }
}
