/* Stand-in for the Baidu location SDK's client options; the stand-in client has no source for them to tune. */
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }
}
