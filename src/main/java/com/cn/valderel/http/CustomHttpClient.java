/*
 * Sends form POSTs and query-string GETs through one lazily built, shared Apache HttpClient and
 * returns the response body as a string. Both request methods create the client on first use,
 * reuse it afterwards, and share a cookie jar: before each request the saved CookieStore is put on
 * the client, and after each 200 response the client's store is saved again. A status other than
 * 200 releases the response body and throws a RuntimeException to the caller. The POST method
 * turns encoding, protocol and I/O errors into a null result, while the GET method lets
 * IOException propagate.
 */
package com.cn.valderel.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CustomHttpClient {

	private static String logTag = "CustomHttpClient";
	/**
	 * Set by each createHttpClient call and returned from it, so after the first request it refers
	 * to the same object as client.
	 */
	private static DefaultHttpClient httpClient;
	/**
	 * Stays null until the first 200 response; from then on it is put back on the client before
	 * every request, so session cookies carry over between calls.
	 */
	private static CookieStore cookieStore;
	// 采用静态的httpclient
	private static DefaultHttpClient client = null;

	/**
	 * Returns null until a request has returned 200.
	 */
	public static CookieStore getCookieStore() {
		return cookieStore;
	}

	private CustomHttpClient() {
	}

	// 使用HttpClient从互联网获取信息，并使用UTF编码
	public static String PostFromWebByHttpClient(String url,
			List<NameValuePair> param) {
		try {
			// Parameters are form-encoded as GB2312, while the response body below is decoded as
			// UTF-8.
			HttpEntity httpentity = new UrlEncodedFormEntity(param, "GB2312");

			HttpPost post = new HttpPost(url);
			// 请求的内容方式，表单类型
			post.addHeader("Content-Type",
					"application/x-www-form-urlencoded");
			// post方式的参数传递
			post.setEntity(httpentity);
			// 执行请求，获得响应
			HttpResponse hr;
			 if(client==null)
			    {
					client = createHttpClient();
			   	}
			if (cookieStore != null) {
				client.setCookieStore(cookieStore);
			}
			hr = client.execute(post);
			String str;
			// On a non-200 status the body is consumed first so the connection goes back to the
			// pool; the RuntimeException is not matched by the catch clauses below, so it reaches
			// the caller rather than becoming null.
			if (hr.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = hr.getEntity();
				cookieStore = client.getCookieStore();
				// A response without an entity yields null rather than an empty string.
				str = entity == null ? null : EntityUtils.toString(entity,
						"UTF-8");
			} else {
				EntityUtils.consume(hr.getEntity());
				throw new RuntimeException("请求失败");
			}

			return str;
		} catch (UnsupportedEncodingException e) {
			return null;
		} catch (ClientProtocolException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	// 使用HttpClient以GET方式从互联网获取信息
	public static String getFromWebByHttpClient(Context context,String url,
			NameValuePair... param) throws IOException {
		HttpResponse hr;
		// param最好进行URLEncoder.encode(username,"utf-8");
		StringBuilder params = new StringBuilder();
		params.append(url);
		// Pairs are joined without encoding, so url "u" with a=1 and b=2 becomes "u?a=1&b=2"; a
		// null or empty varargs array leaves the url unchanged.
		if (param != null && param.length > 0) {
			params.append("?");
			for (int i = 0; i < param.length; i++) {
				if (i > 0) {
					params.append("&");
				}
				params.append(String.format("%s=%s", param[i].getName(),
						param[i].getValue()));
			}
		}
		Log.i(logTag, params.toString());
		HttpGet get = new HttpGet(params.toString());
		if (client==null) {
			client = createHttpClient();
		}

		if (cookieStore != null) {
			client.setCookieStore(cookieStore);
		}
		hr = client.execute(get);
		// Cookies are saved only on 200; any other status consumes the body and throws, so the
		// method never returns for a failed status.
		if (hr.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

			cookieStore = client.getCookieStore();

		} else {
			EntityUtils.consume(hr.getEntity());
			throw new RuntimeException("连接失败");
		}
		// No charset is passed, so the body is decoded with the charset the response declares, or
		// the library default when it declares none.
		return EntityUtils.toString(hr.getEntity());
	}

	/**
	 * 多线程共享
	 */
	private static synchronized DefaultHttpClient createHttpClient() {
		// Timeouts are 10*1000 = 10 s to get a pooled connection, 10*10*1000 = 100 s to connect
		// and 4*10*1000 = 40 s between reads; the thread-safe connection manager lets the single
		// client serve requests from several threads.
		HttpParams httpParams = new BasicHttpParams();
		// 设置http协议参数，使用http 1.1
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		// 设置http协议httpparams，字符集
		HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
		// 设置http协议httpparams,非预期等待
		HttpProtocolParams.setUseExpectContinue(httpParams, true);
		// 设置从连接管理器中获取连接超时时间
		ConnManagerParams.setTimeout(httpParams, 10 * 1000);
		// 设置连接超时时间
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 10 * 1000);
		// 设置允许接受数据的超时时间（即读取数据）
		HttpConnectionParams.setSoTimeout(httpParams, 4 * 10 * 1000);

		/* 创建一个Scheme模式名称，用http和https */
		SchemeRegistry registry = new SchemeRegistry();
		// 模式名称，套接字工厂，端口(80)
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		// 模式名称，套接字工厂(ISSL Socket Factory)，端口(443)
		registry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		// httpclient是使用ThreadSafeClientConnManager共享，还是使用默认的
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				httpParams, registry);
		// 设置策略
		httpClient = new DefaultHttpClient(manager, httpParams);
		// Browser-compatible cookie handling is set on the client's own params, after
		// construction.
		HttpParams params = httpClient.getParams();
		HttpClientParams.setCookiePolicy(params,
				CookiePolicy.BROWSER_COMPATIBILITY);
		return httpClient;

	}

}
