/*
 * Reads the bundled shell_config XML for the main screen. Its item elements become TTShellItem
 * entries in file order, and the shell element's showHelp attribute decides whether help should
 * appear. Both methods walk the parser event by event, log any error and close the parser in
 * finally. A broken file therefore gives the items read so far, or false.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec609782.android.R;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/** 读取 res/xml/shell_config.xml：主界面的图标与是否显示帮助。 */
public class ShellController {

	/**
	 * 主界面的模块图标，按配置文件中的顺序
	 */
	public static List<TTShellItem> getShellItemList(Context context) {
		List<TTShellItem> list = new ArrayList<TTShellItem>();
		XmlResourceParser parser = context.getResources().getXml(R.xml.shell_config);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
					.next()) {
				if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					// A missing or non-numeric plugId or moduleType becomes 0; an absent name
					// attribute gives a null name.
					list.add(new TTShellItem(
							StringUtil.convertToInt(parser.getAttributeValue(null, "plugId"), 0),
							parser.getAttributeValue(null, "name"),
							StringUtil.convertToInt(parser.getAttributeValue(null, "moduleType"), 0)));
				}
			}
		} catch (Exception e) {
			LogManager.logEx(e);
		} finally {
			parser.close();
		}
		return list;
	}

	/**
	 * 配置要求显示帮助，且当前版本还没有显示过帮助时返回 true
	 */
	public static boolean isShowHelpByShellConfig(Context context) {
		boolean showHelp = false;
		XmlResourceParser parser = context.getResources().getXml(R.xml.shell_config);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
					.next()) {
				if (event == XmlPullParser.START_TAG && "shell".equals(parser.getName())) {
					showHelp = "true".equalsIgnoreCase(parser.getAttributeValue(null, "showHelp"));
					// Only the first shell element counts; the loop stops there.
					break;
				}
			}
		} catch (Exception e) {
			LogManager.logEx(e);
		} finally {
			parser.close();
		}
		// True only when the config asks for help and the stored SHELL_SHOWHELP_VERSIONCODE is
		// below the installed code: stored 0 with version 5 gives true, while stored 5 with
		// version 5 gives false.
		return showHelp
				&& new PreferencesManager(context).getInt("SHELL_SHOWHELP_VERSIONCODE", 0) < Engine
						.getVersionCode(context);
	}
}
