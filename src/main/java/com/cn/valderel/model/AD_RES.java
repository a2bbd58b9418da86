/*
 * Plain data holder for the ad list response. The banner code reads only il and the al list
 * through getters; the other fields have setters here but no getters.
 */
package com.cn.valderel.model;

import java.util.ArrayList;

/** Ad list response; il is the banner's switch interval in seconds. */
public class AD_RES {
	private int it;
	/**
	 * Kept as a String, so readers must parse it to get the number of seconds.
	 */
	private String il;
	private int tn;
	private int ti;
	private int cl;
	private int ae;
	private int ap;
	private String sv;
	private String cs;
	private String sa;
	private ArrayList<AL> al;

	public void setIt(int it) { this.it = it; }
	public String getIl() { return il; }
	public void setIl(String il) { this.il = il; }
	public void setTn(int tn) { this.tn = tn; }
	public void setTi(int ti) { this.ti = ti; }
	public void setCl(int cl) { this.cl = cl; }
	public void setAe(int ae) { this.ae = ae; }
	public void setAp(int ap) { this.ap = ap; }
	public void setSv(String sv) { this.sv = sv; }
	public void setCs(String cs) { this.cs = cs; }
	public void setSa(String sa) { this.sa = sa; }
	public ArrayList<AL> getAl() { return al; }
	public void setAl(ArrayList<AL> al) { this.al = al; }
}
