package com.jalvotor.android.data;

import java.util.ArrayList;

/**
 * The list of cities the server offers.
 */
public class CitysBean {
    private ArrayList<CityBean> citys;

    public void setCitys(ArrayList<CityBean> citys) {
        this.citys = citys;
    }

    public ArrayList<CityBean> getCitys() {
        return citys;
    }
}
