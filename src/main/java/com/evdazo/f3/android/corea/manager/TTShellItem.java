/*
 * An immutable value for one item element of shell_config: its plugId, its name attribute kept as
 * tabbarName, and its moduleType, with both numbers 0 when missing.
 */
package com.evdazo.f3.android.corea.manager;

/** 主界面的一个模块图标（shell_config.xml 中的 item）。 */
public class TTShellItem {

	private int plugId;
	private String tabbarName;
	private int moduleType;

	public TTShellItem(int plugId, String tabbarName, int moduleType) {
		this.plugId = plugId;
		this.tabbarName = tabbarName;
		this.moduleType = moduleType;
	}

	public int getPlugId() {
		return plugId;
	}

	public String getTabbarName() {
		return tabbarName;
	}

	public int getModuleType() {
		return moduleType;
	}
}
