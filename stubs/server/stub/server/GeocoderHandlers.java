/*
 * Stand-in for Baidu's reverse geocoder (/geocoder?output=json&key=...&location=latitude,longitude),
 * which Device.queryCityName asks for the city of the phone's position. The answer is the city of
 * State rows("cities") {id, abbr, name, lat, lon} whose centre (lat, lon) is nearest to the point,
 * in the one field the app reads (JSONBeanUtil.parseCourrentCityName; the app reads no status):
 * {"result": {"addressComponent": {"city": "<name>市"}}}, e.g. 广州市 (the server adds its
 * error_code 0 to every answer). A missing or unreadable location gets the stand-in's error shape
 * (error_code, error_msg, error_tip). Handlers of the stand-in server, on State.
 */
package stub.server;

import java.util.Map;

final class GeocoderHandlers {
    private GeocoderHandlers() { }

    static void register(StubServer s) {
        s.path("/geocoder", false, false, GeocoderHandlers::city);
    }

    static Object city(StubServer.Call c) {
        double lat, lon;
        try {
            String[] at = c.param("location").split(",");
            lat = Double.parseDouble(at[0].trim());
            lon = Double.parseDouble(at[1].trim());
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return StubServer.err(AccountHandlers.BAD_INPUT, "位置有误：" + c.param("location"));
        }
        Map<String, Object> nearest = null;
        double best = Double.MAX_VALUE;
        for (Map<String, Object> city : c.state.rows("cities")) {
            // degrees, a degree of longitude shortened by the latitude: enough to tell the nearest centre
            double d = Math.hypot(lat - Double.parseDouble((String) city.get("lat")),
                    (lon - Double.parseDouble((String) city.get("lon"))) * Math.cos(Math.toRadians(lat)));
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        return State.map("result", State.map("addressComponent", State.map("city", nearest.get("name") + "市")));
    }
}
