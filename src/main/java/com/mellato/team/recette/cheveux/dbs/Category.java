/*
 * Holds one stored category as plain fields with getters and setters.
 */
package com.mellato.team.recette.cheveux.dbs;

/**
 * Categorie de recettes gardee en base.
 */
public class Category {

	private long id;
	private String label;
	private String description;
	private String image;

	/**
	 * Passed as the "INTEGER_CATEGORY_VALUE" extra when a category row is tapped.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Only id and label appear, for logging.
	 */
	@Override
	public String toString() {
		return "Category : id " + id + " -- label : " + label;
	}
}
