package com.jalvelio.home;

import java.io.Serializable;

/**
 * One news list entry as NewListJson fills it: url holds bigImgsrc, category the article link and
 * commentCount the timestamp cursor of load-more.
 */
public class NewsItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String newsId;
	private String title;
	private String summary;
	private String imageUrl;
	private String sourceName;
	private String publishTime;
	private String author;
	private String category;
	private String url;
	private int commentCount;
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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public NewsTag getTag() {
		return tag;
	}

	public void setTag(NewsTag tag) {
		this.tag = tag;
	}
}
