package com.jalvelio.home;

import java.io.Serializable;
import java.util.List;

/** The three thumbnail URLs of an image-group item. */
public class NewsTag implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The thumbnail URLs as parsed; null until setTags is called.
	 */
	private List<String> tags;

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}
}
