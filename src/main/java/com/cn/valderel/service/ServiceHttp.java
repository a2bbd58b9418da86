/*
 * Reports ad events and starts ad requests over HTTP on background threads, and hands results to
 * the IntView or AdManager singletons through their handlers. StartReport picks a report endpoint
 * from the event type and builds the main GET from that endpoint plus request.getParams. It also
 * collects the matching monitoring URLs from the ad config's Mo entries. Everything then runs in
 * one HttpSendTask on a new thread, using a single lazily built client that every report shares.
 * Start launches an AdRequestTask the same way, and the post methods queue success or error tasks
 * onto each singleton's mHandler.
 */
package com.cn.valderel.service;

import android.content.Context;

import com.cn.telrolia.adload.AdManagerErrorTask;
import com.cn.telrolia.adload.AdManagerResultTask;
import com.cn.telrolia.adload.AdRequestTask;
import com.cn.telrolia.adload.AdSuccessTask;
import com.cn.telrolia.adload.HttpSendTask;
import com.cn.telrolia.adload.IntViewErrorTask;
import com.cn.valderel.listener.OnAdsListener;
import com.cn.valderel.model.AD_REQUEST;
import com.cn.valderel.model.AD_RES;
import com.cn.valderel.model.AL;
import com.cn.valderel.model.Mo;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServiceHttp {
	protected static final int HTTP_OK = 2;
	protected static final int HTTP_ERROR = 1;
	
	public static String url = "http://ga.a.adserver.example";
	/**
	 * These fields are public and not final. MD5Util.getStr picks which ad fields to sign by
	 * comparing its url argument with them using equals, so reassigning one changes that match.
	 */
	public static String url_c = "http://c.r.adserver.example";
	public static String url_s = "http://s.r.adserver.example";
	public static String url_d = "http://d.r.adserver.example";
	public static String url_sw = "http://sw.r.adserver.example";
	public static String url_swi = "http://swi.r.adserver.example";
	public static String url_gs = "http://gs.a.adserver.example";
	public static String url_p = "http://s.a.adserver.example";//平台配置
	
	public static String type_c = "type_c";//点击
	public static String type_s = "type_s";//展示
	public static String type_d = "type_d";//下载
	public static String type_sw = "type_sw";//启动
	public static String type_swi = "type_swi";//安装
	public static String type_gs = "type_gs"; //公司广告
	
	/**
	 * MD5Util.toMd5 puts these two strings before and after the salted string it builds.
	 */
	public static String first = "SALT_PREFIX";
	public static String end = "SALT_SUFFIX";
	
	/****
	 * 发送 c,s,d,swi 上报请求，同时请求配置中的监测地址
	 * @param type 上报类型
	 * @param al 传相应的配置
	 */
	public static void StartReport(String type,AL al,AD_REQUEST request,int requestCount){
		// An "at" value of "2" sends callbacks to IntView's listener, and any other value uses
		// AdManager's listener. getAt() must not return null, because equals is called on it.
		OnAdsListener listener = null;
		if(request.getAt().equals("2")){
			listener = IntView.getInstance().getOnAPKDownLoadListener();
		}else {
			listener = AdManager.getInstance().getOnAPKDownLoadListener();
		}
	
		// url_t stays "" for type_sw, type_gs and any unrecognised type, so the main GET is then
		// built from the parameter string alone.
		String url_t = "" ;
		
		
		// With a null ad config nothing is sent and no listener fires.
		if(al != null ){
			ArrayList<Mo> mo = null;
			if(al != null && al.getMo() != null ){
				mo = al.getMo();
			}
			
			ArrayList<String> mo_s = null;
			
			
			// Only a click fires onClick and only a show fires onShow; download and install
			// reports notify no listener.
			if(type.equals(type_c)){ //点击 
				url_t = url_c;
				
				// Null or empty click URLs are skipped. If the config has no Mo entries, mo_s
				// stays null and only the main report is sent.
				if(mo != null && mo.size() != 0 ){
					mo_s = new ArrayList<String>();
					for (int i = 0; i < mo.size(); i++) {
						if(mo.get(i).getC() != null && !mo.get(i).getC().equals("")){
							mo_s.add(mo.get(i).getC());
						}
					}
				
				}
				if(listener != null){
					listener.onClick();
				}
			}else if(type.equals(type_d)){//下载
				url_t = url_d;
				
				if(mo != null && mo.size() != 0 ){
					mo_s = new ArrayList<String>();
					for (int i = 0; i < mo.size(); i++) {
						if(mo.get(i).getD() != null && !mo.get(i).getD().equals("")){
							mo_s.add(mo.get(i).getD());
						}
					}
					
				}
			}else if(type.equals(type_s)){ //展示
				url_t = url_s;
				
				if(mo != null && mo.size() != 0 ){
					mo_s = new ArrayList<String>();
					for (int i = 0; i < mo.size(); i++) {
						if(mo.get(i).getS() != null && !mo.get(i).getS().equals("")){
							mo_s.add(mo.get(i).getS());
						}
					}
					
					
				}
				if(listener != null){
					listener.onShow();
				}
			}else if(type.equals(type_swi)){ //安装
				// An install report sends no monitoring URLs, because mo_s stays null.
				url_t = url_swi;
			}
			// The endpoint is put in front of whatever getParams returns, for example url_c
			// followed by the query string for a click.
			HttpGet get = createHttpGet(url_t+request.getParams(al, url_t, request, requestCount));
			
			ArrayList<HttpGet> getList = new ArrayList<HttpGet>();
			
			if(mo_s != null && mo_s.size() != 0){
				for (int i = 0; i < mo_s.size(); i++) {
					getList.add(createHttpGet(mo_s.get(i)));
				}
			}
			// All reports share the one pooled client, and its ThreadSafeClientConnManager lets
			// the send threads use it at the same time.
			final DefaultHttpClient httpClient = getHttpClient();
		    Thread thread = new Thread(new HttpSendTask(httpClient, get,getList));
			thread.start();
		}
		
		
	}
	
	/**
	 * Created once by the synchronized getHttpClient, then reused for every report.
	 */
	private static DefaultHttpClient httpClient = null;
	
	/* 初始化httpclient */
	private static synchronized DefaultHttpClient getHttpClient() {
		// The first DefaultHttpClient only supplies a params object; it is then replaced by a
		// client on a ThreadSafeClientConnManager that uses the same params. Connect times out
		// after 6 s, reads after 10 s, and waiting for a pooled connection after 1 s. The
		// per-route limit is 20 but the total is 18, so the total limit is reached first.
		if(httpClient == null) {
			httpClient = new DefaultHttpClient();
			//访问http和https的管理器 
	        httpClient.getConnectionManager(); 
	        HttpParams params = httpClient.getParams(); 
			//设置连接超时和 Socket 超时 
	        HttpConnectionParams.setConnectionTimeout(params, 6000); 
	        HttpConnectionParams.setSoTimeout(params, 10000); 
	        //设置每个路由最大连接为20
	        ConnPerRouteBean connPerRoute = new ConnPerRouteBean (20); 
	        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute); 
	        int max_connection=18; 
	        //设置最大连接总数
	        ConnManagerParams.setMaxTotalConnections(params, max_connection); 
			//设置连接池的超时时间 
	        ConnManagerParams.setTimeout(params, 1000); 
	        // http uses plain sockets on port 80 and https uses SSL sockets on 443.
	        SchemeRegistry registry = new SchemeRegistry(); 
	        registry.register(new Scheme("http", PlainSocketFactory 
	                .getSocketFactory(), 80)); 
	        registry.register(new Scheme("https", SSLSocketFactory 
	                .getSocketFactory(), 443)); 
			//更改默认的ClientConnectionManager 
	        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager ( 
	                params, registry), params);
	        HttpClientParams.setCookiePolicy(httpClient.getParams(), 
	        		CookiePolicy.BROWSER_COMPATIBILITY); 
		}
		return httpClient;
	} 
	private static HttpGet createHttpGet(String url) {
		URI uri = null;
		try {
			// Spaces become %20 because the URI constructor rejects them. Any other illegal
			// character throws URISyntaxException, which is logged, and uri stays null when it is
			// set.
			uri = new URI(url.replace(" ", "%20"));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		HttpGet request = new HttpGet();
		request.setURI(uri);
		return request;
	}
	
	
	/**
	 * Returns at once; the request runs in AdRequestTask on its own new thread.
	 */
	public static void Start(Context context,int requestCount,AD_REQUEST request,String adType){
		Thread thread = new Thread(new AdRequestTask(request, requestCount, adType));
		thread.start();
	}
	
	
	/**
	 * Handler.post runs the task on the looper thread that belongs to IntView's handler.
	 */
	public static void postIntViewResponse(AD_RES res){
		IntView.getInstance().mHandler.post(new AdSuccessTask(res));
	}
	
	public static void postIntViewError(int requestCount){
		IntView.getInstance().mHandler.post(new IntViewErrorTask(requestCount));
	}
	
	public static void postAdManagerResult(int requestCount,AD_RES res){
		AdManager.getInstance().mHandler.post(new AdManagerResultTask(requestCount, res));
	}
	
	public static void postAdManagerError(int requestCount){
		AdManager.getInstance().mHandler.post(new AdManagerErrorTask(requestCount));
	}

	
}
