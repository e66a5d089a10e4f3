// Stand-in for Capacitor's JSArray.
package com.getcapacitor;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

public class JSArray extends JSONArray {

    public JSArray() {}

    // from an array or a List
    public JSArray(Object values) throws JSONException {
        super(values instanceof List ? ((List<?>) values).toArray() : values);
    }
}
