package com.cn.telrolia.adload;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public final class HttpSendTask implements Runnable {

	private final ArrayList requests;
	private final HttpClient client;
	private final HttpGet get;

	public HttpSendTask(HttpClient client, HttpGet get, ArrayList requests) {
		this.client = client;
		this.get = get;
		this.requests = requests;
	}

	@Override
	public final void run() {
		try {
			client.execute(get);
			if (requests == null || requests.equals("")
					|| requests.size() == 0) {
				return;
			}
			int n = 0;
			while (n < requests.size()) {
				client.execute((HttpUriRequest) requests.get(n));
				++n;
			}
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
