/*
 * Background job that posts one ad request to ServiceHttp.url, parses the JSON reply into an
 * AD_RES and hands the outcome to ServiceHttp. The adType string picks the receiver: "1" sends
 * results and errors to the AdManager callbacks, and any other value sends them to the IntView
 * ones. requestCount goes out with the request and comes back in the AdManager and error
 * callbacks.
 */
package com.cn.telrolia.adload;

import com.cn.valderel.http.CustomHttpClient;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.model.AD_RES;
import com.cn.valderel.service.ServiceHttp;
import com.cn.valderel.tools.JsonUtil;

public final class AdRequestTask implements Runnable {

	private final int requestCount;
	private final AD_REQUEST request;
	private final String adType;

	public AdRequestTask(AD_REQUEST request, int requestCount, String adType) {
		this.request = request;
		this.requestCount = requestCount;
		this.adType = adType;
	}

	@Override
	public final void run() {
		AD_RES res = null;
		try {
			String result = CustomHttpClient.PostFromWebByHttpClient(
					ServiceHttp.url, request.getParams(request, String.valueOf(requestCount)));
			res = JsonUtil.String2Res(result);
		} catch (Exception e) {
			e.printStackTrace();
			if (adType.equals("1")) {
				ServiceHttp.postAdManagerError(requestCount);
			} else {
				ServiceHttp.postIntViewError(requestCount);
			}
			return;
		}
		if (adType.equals("1")) {
			ServiceHttp.postAdManagerResult(requestCount, res);
		} else {
			// The IntView success path receives only the parsed response, not the request count.
			ServiceHttp.postIntViewResponse(res);
		}
	}
}
