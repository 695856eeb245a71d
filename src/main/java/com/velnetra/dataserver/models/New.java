/*
 * Holds one news item from the API. It is Serializable so a whole instance can be put into an
 * intent extra and rebuilt on the detail screen. All six fields are serialized, and the fixed
 * serialVersionUID keeps written and read forms compatible while the fields stay the same.
 */
package com.velnetra.dataserver.models;

import java.io.Serializable;

/**
 * News de l'API, passee a l'ecran de detail dans l'intent.
 */
public class New implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String body;
	private String image;
	/**
	 * An image separate from the main one, for the ad slot the news body marks with
	 * TEXT_PUB_SPLITER.
	 */
	private String image_pub;
	private String link;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage_pub() {
		return image_pub;
	}

	public void setImage_pub(String image_pub) {
		this.image_pub = image_pub;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Override
	public String toString() {
		return "New : id " + id + " -- title : " + title + " -- link : " + link;
	}
}
