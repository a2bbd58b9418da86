/*
 * Serializable holder for one news entry. Every field starts as null or 0 until its setter runs,
 * and whether the tag is set decides which row layout NewsListAdapter gives the entry.
 */
package com.jalvelio.home;

import java.io.Serializable;

/**
 * One news list entry as NewListJson fills it: url holds bigImgsrc, link the article link and
 * timestamp the cursor of load-more.
 */
public class NewsItem implements Serializable {
	/**
	 * Fixed here rather than derived by Java from the class's shape, so adding a field does not by
	 * itself change the version id.
	 */
	private static final long serialVersionUID = 1L;

	private String newsId;
	private String title;
	private String summary;
	private String imageUrl;
	private String sourceName;
	private String publishTime;
	private String author;
	private String link;
	private String url;
	/**
	 * Held as an int, so a cursor value above 2147483647 cannot be stored here.
	 */
	private int timestamp;
	/**
	 * Null for plain entries; when set, NewsListAdapter shows the entry as an image group instead
	 * of a title row.
	 */
	private NewsTag tag;

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public NewsTag getTag() {
		return tag;
	}

	public void setTag(NewsTag tag) {
		this.tag = tag;
	}
}
