/*
 * Holds user targeting values for ads in one lazily created singleton whose setters return the
 * instance for chaining. PlatformAdapter reads these values and copies each one that is not null
 * into Baidu's AdSettings when it builds a Baidu banner while no Baidu banner view is held.
 */
package com.cn.valderel.manager;

import java.util.ArrayList;
import java.util.Calendar;

public class AdSetting
{

	private Calendar brithday;
	private String city;
	private  String[] hob;
	private String[] key;
	private ArrayList<String[]> userAttrs=null;
	private String zip;

	/**
	 * The nested class is initialized on the first getInstance call, and JVM class initialization
	 * makes the single instance get created only once.
	 */
	private static class InstanceHolder {
		static AdSetting instance = new AdSetting();
	}

	private AdSetting() {
 
	}

	public final static AdSetting getInstance() {
		return InstanceHolder.instance;

	}
	public Calendar getBrithday() {
		return brithday;
	}

	public AdSetting setBrithday(Calendar brithday) {
	    this.brithday=brithday;
		return this;
	}

	public String getCity() {
		return city;
	}

	public AdSetting setCity(String city) {
		   this.city = city;
		   return this;
	}

	public String[] getKey() {
		return key;
	}
	public AdSetting setKey(String[] key) {
		this.key=key;
		return this;
	}

	public String getZip() {
		return zip;
	}

	public AdSetting setZip(String zip) {
		this.zip=zip;
		return this;
	}

	public String[] getHob() {
		return hob;
	}

	public AdSetting setHob(String[] hob) {
		this.hob=hob;
		return this;
	}
	public ArrayList<String[]> getUserAttrs() {
		return userAttrs;
	}

	/**
	 * Each call appends a {key, val} pair, duplicates included; the list is created on the first
	 * call, so getUserAttrs returns null until then.
	 */
	public AdSetting setUserAttrs(String key, String val) {
	    if(userAttrs==null)
	     	userAttrs=new ArrayList<String[]>();
		userAttrs.add(new String[]{key,val});
		return this;
	}

}
