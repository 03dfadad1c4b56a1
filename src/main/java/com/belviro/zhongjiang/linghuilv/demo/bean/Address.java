/*
 * Carries one postal address as eight strings: id, a default marker, recipient name, phone,
 * province, city, area and street. Fields are public and also read through getters. There are no
 * setters, so code changes values by assigning the fields directly. toString prints every field in
 * declaration order.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class Address {
    public String id;
    public String defaultAddress;
    public String name;
    public String phone;
    public String region_province;
    public String region_city;
    public String region_area;
    public String street_ddress;

    /**
     * Leaves every field null, for callers that fill the public fields afterwards.
     */
    public Address(){}

    public Address(String id, String defaultAddress, String name, String phone, String region_province, String region_city, String region_area, String street_ddress) {
        this.id = id;
        this.defaultAddress = defaultAddress;
        this.name = name;
        this.phone = phone;
        this.region_province = region_province;
        this.region_city = region_city;
        this.region_area = region_area;
        this.street_ddress = street_ddress;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion_province() {
        return region_province;
    }

    public String getRegion_city() {
        return region_city;
    }

    public String getRegion_area() {
        return region_area;
    }

    /**
     * Reads the street_ddress field, so the getter name and the field name differ.
     */
    public String getStreetAddress() {
        return street_ddress;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    /**
     * Wraps each value in single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "Address{" +
                "id='" + id + '\'' +
                ", defaultAddress='" + defaultAddress + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", region_province='" + region_province + '\'' +
                ", region_city='" + region_city + '\'' +
                ", region_area='" + region_area + '\'' +
                ", street_ddress='" + street_ddress + '\'' +
                '}';
    }
}
