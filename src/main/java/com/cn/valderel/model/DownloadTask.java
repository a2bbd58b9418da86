/*
 * Serializable record carried in a message bundle under "what" to DownloadHandler, which reads its
 * ad when a download finishes.
 */
package com.cn.valderel.model;

import android.app.Notification;

import java.io.Serializable;

/** One APK download of DownUtil: its ad, notification and notification id. */
public class DownloadTask implements Serializable {
	private AL al;
	/**
	 * Transient, so Java serialization leaves it out; only the ad and the id survive a serialized
	 * copy.
	 */
	private transient Notification notification;
	private int notifyID;

	public AL getAl() { return al; }
	public void setAl(AL al) { this.al = al; }
	public Notification getNotification() { return notification; }
	public void setNotification(Notification notification) { this.notification = notification; }
	public int getNotifyID() { return notifyID; }
	public void setNotifyID(int notifyID) { this.notifyID = notifyID; }
}
