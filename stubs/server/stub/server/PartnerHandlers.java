/*
 * Stand-in for the maker's partner-merchant services: the game and Q-coin catalogue
 * (SELF_MERCHANT command packets 2/3/4: the catalogue version, the product list
 * "code|group|name|..." and one product's XML document, URL-encoded as product_xml) and the token
 * with which a partner's web page (lottery) takes the user over (transaction secure y:
 * "app id|3|partner params" -> token, id). Handlers of the stand-in server, answered from State:
 * rows("game_products") {code, group, name, xml}; xml is a map written out as the document's
 * elements (a Map value nests, a List value repeats its element); the version is the number of
 * products, so a changed catalogue makes the app fetch it again. Issued tokens go to
 * rows("partner_tokens") {id, token, user, app, params}. The movie page's city list (/piao/city.xml)
 * from rows("cities") {id, abbr, name}. Also the merchant app's download
 * (/download/lepos.apk), the bytes held in rows("downloads") {path, bytes}.
 */
package stub.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class PartnerHandlers {
    static final int NO_PRODUCT = 3201;

    private PartnerHandlers() { }

    static void register(StubServer s) {
        s.packet(PayHandlers.SELF, "2", "", false, c -> {
            Map<String, Object> m = StubServer.ok();
            m.put("game_version", String.valueOf(c.state.rows("game_products").size()));
            return m;
        });
        s.packet(PayHandlers.SELF, "3", "", false, c -> {
            StringBuilder list = new StringBuilder();
            for (Map<String, Object> p : c.state.rows("game_products")) {
                list.append(list.length() > 0 ? "|" : "").append(p.get("code")).append('|').append(p.get("group")).append('|').append(p.get("name"));
            }
            Map<String, Object> m = StubServer.ok();
            m.put("product", list.toString());
            return m;
        });
        s.packet(PayHandlers.SELF, "4", "", false, c -> {
            for (Map<String, Object> p : c.state.rows("game_products")) {
                if (p.get("code").equals(c.packet.body.trim())) {
                    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                    element(xml, "product", p.get("xml"));
                    Map<String, Object> m = StubServer.ok();
                    m.put("product_xml", URLEncoder.encode(xml.toString(), "UTF-8"));
                    return m;
                }
            }
            return StubServer.err(NO_PRODUCT, "产品不存在");
        });
        s.packet(StartupHandlers.TRANSACTION, "1", "y", true, c -> {
            Map<String, Object> t = c.state.row("partner_tokens", "id", c.state.serial(), "token", c.state.token(16), "user", c.user.uin,
                    "app", c.field(0), "params", c.field(2));
            Map<String, Object> m = StubServer.ok();
            m.put("token", t.get("token"));
            m.put("id", t.get("id"));
            return m;
        });
        // the movie page's city list: <root><letters>S,..</letters><id_S>1,..</id_S><name_S>Shenzhen,..</name_S></root>, by the first letter of abbr
        s.path("/piao/city.xml", false, false, c -> {
            Map<String, String> ids = new TreeMap<>(), names = new TreeMap<>();
            for (Map<String, Object> city : c.state.rows("cities")) {
                String letter = String.valueOf(city.get("abbr")).substring(0, 1);
                ids.merge(letter, String.valueOf(city.get("id")), (a, b) -> a + "," + b);
                names.merge(letter, String.valueOf(city.get("name")), (a, b) -> a + "," + b);
            }
            Map<String, Object> root = new LinkedHashMap<>();
            root.put("letters", String.join(",", ids.keySet()));
            for (String letter : ids.keySet()) {
                root.put("id_" + letter, ids.get(letter));
                root.put("name_" + letter, names.get(letter));
            }
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            element(xml, "root", root);
            return xml.toString().getBytes(StandardCharsets.UTF_8);
        });
        s.path("/download/lepos.apk", false, false, c -> {
            for (Map<String, Object> f : c.state.rows("downloads")) {
                if (f.get("path").equals(c.path)) return f.get("bytes");
            }
            return StubServer.err(NO_PRODUCT, "文件不存在");
        });
    }

    private static void element(StringBuilder out, String tag, Object value) {
        if (value instanceof List) {
            for (Object item : (List<?>) value) element(out, tag, item);
            return;
        }
        out.append('<').append(tag).append('>');
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) element(out, (String) e.getKey(), e.getValue());
        } else {
            out.append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;"));
        }
        out.append("</").append(tag).append('>');
    }
}
