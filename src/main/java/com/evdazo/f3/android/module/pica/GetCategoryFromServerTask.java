/*
 * Background task that loads PICA categories: doWork casts params 1 to 3 to the HomeUI, the post
 * body and the module type, and passes them to CatagoryManager.
 */
package com.evdazo.f3.android.module.pica;

import com.evdazo.f3.android.util.async_http.BaseTask;

import org.json.JSONObject;

/**
 * 异步调用
 * 与PICA相关的非UI交互
 *
 */
public class GetCategoryFromServerTask extends BaseTask<Boolean> {

	@Override
	public Boolean doWork(Object... params) throws Exception { 
		return CatagoryManager.getCategoryFromServer((HomeUI) params[1],(JSONObject) params[2], (Integer) params[3]);
	}
}
