/*
 * Turns XML payloads into flat maps or single values. xml2Map (for streams and strings) and
 * xml2Url read the document with a pull parser: every element that follows a "root" start tag
 * becomes a map entry from tag name to text. The byte-array entry points log the payload as UTF-8
 * text, then pass it on to the stream parsers. getUpdateUrl reads one nested string through
 * org.json's XML-to-JSON conversion, and getRiversFromXml reads an asset file with DOM, pairing
 * key elements with array elements by position. The methods share no state.
 */
package com.jalvotor.android.phone;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.XML;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

public class XmlUtil {
    public XmlUtil() {
        super();
    }

    /**
     * Returns null if no "root" tag occurs. On any parse exception it returns a map with
     * error_code "-999" and an empty error_tip and error_msg. For example,
     * <root><a>1</a><b>2</b></root> yields {a=1, b=2}, and a repeated tag keeps its last value.
     */
    public static Map<String, String> xml2Map(InputStream inputStream) {
        Map<String, String> result = null;
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "UTF-8");
            int type = xmlPullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG: {
                        String tag = xmlPullParser.getName();
                        // Start tags before "root" are skipped because result is still null. A
                        // second "root" tag replaces the map and drops the entries gathered so
                        // far.
                        if ("root".equals(tag)) {
                            result = new HashMap<String, String>();
                        } else if (result != null) {
                            // nextText reads up to the element's END_TAG. A child that itself
                            // contains elements makes it throw, which ends parsing in the catch
                            // block.
                            result.put(tag, xmlPullParser.nextText());
                        }
                        break;
                    }
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.END_TAG:
                    default:
                        break;
                }
                type = xmlPullParser.next();
            }
        } catch (Exception e) {
            Log.d("xmlparse", "parse xml exception " + e.getMessage());
            // The fixed error entries let callers read error_code from the map whether or not
            // parsing succeeded.
            result = new HashMap<String, String>();
            result.put("error_code", String.valueOf(-999));
            result.put("error_tip", "");
            result.put("error_msg", "");
        }
        return result;
    }

    /**
     * Parses the same way as xml2Map, but a parse exception only gets logged. The caller receives
     * whatever was built by then: null, a partial map or a full one.
     */
    public static Map<String, String> xml2Url(InputStream inputStream) {
        Map<String, String> result = null;
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "UTF-8");
            int type = xmlPullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG: {
                        String tag = xmlPullParser.getName();
                        if ("root".equals(tag)) {
                            result = new HashMap<String, String>();
                        } else if (result != null) {
                            result.put(tag, xmlPullParser.nextText());
                        }
                        break;
                    }
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.END_TAG:
                    default:
                        break;
                }
                type = xmlPullParser.next();
            }
        } catch (Exception e) {
            Log.d("xmlparse", "parse xml exception " + e.getMessage());
        }
        return result;
    }

    /**
     * xml to map
     */
    public static Map<String, String> xml2Map(String string) {
        Map<String, String> result = null;
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // The string is already decoded characters, so unlike the stream variants no encoding
            // is given.
            xmlPullParser.setInput(new StringReader(string));
            int type = xmlPullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG: {
                        String tag = xmlPullParser.getName();
                        if ("root".equals(tag)) {
                            result = new HashMap<String, String>();
                        } else if (result != null) {
                            result.put(tag, xmlPullParser.nextText());
                        }
                        break;
                    }
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.END_TAG:
                    default:
                        break;
                }
                type = xmlPullParser.next();
            }
        } catch (Exception e) {
            Log.d("xmlparse", "parse xml exception " + e.getMessage());
            result = new HashMap<String, String>();
            result.put("error_code", String.valueOf(-999));
            result.put("error_tip", "");
            result.put("error_msg", "");
        }
        return result;
    }

    /**
     * xml bytes to map
     */
    public static Map<String, String> xmlbytes2Map(byte[] bytes) {
        try {
            // The decoded text is used for logging only. A decoding failure is ignored, and the
            // raw bytes are still parsed below.
            Log.d("PAYLOG", new String(bytes, "UTF-8"));
        } catch (Exception e) {

        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        // Passing the bytes to the stream xml2Map means callers get the error map, not null, when
        // parsing fails.
        return xml2Map(byteArrayInputStream);
    }

    public static Map<String, String> getDownLoadUrl(byte[] bytes) {
        try {
            Log.d("PAYLOG", new String(bytes, "UTF-8"));
        } catch (Exception e) {

        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        // Passing the bytes to xml2Url means a parse failure returns null or a partial map,
        // without error entries.
        return xml2Url(byteArrayInputStream);
    }

    /**
     * 获取升级地址的方法
     */
    public static String getUpdateUrl(byte[] bytes, String updateTag) {
        // Both defaults are empty strings. If decoding fails, the empty xml makes the lookup below
        // throw, and "" is returned.
        String xml = "";
        String DownloadUrl = "";
        try {
            xml = new String(bytes, "UTF-8");
            Log.d("PAYLOG", xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Follows the path root, then leshua, then the element named by updateTag. If any
            // level is missing, a JSONException is thrown and caught, and the method returns "".
            DownloadUrl = XML.toJSONObject(xml).getJSONObject("root").getJSONObject("leshua").getString(updateTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return DownloadUrl;
    }


    /**
     * Maps each key text to the string texts of the array at the same position. Keys A, B with
     * arrays [x, y], [z] give {A=[x, y], B=[z]}. getElementsByTagName searches all descendants in
     * document order, so nested elements count too.
     */
    public static Map<String, List<String>> getRiversFromXml(Context context, String xmlName) {
        Map<String, List<String>> valueMap = new HashMap<String, List<String>>();
        List<String> provice = new ArrayList<String>();
        List<String> cities = new ArrayList<String>();
        //解析工厂
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        InputStream in = null;
        try {
            //打开DocumentBuilder
            DocumentBuilder db = dbf.newDocumentBuilder();
            in = context.getResources().getAssets().open(xmlName);
            //声明Document
            Document dt = db.parse(in);
            Element root = dt.getDocumentElement();

            NodeList keyList = root.getElementsByTagName("key");
            NodeList arrayList = root.getElementsByTagName("array");
            for (int i = 0; i < keyList.getLength(); i++) {

                Element oneKey = (Element) keyList.item(i);//读取xml中key标签中的值所需对象
                // A key element with no child node makes getFirstChild return null; the exception
                // that follows ends the loop and leaves the map empty.
                provice.add(oneKey.getFirstChild().getNodeValue());
            }
            for (int j = 0; j < arrayList.getLength(); j++) {
                List city = new ArrayList();
                Element oneArray = (Element) arrayList.item(j);
                NodeList items = oneArray.getElementsByTagName("string");
                for (int k = 0; k < items.getLength(); k++) {
                    Element oneString = (Element) items.item(k);
                    city.add(oneString.getFirstChild().getNodeValue());
                }
                // The j-th array is stored under the j-th key. If there are more arrays than keys,
                // provice.get(j) throws, and the map keeps only the entries made up to that point.
                valueMap.put(provice.get(j), city);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // in is still null when the builder or the asset open failed. The exception from
                // close is then caught and printed.
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Copies the keys into an array and prints each one to standard output before the map is
        // returned.
        String[] mm = new String[valueMap.size()];
        valueMap.keySet().toArray(mm);
        for (String ff : mm) {
            System.out.println(ff);
        }
        return valueMap;
    }
}
