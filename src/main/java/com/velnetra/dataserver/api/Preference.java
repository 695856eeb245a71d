/*
 * Stores one application's settings and small id lists in a private SharedPreferences file named
 * Constantes.PREF_WEB_API followed by the app id, so each app id gets its own file. Typed get and
 * save helpers wrap every access, and every save commits synchronously. addApplicationToPreference
 * and getApplication map an Application field by field to and from fixed keys. Id sets are kept as
 * comma-separated strings: each list operation reads the whole string, parses it into a HashSet,
 * changes it and writes the whole string back.
 */
package com.velnetra.dataserver.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnetra.dataserver.models.Application;

import java.util.HashSet;
import java.util.Set;

public class Preference {
	
	// Context
	Context context;

	/**
	 * Opened once in the constructor; every helper below reads and writes through this one file.
	 */
	private SharedPreferences sharedPreferences;
	
	/**
	 * Constructor
	 * @param context
	 * @param app id
	 */
	public Preference(Context contextCaller, Long appId) {
		this.context  = contextCaller;
		// Appending the id to the base name keeps apps apart, e.g. ids 7 and 8 open two different
		// files with separate keys.
		this.sharedPreferences = context.getSharedPreferences(Constantes.PREF_WEB_API+appId, Context.MODE_PRIVATE);
	}

	public void getPreference(){
		
	}
	
	/**
	 * Add application data to preference.
	 * @param application
	 */
	public void addApplicationToPreference(Application application){
		// The keys written here must match the ones getApplication reads, so a field added to one
		// method needs adding to the other. Each save commits on its own, so the application is
		// stored as fourteen separate writes rather than one.
		saveLong(Constantes.PREF_APP_ID, application.getId());
		saveString(Constantes.PREF_NAME_NAME, application.getName());
		saveString(Constantes.PREF_NAME_VERSION, application.getVersion());
		saveString(Constantes.PREF_NAME_API_KEY, application.getApi_key());
		saveInt(Constantes.PREF_NAME_ACTIVE_SYNCH, application.getActive_synch());
		saveInt(Constantes.PREF_NAME_ADS_ACTIVE, application.getAds_active());
		saveString(Constantes.PREF_NAME_ACTIVITED_ADS, application.getActivited_ads());
		saveString(Constantes.PREF_NAME_PLAY_USER, application.getPlay_user());
		saveString(Constantes.PREF_NAME_WEBSITE, application.getWebsite());
		saveString(Constantes.PREF_NAME_FACEBOOK, application.getFacebook());
		saveString(Constantes.PREF_NAME_PACKAGENAME, application.getPackagename());
		saveLong(Constantes.PREF_NAME_USER_ID, application.getUser_id());
		saveString(Constantes.PREF_NAME_USER_API_ACCESS_KEY, application.getUser_api_access_key());
		saveInt(Constantes.PREF_NAME_USER_ADS, application.getUser_ads());		
	}
	
	public Application getApplication(){
		// Keys never stored come back as the getters' defaults, 0 for ids and ints and "" for
		// strings, so a never-saved application yields id 0 and empty text fields.
		Application application = new Application();
		application.setId(getLong(Constantes.PREF_APP_ID));
		application.setName(getString(Constantes.PREF_NAME_NAME));
		application.setVersion(getString(Constantes.PREF_NAME_VERSION));
		application.setApi_key(getString(Constantes.PREF_NAME_API_KEY));
		application.setActive_synch(getInt(Constantes.PREF_NAME_ACTIVE_SYNCH));
		application.setAds_active(getInt(Constantes.PREF_NAME_ADS_ACTIVE));
		application.setActivited_ads(getString(Constantes.PREF_NAME_ACTIVITED_ADS));
		application.setPlay_user(getString(Constantes.PREF_NAME_PLAY_USER));
		application.setWebsite(getString(Constantes.PREF_NAME_WEBSITE));
		application.setFacebook(getString(Constantes.PREF_NAME_FACEBOOK));
		application.setPackagename(getString(Constantes.PREF_NAME_PACKAGENAME));
		application.setUser_id(getLong(Constantes.PREF_NAME_USER_ID));
		application.setUser_api_access_key(getString(Constantes.PREF_NAME_USER_API_ACCESS_KEY));
		application.setUser_ads(getInt(Constantes.PREF_NAME_USER_ADS));
		
		return application;
	}
	
	
	/**
	 * Mark an article as read
	 * @param id
	 */
	public void makeArticleRead(Long id){
		// Adding an id already present leaves the set unchanged but still rewrites it. The stored
		// order follows HashSet iteration, not the order of marking.
		Set<Long> list = getListReadArticle();
		list.add(id);
		
		String newStringList = "";
		for(Long elem : list){
			newStringList = newStringList + elem.toString() +",";
		}
		
		// After the add the set holds at least one id, so there is always a trailing comma to cut,
		// e.g. {5, 9} builds "5,9," and stores "5,9".
		newStringList = newStringList.substring(0, newStringList.length() - 1);
		saveString(Constantes.PREF_NAME_LIST_ARTICLE, newStringList);
		
	}
	
