/*
 * Serves two kinds of message. The no-argument constructor builds a server notification filled
 * through setters (id, title, body, image, link). The four-argument constructor builds a contact
 * message whose name, email, subject and text are fixed at creation, with getters only. toString
 * shows only the notification fields.
 */
package com.velnetra.dataserver.models;

/**
 * Message de contact envoye par l'utilisateur, ou notification recue du serveur.
 */
public class Message {

	private long id;
	private String title;
	private String body;
	private String image;
	private String link;

	private String name;
	private String email;
	private String subject;
	private String message;

	public Message() {
	}

	/**
	 * Contact fields have no setters, so they can only be set here.
	 */
	public Message(String name, String email, String subject, String message) {
		this.name = name;
		this.email = email;
		this.subject = subject;
		this.message = message;
	}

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

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "Message : id " + id + " -- title : " + title + " -- link : " + link;
	}
}
