/*
 * Background job that executes one GET and then each request in a list on the same HttpClient,
 * consuming every response entity so the connection can be reused. A null or empty list means only
 * the GET is sent. The first exception stops any remaining requests and is only printed.
 */
package com.cn.telrolia.adload;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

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
			EntityUtils.consume(client.execute(get).getEntity());
			if (requests == null || requests.equals("")
					|| requests.size() == 0) {
				return;
			}
			int n = 0;
			while (n < requests.size()) {
				// Each element is cast to HttpUriRequest, so the list must hold only request
				// objects.
				EntityUtils.consume(client.execute((HttpUriRequest) requests.get(n)).getEntity());
				++n;
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
