/*
 * Form for creating a new shipping address or editing an existing one. The region is chosen from a
 * three-level province, city and county picker that is built from the bundled region.js asset.
 * setAreaJson fills provinceList and the three parallel name lists, and initPickerView then hands
 * those lists to the picker, so the two must run in that order. The region codes province, city
 * and area come from either the edited address or a picker selection. confirm checks that no field
 * is empty before saveAddress posts everything and closes the screen on success.
 */
package com.zenrofen.birdnews.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.user.bean.AddressBean;
import com.zenrofen.birdnews.user.bean.Area;
import com.zenrofen.birdnews.utils.JsonUtils;
import com.zenrofen.birdnews.utils.MyToast;
import com.zenrofen.birdnews.utils.UserUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddAddressActivity extends AppCompatActivity {

    @BindView(R.id.edit_name)
    EditText nameEdit;
    @BindView(R.id.edit_phone)
    EditText phoneEdit;
    @BindView(R.id.edit_address)
    TextView addressEdit;
    @BindView(R.id.area_tv)
    TextView areaTv;

    private int userId;
    /**
     * Stays 0 for a new address; it is always posted as id, so the server receives 0 when nothing
     * is being edited.
     */
    private int addressId;
    private MyToast myToast;

    //三级联动
    private int province;
    private int city;
    private int area;
    private OptionsPickerView pvOptions;
    private ArrayList<Area.AreaBean> provinceList;
    private List<Area.AreaBean.cities> cityList;
    private List<Area.AreaBean.cities.counties> countyList;
    /**
     * Entry i here lines up with provinceList entry i, and options2Items and options3Items are
     * nested in the same order. The picker indices therefore map straight back to codes in
     * provinceList.
     */
    private List<String> options1Items = new ArrayList<>();
    private List<ArrayList<String>> options2Items = new ArrayList<>();
    private List<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        ButterKnife.bind(this);

        userId = UserUtils.getUserId(this);
        myToast = new MyToast(this);

        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);

        // In edit mode the address extra must hold an AddressBean; its codes are loaded so saving
        // without reopening the picker keeps the old region.
        if (isEdit) {
            AddressBean addressBean = (AddressBean) getIntent().getSerializableExtra("address");
            addressId = addressBean.getId();
            nameEdit.setText(addressBean.getUsername());
            phoneEdit.setText(addressBean.getPhone());
            province = addressBean.getProvince();
            city = addressBean.getCity();
            area = addressBean.getArea();
            String province_name = addressBean.getProvince_name();
            String city_name = addressBean.getCity_name();
            String area_name = addressBean.getArea_name();
            String address;
            // When the city name begins with the province name, the province is not shown twice.
            // For example, province "P" with city "P-city" displays as "P" followed by the area
            // name.
            if (city_name.startsWith(province_name)) {
                address = province_name + " " + area_name;
            } else {
                address = province_name + " " + city_name + " " + area_name;
            }
            areaTv.setText(address);
            addressEdit.setText(addressBean.getAddress());
        }

        setAreaJson();
        initPickerView();
    }

    @OnClick({R.id.area_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_tv:
                // Hides the soft keyboard so it does not cover the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                pvOptions.show();
                break;
        }
    }


    public void confirm(View view) {
        String user_name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String area = areaTv.getText().toString();
        String address = addressEdit.getText().toString();
        // Only the first empty field is reported. The area check reads the label text, which stays
        // empty until the picker is used or edit mode fills it.
        if (user_name.equals("")) {
            myToast.show("请输入您的姓名");
        } else if (phone.equals("")) {
            myToast.show("请输入您的手机号码");
        } else if (area.equals("")) {
            myToast.show("请选择您所在的地区");
        } else if (address.equals("")) {
            myToast.show("请输入您的详细地址");
        } else {
            saveAddress(address, phone, user_name);
        }
    }

    private void saveAddress(String address, String phone, String user_name) {
        // Codes are turned into strings by concatenation, so a region that was never set is sent
        // as "0".
        OkHttpUtils.post().url("http://user2.shop.example/user_address/add")
                .addParams("user_id", userId + "")
                .addParams("province", province + "")
                .addParams("city", city + "")
                .addParams("area", area + "")
                .addParams("address", address)
                .addParams("phone", phone)
                .addParams("username", user_name)
                .addParams("id", addressId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JsonUtils jsonUtils = new JsonUtils(response, false);
                        // Only a successful reply closes the form; otherwise the server's message
                        // is shown and the entered data stays in place.
                        if (jsonUtils.success()) {
                            myToast.show("保存地址成功");
                            finish();
                        } else {
                            myToast.show(jsonUtils.getMessage());
                        }
                    }
                });
    }


    //初始化地区高级联动
    private void initPickerView() {
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 and options2 index provinceList directly, which works because the name
                // lists were built from it in the same order.
                province = provinceList.get(options1).getCode();
                city = provinceList.get(options1).getSub().get(options2).getCode();
                String area_str;
                // A negative options3 means no county was chosen, so area is set to 0 and the
                // county part of the label is left blank.
                if (options3 >= 0) {
                    area = provinceList.get(options1).getSub().get(options2).getSub().get(options3).getCode();
                    area_str = options3Items.get(options1).get(options2).get(options3);
                } else {
                    area = 0;
                    area_str = "";
                }

                String province_str = options1Items.get(options1);
                String city_str = options2Items.get(options1).get(options2);
                String address;
                // Unlike the edit-mode label, a city that starts with the province name replaces
                // the province here, so the city name is shown instead.
                if (city_str.startsWith(province_str)) {
                    address = city_str + " " + area_str;
                } else {
                    address = province_str + " " + city_str + " " + area_str;
                }

                areaTv.setText(address);
            }
        }).build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
    }

    //解析json
    private void setAreaJson() {
        Gson gson = new Gson();
        try {
            // 解析省市区
            InputStream in = getResources().getAssets().open("region.js");
            // available() is used as the whole size of the asset, and the bytes are read in one
            // call and decoded as UTF-8.
            int length = in.available();
            byte[] b = new byte[length];
            in.read(b);
            String json = new String(b, "UTF-8");

            JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
            provinceList = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each array element is turned back into text and parsed on its own into an
                // AreaBean.
                Area.AreaBean areaBean = gson.fromJson(jsonArray.get(i).toString(), Area.AreaBean.class);
                provinceList.add(areaBean);
            }

            for (Area.AreaBean area : provinceList) {//省
                area.getName();
                cityList = area.getSub();
                options1Items.add(area.getName());
                ArrayList<String> cityNames = new ArrayList<>();
                ArrayList<ArrayList<String>> countyNamesByCity = new ArrayList<>();
                if (cityList != null) {
                    for (Area.AreaBean.cities city : cityList) {//市
                        cityNames.add(city.getName());
                        countyList = city.getSub();
                        ArrayList<String> countyNames = new ArrayList<>();
                        if (countyList != null) {
                            for (Area.AreaBean.cities.counties counties : countyList) { //区域
                                countyNames.add(counties.getName());
                            }
                            countyNamesByCity.add(countyNames);
                        } else {
                            // A city without counties still gets one blank county, so index 0
                            // exists in its third-level column.
                            countyNames.add("");
                            countyNamesByCity.add(countyNames);
                        }
                    }
                } else {
                    // A province without cities gets one blank city, so its second-level column is
                    // never empty.
                    cityNames.add("");
                }
                options2Items.add(cityNames);
                options3Items.add(countyNamesByCity);
                // This list is added to countyNamesByCity after that list has already been stored
                // in options3Items, and it is the same object. Every province's county rows
                // therefore end with one extra blank row. For a province with no cities, that
                // blank row is the one that matches its single blank city.
                ArrayList<String> countyNames = new ArrayList<>();
                countyNames.add("");
                countyNamesByCity.add(countyNames);
            }
        } catch (IOException e) {
            // On a read or parse failure, the lists keep whatever was added so far, and the picker
            // is built from them.
            e.printStackTrace();
        }
    }

    public void back(View view) {
        finish();
    }
}
