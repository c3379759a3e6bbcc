package com.evdazo.f3.android.module.pica;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

/** 
* @Description: 异步调用
*               与PICA相关的非UI交互
 *
 */
public class GetPicaListFromServerTask extends BaseTask<JSONObject> {
	JSONObject jObject = null;

 
	/**
	 * params[1..3] are the context (not read here), the post body and the module type. The module
	 * type is added to the URL as the ModuleType query parameter.
	 */
	public JSONObject doWork(Object... params) throws Exception {
		 JSONObject postData = (JSONObject) params[2];
		 int moduleType = (Integer) params[3];
		 Response resp = new Response(); 
		 jObject = resp.execute(Constants.getPicA.GET_PICA_LIST_PATH+"?ModuleType="+moduleType, postData);
		return jObject;
	} 
}
