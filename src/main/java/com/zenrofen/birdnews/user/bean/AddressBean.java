/*
 * A read-only address record; because it is Serializable, it can travel between screens as an
 * Intent or Bundle extra.
 */
package com.zenrofen.birdnews.user.bean;

import java.io.Serializable;

/**
 * 收货地址: the region codes and their names, the street address, and whether it is the default.
 */
public class AddressBean implements Serializable {
    private int id;
    private String username;
    private String phone;
    /**
     * The region levels are stored as numeric codes, and the readable names for the same three
     * levels are held separately below, so both must stay in step.
     */
    private int province;
    private int city;
    private int area;
    private String province_name;
    private String city_name;
    private String area_name;
    private String address;
    /**
     * A numeric flag, not a boolean. With only getters, every field here can be filled only from
     * outside by reflection.
     */
    private int is_default;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public int getProvince() {
        return province;
    }

    public int getCity() {
        return city;
    }

    public int getArea() {
        return area;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }
}
