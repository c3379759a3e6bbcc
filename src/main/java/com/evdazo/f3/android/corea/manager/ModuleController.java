/*
 * Reads every module element of the bundled shell_config XML into a map from plugId to a TTModule
 * holding its enter attribute. The parser is walked event by event and closed in finally. A parse
 * error is logged, and the entries read so far are returned.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec609782.android.R;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/** 读取 res/xml/shell_config.xml 中的模块：plugId 对应的入口 Activity。 */
public class ModuleController {

	public static Map<Integer, TTModule> getModule(Context context) {
		Map<Integer, TTModule> modules = new HashMap<Integer, TTModule>();
		XmlResourceParser parser = context.getResources().getXml(R.xml.shell_config);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
					.next()) {
				if (event == XmlPullParser.START_TAG && "module".equals(parser.getName())) {
					// A missing or non-numeric plugId becomes key 0, and a repeated plugId
					// replaces the earlier entry, so the last one in the file wins.
					modules.put(StringUtil.convertToInt(parser.getAttributeValue(null, "plugId"), 0),
							new TTModule(parser.getAttributeValue(null, "enter")));
				}
			}
		} catch (Exception e) {
			LogManager.logEx(e);
		} finally {
			parser.close();
		}
		return modules;
	}
}
