// Stand-in for the TingYun monitoring agent: passes through to the plain Gson call.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class NBSGsonInstrumentation {
    public static Object fromJson(Gson gson, String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
