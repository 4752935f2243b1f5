/*
 * Parses the query part of a URL into a name-to-value map, and appends a parameter to a URL unless
 * that parameter already seems present.
 */
package com.jalvotor.android.reconstruct.util;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;

public class RequestParams2 implements Serializable {
    /**
     * Stores the string parameters added to the request.
     */
    HashMap<String, String> params = new HashMap<>();
    private String TAG = "RequestParam";

    public RequestParams2(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // A URL without a question mark leaves the map empty.
                if (!url.contains("?")) {
                    AppLog.debug(TAG, "returning because url is null");
                    return;
                } else {
                    // The whole URL is decoded before it is split, so an encoded ampersand or
                    // equals sign inside a value also acts as a separator.
                    String decodeName = URLDecoder.decode(url);
                    int firstIndex = decodeName.indexOf("?");
                    AppLog.debug(TAG, "first ? index=" + firstIndex);
                    // Everything after the first question mark is the query. For a?x=1&y=2 the
                    // pieces are x=1 and y=2, giving x to 1 and y to 2.
                    String firstParamName = decodeName.substring(firstIndex + 1);
                    AppLog.debug(TAG, "paramUrl=" + firstParamName);
                    String[] paramsArray = firstParamName.split("&");
                    AppLog.debug(TAG, "params len=" + paramsArray.length);
                    for (String param : paramsArray) {
                        String[] paramNameValue = param.split("=");
                        // Pieces with no value, such as flag or x=, are dropped. For k=a=b only a
                        // is kept, and a repeated name keeps its last value.
                        if (paramNameValue.length > 1) {
                            params.put(paramNameValue[0], paramNameValue[1]);
                        }
                        AppLog.debug(TAG,
                            "paramArray=" + Arrays.toString(paramNameValue));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getParam(String name) {
        if (params.containsKey(name)) {
            return params.get(name);
        } else {
            return null;
        }
    }

    public boolean hasParam(String name) {
        return params.containsKey(name);
    }

    /**
     * hasParam checks the map parsed in the constructor, not the url argument. url.contains(key)
     * is a plain substring test, so key id counts as present in uid=3 and nothing is appended.
     */
    public String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            AppLog.debug(TAG, "returning because key is null");
            return url;
        } else {
            AppLog.debug(TAG, "r url left to add=" + url);
            boolean contain = hasParam(key);
            if (contain || url.contains(key)) {
                AppLog.debug(TAG, "r containing key=" + key);
            } else {
                AppLog.debug(TAG, "r not containing key=" + key + "url=" + url);
                StringBuilder toAppend = new StringBuilder();
                toAppend.append(key).append("=").append(value);

                StringBuilder sb = new StringBuilder(url);

                // Examples: p becomes p?k=v, p?x=1 becomes p?x=1&k=v, and p? or p?x=1& get k=v
                // with no extra separator. The value is appended exactly as given.
                if (!url.contains("?")) {
                    sb.append("?").append(toAppend);

                } else {
                    if (!url.endsWith("&") && !url.endsWith("?")) {
                        sb.append("&");
                    }
                    sb.append(toAppend);
                }
                url = sb.toString();
            }
            AppLog.debug(TAG, "r returning url=" + url);
            return url;
        }

    }
}
