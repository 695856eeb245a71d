/*
 * Fetches one app's settings, news, notifications, an ad and a list of apps from a web API, and
 * maps each JSON reply onto model objects. Every fetch goes through getDataObject, which appends a
 * relative path to the base URL constant and lets JSONParser return the decoded reply. Each caller
 * then checks a boolean "status" field before reading "result". News and the app list are also
 * written to local SQLite tables through DbNewsAdapter and DbApplicationAdapter, which delete all
 * rows first so each table holds only the latest reply. A JSONException is printed, and the method
 * returns what it had built so far: null, a partly filled object, or a list cut short.
 */
package com.velnetra.dataserver.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velnetra.dataserver.models.Ad;
import com.velnetra.dataserver.models.Application;
import com.velnetra.dataserver.models.Message;
import com.velnetra.dataserver.models.New;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DataGetter {

	/**
	 * Needed only to build the database adapters in getDataNews and getListsApplication.
	 */
	private Context context;
	
	public DataGetter( Context context) {		
		this.context = context;
		
	}
	
	/**
	 * Joins the base URL constant and uri with no separator added, so callers pass a path such as
	 * "news/en". The JSONParser result comes back as Object, and every caller here casts it to
	 * JSONObject.
	 */
	public Object getDataObject(String uri,String type, String tag){
		
		JSONParser jsonParser= new JSONParser(Constantes.URL_API_WEB_API+uri, type);
		
		return jsonParser.getData();
		
	}
	
	/**
	 * Requests app/{appId}/{imei}; for appId 7 and imei "abc" the path is "app/7/abc". When status
	 * is false the result stays null. A missing key after line-level creation of the Application
	 * leaves a partly filled object as the result, because o is already assigned when getString or
	 * getLong throws. JSON booleans are stored as ints through Communs.convertBooleanToInt.
	 */
	public Application getDataApp(String imei, Long appId){
		
		Application o=null;
		
		//Preparing url :
		String url_data="app/"+appId+"/"+imei;
		
		try {			
			
			JSONObject dataJS = (JSONObject) this.getDataObject(url_data,Constantes.DATA_TYPE_OBJECT, "tag_get_data_app");
			
			if(dataJS.getBoolean("status")){									
				
				Constantes.log("response status : "+dataJS.getBoolean("status"));
				
				o=new Application();
				o.setPlay_user(dataJS.getString("play_user"));
				o.setWebsite(dataJS.getString("website"));
				o.setFacebook(dataJS.getString("facebook"));
				
				// The app's own fields sit under "result", while the account id, ads flag and key
				// sit one level deeper under "user_data".
				JSONObject res=dataJS.getJSONObject("result");
				
				o.setId(res.getLong("id"));
				o.setApi_key(res.getString("api_access_key"));
				o.setName(res.getString("name"));
				o.setVersion(res.getString("version"));
				o.setActive_synch(Communs.convertBooleanToInt(res.getBoolean("active_synch")));
				o.setActivited_ads(res.getString("activited_ads"));
				o.setAds_active(Communs.convertBooleanToInt(res.getBoolean("ads_active")));
				o.setPackagename(res.getString("package"));
				o.setLink_store(res.getString("link_store"));
				
				JSONObject res_=res.getJSONObject("user_data");
				
                o.setUser_id(res_.getLong("id"));
                o.setUser_ads(Communs.convertBooleanToInt(res_.getBoolean("ads")));
                o.setUser_api_access_key(res_.getString("api_access_key"));
				
				Constantes.log(o.toString());
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
						
		
		return o;
	}
	
	
	//get all news of this app :
	public List<New> getDataNews(String appLang){
				
		List<New> ul=new ArrayList<New>();
		
		try {
			
			JSONObject dataJS = (JSONObject) this.getDataObject("news/"+appLang,Constantes.DATA_TYPE_OBJECT ,"tag_get_data_news");
			
			if(dataJS.getBoolean("status")){
				
				//temp database :
				DbNewsAdapter db= new DbNewsAdapter(context);				
				// The table is opened and cleared only after status is true, so a failed request
				// leaves the previously cached news in place. Otherwise every row is replaced by
				// this reply, in the same order as the returned list.
				db.openToWrite();
				
				//vidons les anciens donnes :
				db.deleteAll();
				
				
				
				JSONArray res=dataJS.getJSONArray("result");
				
				for(int i=0; i<res.length();i++){
										
					// Each array element wraps its fields under a "News" key; a missing key ends
					// the loop with the items parsed so far.
					JSONObject oo=res.getJSONObject(i).getJSONObject("News");													
					
					New one=new New();
					one.setId(oo.getLong("id"));
					one.setTitle(oo.getString("title"));
					one.setBody(oo.getString("body"));
					one.setImage(oo.getString("image"));
					one.setImage_pub(oo.getString("image_pub"));
					one.setLink(oo.getString("link"));
					ul.add(one);
					
					// insertNew stores read and offline as false, so both flags start cleared for
					// every item after each refresh.
					db.insertNew(one);
					
					Constantes.log(one.toString());
				}
				db.close();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ul;
	}
	
	//get notifications of this app :
	public List<Message> getDataNotifications(Long appId){
		
		// Unlike news, notifications from notifs/{appId} are only returned and never cached. Each
		// element wraps its fields under "Notification".
		List<Message> lm=new ArrayList<Message>();
		
		try {
			JSONObject dataJS = (JSONObject) this.getDataObject("notifs/"+appId,Constantes.DATA_TYPE_OBJECT ,"tag_get_data_notifs");
			
			if(dataJS.getBoolean("status")){
				
				JSONArray res=dataJS.getJSONArray("result");
				
				for(int i=0; i<res.length();i++){
										
					JSONObject oo=res.getJSONObject(i).getJSONObject("Notification");										
					
					
					Message one=new Message();
					one.setId(oo.getLong("id"));
					one.setTitle(oo.getString("title"));
					one.setBody(oo.getString("body"));
					one.setImage(oo.getString("image"));
					one.setLink(oo.getString("link"));
					lm.add(one);
					
					Constantes.log(one.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return lm;
	}
	
	
	
	/**
	 * get all Data of this Url
	 * 
	 * */
	
	
	public JSONObject getDataForUri(String params){
		// Returns the raw decoded reply for any relative path, with no status check and no
		// mapping; the caller reads status and result itself.
		JSONObject dataJS = (JSONObject) this.getDataObject(params,Constantes.DATA_TYPE_OBJECT ,"tag_get_data_news");
		Constantes.log("daaaaaaaaaaaaaaaata : "+dataJS);
		
		return dataJS;
		
	}
	
	/**
	 * Requests ads/{country}/{lang}, for example "ads/FR/fr". Here "result" is a single object
	 * wrapping "Ad", not an array, so at most one Ad is returned. The null and partly filled cases
	 * follow the same rules as getDataApp.
	 */
	public Ad getDataAds(String appCountry, String appLang){
		
		Ad ad=null;
		try {
			
			JSONObject dataJS = (JSONObject) this.getDataObject("ads/"+appCountry+"/"+appLang,Constantes.DATA_TYPE_OBJECT ,"tag_get_data_ads");
			
			if(dataJS.getBoolean("status")){
								
				//new object
				ad=new Ad();
				
				//get JSON Object result :
				JSONObject res=dataJS.getJSONObject("result").getJSONObject("Ad"); 
				
				ad.setId(res.getLong("id"));
				ad.setType(res.getString("type"));
				ad.setTitle(res.getString("title"));
				ad.setDescription(res.getString("description"));
				ad.setLink(res.getString("link"));
				ad.setImage_link(res.getString("image_link"));
				ad.setImage_size(res.getString("image_size"));
				
				Constantes.log(ad.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
						
		
		return ad;
		
	}
	
	public void sendDataAuth(){
		
	}
	
	
	//get list of apps for this platform and language :
	
	public List<Application> getListsApplication(Long appId, String platform, String appLang){
		
		// The path is apps/{appId}/{platform}/{appLang}; for 3, "android" and "en" it is
		// "apps/3/android/en". Each parsed app is returned and also mirrored into the applications
		// table.
		List<Application> apps=new ArrayList<Application>();	
		
		Constantes.log("Getting list of apps");
		
		try {
			
			//Preparing url :
			String url="apps/"+appId+"/"+platform+"/"+appLang;
			Constantes.log("get list appps URL : "+url);
						
			JSONObject dataJS = (JSONObject) this.getDataObject(url,Constantes.DATA_TYPE_OBJECT ,"tag_get_data_list_app");
			
			// If the status key is absent, this read throws JSONException, which skips to the
			// catch and returns the empty list.
			Constantes.log("result status : "+dataJS.getBoolean("status"));
			
			if(dataJS.getBoolean("status")){
				
				//temp database :
				DbApplicationAdapter db= new DbApplicationAdapter(context);				
				db.openToWrite();
				
				//vidons les anciens donnes :
				db.deleteAll();
				
				
				
				JSONArray res=dataJS.getJSONArray("result");
				
				Constantes.log("Size josn array : "+res.length());
				Constantes.log("josn array : "+res.toString());
				for(int i=0; i<res.length();i++){
										
					JSONObject oo=res.getJSONObject(i).getJSONObject("Application");					
					
					
					Constantes.log("ID of res : "+i);
					
					Application one=new Application();
					one.setId(oo.getLong("id"));
					one.setName(oo.getString("name"));
					one.setDescription(oo.getString("description"));					
					one.setImage(oo.getString("image"));
					// A date not in the expected pattern becomes null instead of stopping the
					// loop. The date is kept only on the returned objects, since insertApplication
					// writes no date column.
					one.setUpdated(getDateFromString(oo.getString("updated")));
					one.setVersion(oo.getString("version"));
					one.setPackagename(oo.getString("package"));
					one.setLink_store(oo.getString("link_store"));
					
					apps.add(one);
					
					db.insertApplication(one);
					
					Constantes.log(one.toString());
				}
				
				db.close();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Constantes.log("apps size "+apps.size());
		
		return apps;
	}
	
	//get Date from String :
	
	private Date getDateFromString(String s){
		// Parses with the pattern yyyy-MM-dd HH:mm:ss in the default time zone; for example,
		// "2014-03-05 10:20:30" gives that instant. On a ParseException the trace is printed and
		// null is returned. A new formatter is built on every call.
		DateFormat df;
		
		Date d=null;
		
	    try {
	        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        d = df.parse(s);
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	 
	    return d;
	}

}
