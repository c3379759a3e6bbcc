package com.evdazo.f3.android.module.pica;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

/**
 * Reads params by position: index 2 is the JSON request body and index 3 the module type. Index 1,
 * the DetailUI, and index 0 are not read here.
 */
public class GetaddCountFromServerTask extends BaseTask<JSONObject> {

    @Override
    public JSONObject doWork(Object... params) throws Exception {
        Response rs = new Response();
        JSONObject jsonParam = (JSONObject) params[2];
        int moduleType = (Integer) params[3];
        // The module type goes on the query string; jsonParam is sent as the request body.
        return rs.execute(Constants.getPicA.GET_PICA_ADDCOUNT_PATH + "?ModuleType=" + moduleType, jsonParam);
    }

}
