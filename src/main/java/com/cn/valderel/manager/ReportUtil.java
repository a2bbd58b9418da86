/*
 * Sends fire-and-forget GET reports for ad events. StartReport picks a base URL by event type,
 * appends the parameters built by AD_REQUEST and queues the request on a lazily created
 * single-thread executor, so reports go out one at a time in submission order. All requests share
 * one lazily built HTTP client over a thread-safe connection pool. Responses are read only to free
 * the connection, and errors are printed rather than returned.
 */
package com.cn.valderel.manager;

import com.cn.valderel.model.AD_REQUEST;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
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
import org.apache.http.util.EntityUtils;

public class ReportUtil {

    /**
     * Base URLs, one per event type; StartReport appends the parameter string directly to them.
     */
    public static String url_c="http://c.r.adserver.example";
    public static String url_s="http://s.r.adserver.example";
    public static String url_d="http://d.r.adserver.example";
    /**
     * Event type keys, compared with equals in StartReport.
     */
    public static String type_c="type_c";
    public static String type_s="type_s";
    public static String type_d="type_d";



    /**
     * Does nothing when adId is null or empty. A type matching none of the three keys leaves url
     * empty, so only the parameter string is requested.
     */
    public static void StartReport(final String type,final String adId,final AD_REQUEST ad_request){
        if(adId!=null&&!adId.equals("")){
            String url="";
            if(type.equals(type_c)){
                url=url_c;
            }else if(type.equals(type_d)){
                url=url_d;
            }else if(type.equals(type_s)){
                url=url_s;
                // Only for type_s, the request's id is replaced with adId before the parameters
                // are built.
                ad_request.resetId(adId);
            }
            final HttpGet request = createGetRequest(url+ad_request.getParams(adId,ad_request));
            final DefaultHttpClient httpClient = getHttpClient();

            // The executor is created on the first report and then reused for all later ones.
            if(threads==null)
                threads= Executors.newSingleThreadExecutor();
            threads.execute(new ReportTask(httpClient, request));
        }
    }

    protected static ExecutorService threads;
    private static DefaultHttpClient httpClient;
    /**
     * Synchronized so that concurrent first calls build a single client. The first
     * DefaultHttpClient only supplies a params object; it is then replaced by a client over the
     * pooled manager that uses those params.
     */
    private static synchronized DefaultHttpClient getHttpClient() {
        if (null == httpClient) {
              /* 生产DefaultHttpClient实例 */
            httpClient = new DefaultHttpClient();
                /* 设置超时时间 */
            final HttpParams params = httpClient.getParams();
            // Limits: 1 s to obtain a pooled connection, 6 s to connect, 10 s to read, and at most
            // 18 connections in total and 20 per route.
            ConnManagerParams.setTimeout(params, 1000L);
            HttpConnectionParams.setConnectionTimeout(params, 6000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));
            ConnManagerParams.setMaxTotalConnections(params, 18);
                /* 设置连接管理器 */
            final SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));

            final ClientConnectionManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
            httpClient = new DefaultHttpClient(connManager, params);
            HttpClientParams.setCookiePolicy(httpClient.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
        }
        return httpClient;
    }
    /**
     * Spaces become %20 so that the URI parses. On any other syntax error the exception is printed
     * and the request is returned with a null URI.
     */
    private static HttpGet createGetRequest(final String url) {
        URI uri = null;
        try {
            uri = new URI(url.replace(" ", "%20"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        final HttpGet request = new HttpGet();

        request.setURI(uri);

        return request;
    }

    static class ReportTask implements Runnable {
        ReportTask(HttpClient client, HttpGet get) {
            this.client = client;
            this.get = get;
        }

        private final HttpClient client;
        private final HttpGet get;

        @Override
        public void run() {
            try {
                // consume reads the body to its end so the pooled connection can be reused by the
                // next report.
                EntityUtils.consume(this.client.execute(this.get).getEntity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
