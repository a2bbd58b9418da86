package com.cn.valderel.model;

import java.io.Serializable;

/** Monitor urls of an ad: s on show, c on click, d on download. */
public class Mo implements Serializable {
	private String s;
	private String c;
	private String d;

	/**
	 * Fixed once built; there are no setters.
	 */
	public Mo(String s, String c, String d) {
		this.s = s;
		this.c = c;
		this.d = d;
	}

	public String getS() { return s; }
	public String getC() { return c; }
	public String getD() { return d; }
}
