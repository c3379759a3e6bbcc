/*
 * Background task that fetches one album's DetailBean: doWork casts params 1 to 10, in the order
 * DetailUI.getDetailFromServer passes them after its callback, and hands them to DetailManager.
 */
package com.evdazo.f3.android.module.pica;

import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

/** 
* @Description: 异步调用
*               与PICA相关的非UI交互
 *
 */
public class GetDetailFromServerTask extends BaseTask<DetailBean> {
	
	@Override
	public DetailBean doWork(Object... params) throws Exception {
		return DetailManager.getDetailFromServer((DetailUI)params[1],(JSONObject)params[2],(Integer)params[3],(Integer)params[4],(String)params[5],(Integer)params[6],(String)params[7],(Integer)params[8],(String)params[9],(Boolean)params[10]);
	}

}
