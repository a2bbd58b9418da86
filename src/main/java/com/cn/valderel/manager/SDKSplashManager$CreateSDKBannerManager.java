package com.cn.valderel.manager;

class SDKSplashManager$CreateSDKBannerManager {
    final static SDKSplashManager instance = new SDKSplashManager((byte) 0);
    private SDKSplashManager$CreateSDKBannerManager(){}
}
