// Stand-in for the Umeng update SDK: result of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
