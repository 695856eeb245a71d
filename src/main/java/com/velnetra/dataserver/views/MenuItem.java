package com.velnetra.dataserver.views;

/**
 * Entree du menu : "MENU_CATEGORY" pour un titre de categorie, "MENU_ITEM" pour une action.
 */
public class MenuItem {

	private int id;
	private String typeMenu;
	private String title;
	private int iconRes;

	public MenuItem(int id, String typeMenu, String title, int iconRes) {
		this.id = id;
		this.typeMenu = typeMenu;
		this.title = title;
		this.iconRes = iconRes;
	}

	public int getId() {
		return id;
	}

	public String getTypeMenu() {
		return typeMenu;
	}

	public String getTitle() {
		return title;
	}

	public int getIconRes() {
		return iconRes;
	}
}