	/**
	 * Mark an article as unread
	 * @param id
	 */
	public void makeArticleUnread(Long id){
		Set<Long> list = getListReadArticle();
		list.remove(id);
		
		String newStringList = "";
		for(Long elem : list){
			newStringList = newStringList + elem.toString() +",";
		}
		
		// Here the set may now be empty, leaving "" with no comma to cut; storing "" is read back
		// by getListReadArticle as an empty set.
		if(list.size() > 0){
			newStringList = newStringList.substring(0, newStringList.length() - 1);
		}
		saveString(Constantes.PREF_NAME_LIST_ARTICLE, newStringList);
	}
	
	public Set<Long> getListReadArticle(){
		
		String stringList = getString(Constantes.PREF_NAME_LIST_ARTICLE);
		Constantes.log("List readed article : "+stringList);
		
		// An empty stored value splits into a single empty item, which the check below skips;
		// every other item must be a decimal long, or Long.parseLong throws NumberFormatException.
		String[] items = stringList.split(",");
		
		Set<Long> numbers = new HashSet<Long>();
		
		if(items.length > 0){
			for (int idx = 0; idx < items.length; ++idx) {
				if(!items[idx].equals("")){
					Long number = Long.parseLong(items[idx]);
					numbers.add(number);
				}
			    
			}
			return numbers;
		}else{
			return numbers;
		}
		
	}
	
	/**
	 * Same parsing as getListReadArticle but for int ids under any key, e.g. "3,12" gives {3, 12};
	 * a number outside int range makes Integer.parseInt throw.
	 */
	public Set<Integer> getListOfElement(String prefTag){
		
		String stringList = getString(prefTag);
		Constantes.log("List of element : "+stringList);
		
		String[] items = stringList.split(",");
		
		Set<Integer> numbers = new HashSet<Integer>();
		
		if(items.length > 0){
			for (int idx = 0; idx < items.length; ++idx) {
				if(!items[idx].equals("")){
					Integer number = Integer.parseInt(items[idx]);
					numbers.add(number);
				}
			    
			}
			return numbers;
		}else{
			return numbers;
		}
		
	}
	
public void addElementToList(String prefTag, int id){
		
		// Used by ShareIntent with the keys "PREF_LIST_INSTALLED_APP" and
		// "PREF_LIST_MESSAGE_READED" to remember dismissed apps and read messages.
		Set<Integer> list = getListOfElement(prefTag);
		list.add(id);
		
		String newStringList = "";
		for(int elem : list){
			newStringList = newStringList + elem +",";
		}
		
		// The set is never empty after the add, so the trailing comma can always be removed.
		newStringList = newStringList.substring(0, newStringList.length() - 1);
		Constantes.log("element added : "+newStringList);
		saveString(prefTag, newStringList);
		
	}
	
	public void removeElementFromList(String prefTag, int id){
		
		Set<Integer> list = getListOfElement(prefTag);
		// The int id is boxed to Integer and a Set has no index, so this removes the element equal
		// to id; an id not present leaves the set as it was.
		list.remove(id);
		
		String newStringList = "";
		for(int elem : list){
			newStringList = newStringList + elem +",";
		}
		
		if(list.size() > 0){
			newStringList = newStringList.substring(0, newStringList.length() - 1);
		}
		
		Constantes.log("element removed : "+newStringList);
		saveString(prefTag, newStringList);
	}
	
	/**
	 * True if article is readed
	 * @param articleId
	 * @return
	 */
	public boolean isArticleReaded(Long articleId){
		// Reads and parses the whole stored string on every call.
		return getListReadArticle().contains(articleId);
	}
	
	/* Store and retrieve object from Preferences*/
	public boolean getBoolean(String name, boolean defaultValue){
		 return sharedPreferences.getBoolean(name, defaultValue);
	}
	
	public void saveBoolean(String name, boolean value){
		// commit() writes synchronously and returns a success flag, which these save helpers do
		// not pass on.
		sharedPreferences.edit().putBoolean(name, value).commit();
	}
	
	public int getInt(String name){
		// Default 0 means a stored 0 and a missing key look the same to callers.
		return sharedPreferences.getInt(name, 0);
	}
	
	public void saveInt(String name, int value){
		sharedPreferences.edit().putInt(name, value).commit();
	}
	
	public String getString(String name){
		return sharedPreferences.getString(name,"");
	}
	
	public void saveString(String name, String value){
		sharedPreferences.edit().putString(name, value).commit();
	}
	
	public long getLong(String name){
		return sharedPreferences.getLong(name, 0);
	}
	
	public void saveLong(String name, long value){
		sharedPreferences.edit().putLong(name, value).commit();
	}
	
	public float getFloat(String name){
		return sharedPreferences.getFloat(name, 0);
	}
	
	public void saveFloat(String name, float value){
		sharedPreferences.edit().putFloat(name, value).commit();
	}

}
