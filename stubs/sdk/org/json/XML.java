/*
 * Stand-in for org.json's XML converter (android-all has org.json without it). toJSONObject turns
 * each element into a key of its parent: an element with only text becomes that text, one with
 * attributes or children an object (its text under "content"), and a repeated name an array.
 * Values stay strings. Malformed XML throws JSONException.
 */
package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

public class XML {

    public static JSONObject toJSONObject(String xml) throws JSONException {
        Deque<JSONObject> objects = new ArrayDeque<JSONObject>();
        Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();
        objects.push(new JSONObject());
        texts.push(new StringBuilder());
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    JSONObject element = new JSONObject();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        element.accumulate(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    objects.push(element);
                    texts.push(new StringBuilder());
                } else if (event == XmlPullParser.TEXT) {
                    texts.peek().append(parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    JSONObject element = objects.pop();
                    String text = texts.pop().toString().trim();
                    if (element.length() == 0) {
                        objects.peek().accumulate(parser.getName(), text);
                    } else {
                        if (text.length() > 0) {
                            element.accumulate("content", text);
                        }
                        objects.peek().accumulate(parser.getName(), element);
                    }
                }
            }
        } catch (Exception e) {
            throw new JSONException("bad XML: " + e.getMessage());
        }
        return objects.peek();
    }
}
