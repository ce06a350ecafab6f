// Stand-in for afinal's net.tsz.afinal.http.AjaxParams: request parameters, written as a
// URL-encoded form (key=value&...).
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
    /**
     * Parameters keep the source map's order here; afinal keeps them in a ConcurrentHashMap, whose
     * iteration order is not fixed.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<>();

    public AjaxParams(Map<String, String> source) {
        for (Map.Entry<String, String> entry : source.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    private void put(String key, String value) {
        if (key != null && value != null) urlParams.put(key, value);
    }

    /** The parameters as a URL-encoded form, e.g. "a=1&b=x%20y". */
    public String getParamString() {
        StringBuilder out = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                if (out.length() > 0) out.append('&');
                out.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
