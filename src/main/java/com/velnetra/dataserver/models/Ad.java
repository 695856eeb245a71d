/*
 * Holds an ad record delivered by the API, filled through setters. Only the title, link and image
 * link are exposed through getters; toString shows the id, type, title and link for logging.
 */
package com.velnetra.dataserver.models;

/**
 * Publicite maison fournie par l'API
 */
public class Ad {

	private long id;
	private String type;
	private String title;
	private String description;
	private String link;
	private String image_link;
	private String image_size;

	public void setId(long id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * The URL of the ad's picture, separate from link, which is where the ad points.
	 */
	public String getImage_link() {
		return image_link;
	}

	public void setImage_link(String image_link) {
		this.image_link = image_link;
	}

	public void setImage_size(String image_size) {
		this.image_size = image_size;
	}

	@Override
	public String toString() {
		return "Ad : id " + id + " -- type : " + type + " -- title : " + title + " -- link : " + link;
	}
}
