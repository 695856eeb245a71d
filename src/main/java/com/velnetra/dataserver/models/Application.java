/*
 * Holds one application record with its ad, sync and owning-user settings. Three flags are kept as
 * ints, and each is exposed both raw through a getter and as a boolean through an is-method that
 * passes it to Communs.convertIntToBoolean; isAdsActivated combines two of those booleans.
 */
package com.velnetra.dataserver.models;

import com.velnetra.dataserver.api.Communs;

import java.util.Date;

/**
 * POJO de l'api
 */

public class Application {

	/**
	 * Each field keeps Java's default (null or 0) until its setter is called, and no setter checks
	 * its argument.
	 */
	private long id;
	private String packagename;
	private String name;
	private String version;
	private String description;
	private String api_key;
	/**
	 * Kept as an int flag; getActive_synch returns the raw value and isActive_synch its boolean
	 * reading.
	 */
	private int active_synch;
	private Date updated;
	private int ads_active;
	private String activited_ads;
	private String play_user;
	private String website;
	private String facebook;
	private String link_store;
	private String image;
	private long user_id;
	private String user_api_access_key;
	private int user_ads;

	/**
	 * Les pubs ne sont actives que si elles le sont pour l'application et pour
	 * l'utilisateur
	 * 
	 * @return boolean
	 */
	public boolean isAdsActivated() {
		// The application flag ads_active and the user flag user_ads must both read as true; with
		// ads_active on but user_ads off, the result is false.
		if (this.isAds_active() && this.isUser_ads()) {
			return true;
		} else {
			return false;
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getApi_key() {
		return api_key;
	}

	public void setApi_key(String api_key) {
		this.api_key = api_key;
	}

	public int getActive_synch() {
		return active_synch;
	}

	public String getLink_store() {
		return link_store;
	}

	public void setLink_store(String link_store) {
		this.link_store = link_store;
	}

	/**
	 * The int-to-boolean rule lives in Communs.convertIntToBoolean, which isActive_synch,
	 * isAds_active and isUser_ads all share, so changing it there changes all three readings.
	 */
	public boolean isActive_synch() {
		return Communs.convertIntToBoolean(active_synch);
	}

	public void setActive_synch(int active_synch) {
		this.active_synch = active_synch;
	}

	public int getAds_active() {
		return ads_active;
	}

	/**
	 * Read by isAdsActivated together with isUser_ads.
	 */
	public boolean isAds_active() {
		return Communs.convertIntToBoolean(ads_active);
	}

	public void setAds_active(int ads_active) {
		this.ads_active = ads_active;
	}

	public String getActivited_ads() {
		return activited_ads;
	}

	public void setActivited_ads(String activited_ads) {
		this.activited_ads = activited_ads;
	}

	public String getPlay_user() {
		return play_user;
	}

	public void setPlay_user(String play_user) {
		this.play_user = play_user;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getUser_api_access_key() {
		return user_api_access_key;
	}

	public void setUser_api_access_key(String user_api_access_key) {
		this.user_api_access_key = user_api_access_key;
	}

	public int getUser_ads() {
		return user_ads;
	}

	public boolean isUser_ads() {
		return Communs.convertIntToBoolean(user_ads);
	}

	public void setUser_ads(int user_ads) {
		this.user_ads = user_ads;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	@Override
	public String toString() {
		// Lists most fields but leaves out description, link_store, image and updated, so they
		// don't appear in this text.
		return "Application : id " + id + "  -- packagename : " + packagename
				+ " -- name : " + name + " -- version : " + version
				+ " -- api_key : " + api_key + " -- active_synch : "
				+ active_synch + " -- ads_active : " + ads_active
				+ " -- activited_ads : " + activited_ads + " -- play_user : "
				+ play_user + " -- website : " + website + " -- facebook : "
				+ facebook + " -- user_id : " + user_id
				+ " -- user_api_access_key : " + user_api_access_key
				+ " -- user_ads : " + user_ads;
	}

}
