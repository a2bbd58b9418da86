package com.cn.valderel.manager;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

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
            this.client.execute(this.get);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
