/*
 * Holds one stored article as plain fields with getters and setters, and builds a one-line log
 * text from it in toString.
 */
package com.mellato.team.recette.cheveux.dbs;

import java.util.Date;

/**
 * Article (recette) garde en base ; nextId et previousId relient les articles d'une categorie.
 */
public class Article {

	private long id;
	private String title;
	private String body;
	private String image;
	private String image_icon;
	private String category;
	/**
	 * Set when the article has been opened; ArticleDetailActivity marks it through
	 * DatabaseManager.
	 */
	private boolean read;
	/**
	 * A value equal to AppConstantes.FIRST_LAST_ELEMENT means there is no article on that side,
	 * and the detail screen hides that button.
	 */
	private long nextId;
	private long previousId;
	/**
	 * Dates from the server are parsed with MyDbConstantes.getDateFromString, which falls back to
	 * the current time when parsing fails.
	 */
	private Date updated;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * A URL, loaded into the detail header through the Volley cache or ImageLoader.
	 */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage_icon() {
		return image_icon;
	}

	public void setImage_icon(String image_icon) {
		this.image_icon = image_icon;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public long getNextId() {
		return nextId;
	}

	public void setNextId(long nextId) {
		this.nextId = nextId;
	}

	public long getPreviousId() {
		return previousId;
	}

	public void setPreviousId(long previousId) {
		this.previousId = previousId;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	@Override
	public String toString() {
		return "Article : id " + id + " -- title : " + title + " -- category : " + category + " -- updated : " + updated;
	}
}
