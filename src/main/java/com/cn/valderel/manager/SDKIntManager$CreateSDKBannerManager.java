package com.cn.valderel.manager;

class SDKIntManager$CreateSDKBannerManager {
    final static SDKIntManager instance = new SDKIntManager((byte) 0);

    private SDKIntManager$CreateSDKBannerManager() {
    }
}
