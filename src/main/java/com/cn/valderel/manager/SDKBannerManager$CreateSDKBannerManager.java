package com.cn.valderel.manager;

class SDKBannerManager$CreateSDKBannerManager {
    final static SDKBannerManager instance = new SDKBannerManager((byte) 0);
    
    private SDKBannerManager$CreateSDKBannerManager(){}
}
