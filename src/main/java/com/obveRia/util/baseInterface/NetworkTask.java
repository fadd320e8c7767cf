/*
 * Runs a BaseRequest through the application's client on a background thread and passes the result
 * to the callback on the main thread.
 */
package com.obveRia.util.baseInterface;

import android.os.AsyncTask;

import com.obveRia.common.KplusApplication;
import com.obveRia.request.BaseRequest;
import com.obveRia.response.BaseResponse;

/**
 * 在后台执行请求，完成后把结果交给回调（回调可为null）
 */
public class NetworkTask extends AsyncTask<Void, Void, BaseResponse> {

	private final BaseRequest<BaseResponse> request;
	private final NetTaskCallback callback;

	private NetworkTask(BaseRequest<BaseResponse> request, NetTaskCallback callback) {
		this.request = request;
		this.callback = callback;
	}

	public static void executeNetwork(BaseRequest<BaseResponse> request, NetTaskCallback callback) {
		// A new task is built per call, since an AsyncTask instance can execute only once.
		new NetworkTask(request, callback).execute();
	}

	@Override
	protected BaseResponse doInBackground(Void... params) {
		// Any exception is printed and turned into null, so callers see every failure the same way
		// they see no network.
		try {
			return KplusApplication.getInstance().client.execute(request);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BaseResponse result) {
		if (callback != null) {
			callback.netCallback(result);
		}
	}
}
