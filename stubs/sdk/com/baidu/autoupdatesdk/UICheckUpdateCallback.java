// Stand-in for the Baidu auto-update SDK: callback when an update check completes.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

	void onCheckComplete();
}
