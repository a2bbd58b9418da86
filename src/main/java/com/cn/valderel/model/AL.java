package com.cn.valderel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ad of the ad list ("al"): id, ic, type t, action a, image pi, url cu, package pn, app name an,
 * monitor urls mo, SMS number ph and text me. type is the download type set on a click (1 banner, 2 interstitial).
 */
public class AL implements Serializable {
	String id;
	String ic;
	/**
	 * 0 until setAdtype; BannerClickListener sets 1 before starting a download.
	 */
	int type;
	private int t;
	/**
	 * Action: 1 opens cu, 3 texts ph with me, 5 downloads through DownUtil.
	 */
	private int a;
	private String pr;
	private String sk;
	private String pi;
	private String cu;
	private String pn;
	private String an;
	private int wb;
	private String ph;
	private String me;
	/**
	 * Mo is Serializable too, so an AL can travel as the "AL" intent extra.
	 */
	private ArrayList<Mo> mo;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getIc() { return ic; }
	public void setIc(String ic) { this.ic = ic; }
	public int getType() { return type; }
	public void setAdtype(int type) { this.type = type; }
	public void setT(int t) { this.t = t; }
	public int getA() { return a; }
	public void setA(int a) { this.a = a; }
	public void setPr(String pr) { this.pr = pr; }
	public void setSk(String sk) { this.sk = sk; }
	public String getPi() { return pi; }
	public void setPi(String pi) { this.pi = pi; }
	public String getCu() { return cu; }
	public void setCu(String cu) { this.cu = cu; }
	public String getPn() { return pn; }
	public void setPn(String pn) { this.pn = pn; }
	public String getAn() { return an; }
	public void setAn(String an) { this.an = an; }
	public void setWb(int wb) { this.wb = wb; }
	public String getPh() { return ph; }
	public void setPh(String ph) { this.ph = ph; }
	public String getMe() { return me; }
	public void setMe(String me) { this.me = me; }
	public ArrayList<Mo> getMo() { return mo; }
	public void setMo(ArrayList<Mo> mo) { this.mo = mo; }
}
