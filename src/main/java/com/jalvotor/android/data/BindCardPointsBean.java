/*
 * Carries card points as a string, readable here but with no setter.
 */
package com.jalvotor.android.data;

public class BindCardPointsBean extends BaseBean {

    private String card_points;

    public String getCard_points() {
        return card_points;
    }
}
