/*
 * Maps a location JSON reply into nested classes that Gson fills by field name, so
 * formatted_address, street_number and the others must match the JSON keys exactly. Each class has
 * its own objectFromData, which builds a fresh Gson and parses the string into that class alone. A
 * fragment such as a location object can therefore be parsed without the outer wrapper.
 */
package com.jalvotor.android.reconstruct.entity;

import com.google.gson.Gson;

public class MapAddressResponse {

    public ResultInfo result;
    public String status;

    public static MapAddressResponse objectFromData(String str) {

        return new Gson().fromJson(str, MapAddressResponse.class);
    }

    public static class ResultInfo {

        public AddressComponentInfo addressComponent;
        public String business;
        public int cityCode;
        public String formatted_address;
        public LocationInfo location;

        public static ResultInfo objectFromData(String str) {

            return new Gson().fromJson(str, ResultInfo.class);
        }

        public static class AddressComponentInfo {

            public String city;
            public String direction;
            public String district;
            public String province;
            public String street;
            public String street_number;
            public String distance;

            public static AddressComponentInfo objectFromData(String str) {

                return new Gson().fromJson(str, AddressComponentInfo.class);
            }
        }

        public static class LocationInfo {

            /**
             * JSON numbers parse straight into these doubles, and a missing key leaves 0.0.
             */
            public double lat;
            public double lng;

            public static LocationInfo objectFromData(String str) {

                return new Gson().fromJson(str, LocationInfo.class);
            }
        }
    }
}
