/*
 * An immutable value holding the enter attribute of one module element, as read by
 * ModuleController.
 */
package com.evdazo.f3.android.corea.manager;

/** 一个模块（shell_config.xml 中的 module）：入口 Activity 的类名。 */
public class TTModule {

	private String moduleEnter;

	public TTModule(String moduleEnter) {
		this.moduleEnter = moduleEnter;
	}

	public String getModuleEnter() {
		return moduleEnter;
	}
}
