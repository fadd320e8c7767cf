/*
 * Three flat lists of provinces, cities and districts, each returned as stored. Provinces reuse
 * CityInfo, so code written for cities can handle them too.
 */
package com.obveRia.response;

import com.obveRia.model.CityInfo;
import com.obveRia.model.DistrictInfo;
import java.util.List;

/**
 * 全国省市区数据（省份也用CityInfo表示）
 */
public class NationwideResponse extends ModelResponse {
    private List<CityInfo> provinceList;
    private List<CityInfo> cityList;
    private List<DistrictInfo> districtList;

    public List<CityInfo> getProvinceList() {
        return provinceList;
    }

    public List<CityInfo> getCityList() {
        return cityList;
    }

    public List<DistrictInfo> getDistrictList() {
        return districtList;
    }
}
