// Stand-in for the TingYun monitoring agent: passes through to the plain JSONArray constructor.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
