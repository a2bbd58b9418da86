/*
 * Serializable bean of one article's fields, with a getter and a setter for each field. The
 * exception is source and category, which can be set here but not read.
 */
package com.jalvelio.home;

import java.io.Serializable;
import java.util.List;

/** An article detail as NewDetailJson.parseDetail fills it (its fields are stored crosswise). */
public class ArticleInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String author;
	private String source;
	private String date;
	private String category;
	private String link;
	private String imageUrl;
	/**
	 * Stored as given, so the caller's list is shared with this object, not copied.
	 */
	private List<String> tags;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}
}
