package com.cn.valderel.manager;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class ReportUtil$1 implements Runnable {
    ReportUtil$1(HttpClient httpclient, HttpGet httpget) {
        this.client = httpclient;
        this.get = httpget;
    }

    private final HttpClient client;
    private final HttpGet get;

    @Override
    public void run() {
        try {
            EntityUtils.consume(this.client.execute(this.get).getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
