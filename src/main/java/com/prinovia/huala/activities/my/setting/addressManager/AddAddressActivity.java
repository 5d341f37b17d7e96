/*
 * Lets the user pick a province, city and district for a new address. setupPicker reads
 * province.json from assets, and parseProvinces turns it into three index-aligned lists. Those
 * lists feed an OptionsPickerView. Tapping the address text shows the picker, and the chosen
 * indices are turned back into names and written into tvAddress.
 */
package com.prinovia.huala.activities.my.setting.addressManager;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.common.region.AssetUtils;
import com.prinovia.huala.common.region.Province;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {

    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_detailAddress)
    EditText etDetailAddress;
    OptionsPickerView pickerView;
    /**
     * provinces, citiesByProvince and areasByProvince are aligned by index, so entry i of each
     * describes the same province. areasByProvince.get(i).get(j) lists the districts of city j in
     * that province.
     */
    ArrayList<Province> provinces = new ArrayList<>();
    ArrayList<List<String>> citiesByProvince = new ArrayList<>();

    ArrayList<List<List<String>>> areasByProvince = new ArrayList<>();

    /**
     * Scratch lists that parseProvinces reassigns for each province or city. After parsing they
     * hold only the last one read.
     */
    ArrayList<List<String>> areasByCity;
    ArrayList<String> areaNames;
    ArrayList<String> cityNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        setupPicker();
    }

    private void setupPicker() {

        pickerView = new OptionsPickerView<>(this);

        // The lists must be filled before setPicker, which receives them.
        String json = AssetUtils.readAsset(this, "province.json");
        parseProvinces(json);

        //省市区数据
        pickerView.setPicker(provinces, citiesByProvince, areasByProvince, true);
        //设置标题
        pickerView.setTitle("请选择");
        // 循环滚动
        pickerView.setCyclic(true);

        pickerView.setCyclic(false, false, false);

        // 默认选中项
        pickerView.setSelectOptions(10, 0, 4);

        //设置选择地点回调
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                String textName = null;
                // For the six names checked here the city level is left out of the text. Indices
                // (i, j, k) give "P C D" for other provinces, but "北京市 D" when province i is 北京市,
                // where D is district k of its city j.
                if (!("北京市".equals(provinces.get(options1).getName()) || "上海市".equals(provinces.get(options1).getName()) ||
                        "天津市".equals(provinces.get(options1).getName()) ||
                        "重庆市".equals(provinces.get(options1).getName()) || "澳门".equals(provinces.get(options1).getName()) || "香港".equals(provinces.get(options1).getName()))) {
                    textName = provinces.get(options1).getName() + " " + citiesByProvince.get(options1).get(options2)
                            + " " + areasByProvince.get(options1).get(options2).get(options3);
                } else {
                    textName = provinces.get(options1).getName() + " "
                            + areasByProvince.get(options1).get(options2).get(options3);
                }
                tvAddress.setText(textName);

            }
        });
    }

    @OnClick(R.id.tv_address)
    public void onViewClicked() {
        // pickerView is created by setupPicker during onCreate, so it exists before any click.
        pickerView.show();
    }

    public void parseProvinces(String json) {
        try {
            // Each element needs a "name" and a "city" array. Each city item needs a "name" and an
            // "area" array of strings.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String province = jsonObject.getString("name");
                // The province name is stored as a Province, while the other two lists take plain
                // strings.
                provinces.add(new Province(province));

                JSONArray cityArray = jsonObject.optJSONArray("city");
                // New lists per province and per city are needed because these fields are reused.
                // Without them, every province would share one city list and one district list.
                cityNames = new ArrayList<>();
                areasByCity = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject job = cityArray.optJSONObject(j);
                    String cityName = job.optString("name");
                    cityNames.add(cityName);

                    areaNames = new ArrayList<>();
                    JSONArray areaArray = job.optJSONArray("area");
                    for (int k = 0; k < areaArray.length(); k++) {
                        String areaName = areaArray.getString(k);
                        areaNames.add(areaName);
                    }
                    areasByCity.add(areaNames);
                }
                areasByProvince.add(areasByCity);
                citiesByProvince.add(cityNames);
            }

        } catch (JSONException e) {
            // A malformed entry stops parsing with a stack trace, and entries added before it stay
            // in the lists.
            e.printStackTrace();
        }

    }
}
