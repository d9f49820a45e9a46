/*
 * Turns a raw pay-info response into a map of up to three strings (PayOrderId, PlatformId and
 * Token). The map replaces the result object, which is then returned.
 */
package com.drasato.xdfpaysdk.services;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPayInfoServices extends BaseDataService {

    public GetPayInfoServices(DataServiceResponder responder, String baseUrl,
                              String path, Map<String, Object> params, String requestType) {
        super(responder, baseUrl, path, params, requestType);
    }

    @Override
    public DataServiceResult preprocessResult(DataServiceResult dataServiceResult) {
        Map<String, String> payInfoMap = new HashMap<String, String>();
        try {
            // The result is made into text first. If parsing fails, the map keeps only the keys
            // copied so far, and at this point that is none.
            JSONObject jb = NBSJSONObjectInstrumentation.init(dataServiceResult.result+"");
            // Missing keys are left out of the map rather than mapped to null.
            if (jb.has("PayOrderId")) {
                payInfoMap.put("PayOrderId", jb.getString("PayOrderId"));
            }
            if (jb.has("PlatformId")) {
                payInfoMap.put("PlatformId", jb.getString("PlatformId"));
            }
            if (jb.has("Token")) {
                payInfoMap.put("Token", jb.getString("Token"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a parse failure, so a Map is always returned here, possibly empty.
        dataServiceResult.result = payInfoMap;
        return dataServiceResult;

    }

}
