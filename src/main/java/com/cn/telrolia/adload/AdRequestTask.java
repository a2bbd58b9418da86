package com.cn.telrolia.adload;

import com.cn.valderel.http.CustomHttpClient;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.model.AD_RES;
import com.cn.valderel.service.ServiceHttp;
import com.cn.valderel.tools.JsonUtil;

public final class AdRequestTask implements Runnable {

	private final int type;
	private final AD_REQUEST request;
	private final String flag;

	public AdRequestTask(AD_REQUEST request, int type, String flag) {
		this.request = request;
		this.type = type;
		this.flag = flag;
	}

	@Override
	public final void run() {
		AD_RES res = null;
		try {
			String result = CustomHttpClient.PostFromWebByHttpClient(
					ServiceHttp.url, request.getParams(request, String.valueOf(type)));
			res = JsonUtil.String2Res(result);
		} catch (Exception e) {
			e.printStackTrace();
			if (flag.equals("1")) {
				ServiceHttp.postAdManagerError(type);
			} else {
				ServiceHttp.postIntViewError(type);
			}
			return;
		}
		if (flag.equals("1")) {
			ServiceHttp.postAdManagerResult(type, res);
		} else {
			ServiceHttp.postIntViewResponse(res);
		}
	}
}
