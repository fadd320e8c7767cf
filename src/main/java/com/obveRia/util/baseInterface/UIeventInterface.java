package com.obveRia.util.baseInterface;

/**
 * 界面控制器：BaseActivity按key保存，需要时刷新界面
 */
public interface UIeventInterface {

	void updateUI();
}
