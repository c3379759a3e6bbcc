/*
 * Holds the result and notice strings found in every server reply and decides success from result.
 * A reply counts as successful only when result is exactly the string "true".
 */
package com.evdazo.f3.android.module.pica;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseStatus {
	
	protected String result;		//true表示正常，false表示错误
	protected String notice;	//正常情况下表示具体消息，错误时表示错误码
	
	public ResponseStatus(JSONObject json) throws JSONException{
		setValueFromJson(json);
	}
	
	/**
	 * A null json leaves both fields null, so isSucceed is false. A missing key throws
	 * JSONException.
	 */
	public void setValueFromJson(JSONObject json) throws JSONException{
		if(json != null){
			result = json.getString("result");
			notice = json.getString("notice");
		}
	}
	
	/**
	 * 
	 * @return true:表示成功，false:表示失败
	 */
	public boolean isSucceed(){
		final String strValue = "true";
		return strValue.equals(result);
	}

	
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	

}
