/*
 * Abstract callbacks for request, show, close, click, download and cache results; PlatformAdapter
 * forwards them to an AdsListener.
 */
package com.cn.valderel.listener;

public abstract class OnAdsListener {
  public abstract void onRequest();
  public abstract void onShow();
  public abstract void onClose();
  public abstract void onClick();
  public abstract void downloadSuccess();
  public abstract void downloadError();
  public abstract void onChacheSuccess();
  public abstract void onChacheFailed(String message);
}
