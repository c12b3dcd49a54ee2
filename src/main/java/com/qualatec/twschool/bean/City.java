/*
 * Plain mutable record of a picked area with names and codes for each level plus regionId; setters
 * store values as given, with no check that levels or codes agree, and every field starts null.
 */
package com.qualatec.twschool.bean;

/**
 * 选择地区时记录的省/市/区及其编码。regionId 总是最近一次选中的那一级的 id。
 */
public class City extends Entity {
    /**
     * Each level pairs a display name with a code, such as province with provinceCode.
     */
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    private String regionId;

    public City() {
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
