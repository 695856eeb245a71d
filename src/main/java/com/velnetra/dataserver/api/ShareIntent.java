/*
 * Shows the app's user prompts and starts outside activities: rating and update dialogs, share
 * options, store, website and Facebook pages, suggested apps and server messages. Values such as
 * the package name, website, Facebook id and store user come from the Preference passed in, so
 * they must be stored before these methods run. Dialog choices write state back through
 * Preference: a launch counter, a rated flag, and id lists of dismissed apps and read messages
 * that keep those dialogs from coming back. newAppToInstall and message_to_app fetch their data
 * from ApiManagerSingleton and cast the context to Activity to inflate their layout.
 */
package com.velnetra.dataserver.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.velnetra.dataserver.R;
import com.velnetra.dataserver.models.Application;
import com.velnetra.dataserver.models.Message;
import com.velnetra.dataserver.volley.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Set;

public class ShareIntent {

	// Context
	private Context context;

	// Preference
	private Preference preference;
	
	/**
	 * Holds the text of the latest getShareIntent call for its click listener; a second call
	 * before the first dialog is answered replaces it.
	 */
	private String gTextToShare;

	public ShareIntent(Context context, Preference preference) {
		this.context = context;
		this.preference = preference;
	}

	/**
	 * Rate the application on google play
	 */
	public void showRateOption(){
		final Context vContext = this.context;
		// Counts calls to this method; it is 0 until first saved.
		final int numberTime  =  preference.getInt(Constantes.RATE_NUMBER_VIEW_TIME);
		boolean rated  =  preference.getBoolean(Constantes.ALREADY_RATED, false);
		// The next count; each button except "it's ok" saves it so the cycle continues.
		final int nextNumberTime = numberTime + 1;
		Constantes.log("number lunch "+numberTime);
		if(!rated){
			// Shows only when the count is a positive multiple of 3: counts 0, 1 and 2 just step
			// up, 3 shows the dialog, and OK or cancel saves 4, so the next prompt comes at 6.
			// Closing the dialog without a button saves nothing, so the count stays 3 and the
			// dialog shows again on the next call.
			if(numberTime > 0 && ( numberTime == 3 || numberTime % 3 == 0)){
				AlertDialog.Builder alert = new AlertDialog.Builder(vContext);
		
				alert.setTitle(vContext.getResources().getString(R.string.rate_dialog_title));
				alert.setMessage(vContext.getResources().getString(R.string.rate_dialog_message));
		
				alert.setPositiveButton(vContext.getResources().getString(R.string.rate_dialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The count is saved before leaving for the store page so the same
								// prompt does not repeat on the next call.
								preference.saveInt(Constantes.RATE_NUMBER_VIEW_TIME, nextNumberTime);
								getRateIntent();
							}
						});
		
				alert.setNeutralButton(vContext.getResources().getString(R.string.rate_dialog_itsok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Once this flag is true the outer check skips everything, so the
								// counter stops changing and the dialog never shows again.
								preference.saveBoolean(Constantes.ALREADY_RATED, true);
								dialog.cancel();
							}
						});
		
				alert.setNegativeButton(vContext.getResources().getString(R.string.rate_dialog_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								preference.saveInt(Constantes.RATE_NUMBER_VIEW_TIME, nextNumberTime);
								dialog.cancel();
							}
						});
		
				alert.show();
			}else{
				preference.saveInt(Constantes.RATE_NUMBER_VIEW_TIME, nextNumberTime);
				Constantes.log("number lunch numberTime : "+nextNumberTime);
			}
		}
	}

	/**
	 * Share an image on social network
	 */
	@SuppressLint("NewApi")
	public boolean shareImage(String startingTag, int idRessource, String extensionImage, String messageToShare){
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), idRessource);

		File filepath = Environment.getExternalStorageDirectory();

		// The folder is named after startingTag under external storage; the result of mkdirs is
		// not checked, so a folder that cannot be made surfaces as an exception from
		// FileOutputStream, which returns false below.
		File dir = new File(filepath.getAbsolutePath() +"/"+ startingTag +"/"); 
		dir.mkdirs();
		// The random number lies in 0 to 999999, e.g. tag "app" and extension "png" give a name
		// like "app123456.png"; a repeated number reuses the same name.
		File file = new File(dir, startingTag+new Random().nextInt(1000000) +"."+ extensionImage);
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			// The MIME type is image/png whatever extension is asked for.
			share.setType("image/png");

			OutputStream fOut = new FileOutputStream(file);
			// The match is exact and case-sensitive; an extension other than "png", "jpeg" or
			// "webp" leaves the file empty but still shares it.
			if(extensionImage.equals("png")){
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			}else if(extensionImage.equals("jpeg")){
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			}else if(extensionImage.equals("webp")){
				bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fOut);
			}
			

			fOut.flush();
			fOut.close();

			Uri uri = Uri.fromFile(file);

			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.putExtra(Intent.EXTRA_TEXT, messageToShare);

			context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share_via)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public void getNewsIntent(){
		Intent intent = new Intent(Intent.ACTION_VIEW);		
		try {
			// With no website stored, the empty string is parsed; if no activity handles the URL
			// the exception is dropped and nothing opens.
			intent.setData(Uri.parse(preference.getString(Constantes.PREF_NAME_WEBSITE)));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			
		}
	}

	/**
	 * Open the application page on google play
	 */
	public void getRateIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		String packageName =  preference.getString(Constantes.PREF_NAME_PACKAGENAME);
		try {
			// The market scheme opens the store app; when no activity handles it, the web store
			// page is tried.
			intent.setData(Uri.parse("market://details?id=" + packageName));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {

			// This second start is outside the try, so a failure here reaches the caller.
			intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
			context.startActivity(intent);
		}
	}
	
	
	/**
	 * Open an app on googl play
	 */
	public void getInstallAppIntent(String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		try {
			// Same two-step launch as getRateIntent, but for the given package instead of the
			// stored one.
			intent.setData(Uri.parse("market://details?id=" + packageName));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {

			intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
			context.startActivity(intent);
		}
	}

	/**
	 * Open the facebook page
	 */
	public void getFacebookIntent() {
		ApiManagerSingleton.getInstance(context).sendAnalytics("getFacebookIntent");
		String facebookId = preference.getString(Constantes.PREF_NAME_FACEBOOK);
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			// An installed but disabled Facebook app falls back to the web page.
			if (info.applicationInfo.enabled == true) { 
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"+facebookId)));
			}else {  
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"+facebookId)));
			}  

		} catch (PackageManager.NameNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/"+facebookId )));  
		}  
	}
	
	
	/**
	 * Open more app page depending on company on google play
	 */
	public void getMoreIntent() {
		ApiManagerSingleton.getInstance(context).sendAnalytics("getMoreIntent");
		Intent intent = new Intent(Intent.ACTION_VIEW);

		String playUser =  preference.getString(Constantes.PREF_NAME_PLAY_USER);
		try {
			// The store app gets a search on the stored user, while the web fallback opens the
			// developer page for the same value.
			intent.setData(Uri.parse("market://search?q=" + playUser));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {

			intent.setData(Uri.parse("http://play.google.com/store/apps/developer?id=" + playUser));
			context.startActivity(intent);
		}
	}
	
	/**
	 * Display a list with sharing options
	 * @param textToShareMsg
	 */
	public void getShareIntent(String textToShareMsg) {
		gTextToShare = textToShareMsg;
		// The order of these labels fixes the positions checked in the click listener below.
		CharSequence[] options = { context.getResources().getString(R.string.share_on_facebook), context.getResources().getString(R.string.share_with_apps), context.getResources().getString(R.string.share_copy_clipboard)};
	
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.share_on_options));
		builder.setItems(options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {
				// The positions follow the order of options: 0 is Facebook, 1 is the
				// share chooser and 2 is the clipboard.
				if (pos == 0)
				{
					new FacebookManager(context, preference, gTextToShare).facebook();
				}else if (pos == 1) {
					getShareSend(gTextToShare);
				}
				else if (pos == 2) {
					// Uses the older android.text.ClipboardManager, whose setText takes plain
					// text.
					ClipboardManager clipboard = (ClipboardManager)context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(gTextToShare);
					Toast.makeText(context,context.getResources().getString(R.string.share_copy_clipboard_alert), Toast.LENGTH_LONG).show();
				}
	
			}
		});
		builder.create().show();
	}

	public void getShareSend(String textToShareMsg) {
		// Every direct share through the chooser is recorded with the event name "getShareIntent".
		ApiManagerSingleton.getInstance(context).sendAnalytics("getShareIntent");
		
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToShareMsg);
		context.startActivity(Intent.createChooser(sharingIntent,context.getResources().getString(R.string.share_via)));		
	}
	
	/**
	 * Show a dialog to ask user to update the app
	 */
	
	public void newVersion(String newVersion, String currentVersion){
		Constantes.log("New version : "+newVersion+ " current version : "+currentVersion);
		
		// Compares the versions number by number, so "1.10" counts as higher than "1.9" and
		// "1.2.1" as higher than "1.2".
		String[] newParts = newVersion.split("\\.");
		// Each dot-separated part must be a decimal integer, or Integer.parseInt throws
		// NumberFormatException.
		String[] currentParts = currentVersion.split("\\.");
		int compare = 0;
		// The loop stops at the first part that differs; equal versions such as "2.0" and "2"
		// leave compare at 0, so no dialog shows.
		for (int i = 0; compare == 0 && i < Math.max(newParts.length, currentParts.length); i++) {
			compare = Integer.compare(i < newParts.length ? Integer.parseInt(newParts[i]) : 0,
					i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0);
		}
		if(compare > 0){
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			
			alert.setTitle(context.getResources().getString(R.string.new_version_dialog_title)+" : "+newVersion);
			alert.setMessage(context.getResources().getString(R.string.new_version_dialog_message));
	
			alert.setPositiveButton(context.getResources().getString(R.string.rate_dialog_yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Accepting the update opens the store page of the stored package
							// name.
							getRateIntent();			}
					});
	
	
			alert.setNegativeButton(context.getResources().getString(R.string.rate_dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});
	
			alert.show();
		}
	}
	
	/**
	 * Update the installed list
	 * Show a dialog to ask user to install
	 */
	public void newAppToInstall(){
		final Context vContext = this.context;
		Constantes.log("checking gor new app");
		// May be null, in which case the check below shows nothing.
		final Application application = ApiManagerSingleton.getInstance(vContext).getRandomApplication();
		Set<Integer> list = ApiManagerSingleton.getInstance(vContext).getPreference().getListOfElement("PREF_LIST_INSTALLED_APP");
		// The long id is cast to int to match the int set; an app whose id is in the dismissed
		// list is not offered again.
		if(null != application && !list.contains((int)application.getId())){
			Constantes.log("Application exist, trying to show it");
			AlertDialog.Builder alert = new AlertDialog.Builder(vContext);
			
			// Needs an Activity context for the inflater; any other context makes this cast throw
			// ClassCastException.
			LayoutInflater inflater = ((Activity) vContext).getLayoutInflater();
			View customView = inflater.inflate(R.layout.dialog_install_app, null);
			alert.setView(customView);
			
			TextView tvTitle = (TextView) customView.findViewById(R.id.tvTitleInstallApp);
			TextView tvDescription = (TextView) customView.findViewById(R.id.tvDescriptionInstallApp);
			ImageView ivInstallApp = (ImageView) customView.findViewById(R.id.ivInstallApp);
			
			tvTitle.setText(application.getName());
			tvTitle.setSingleLine();
			tvDescription.setText(application.getDescription());
			
			getImage(application.getImage(), ivInstallApp);
			
			alert.setTitle(vContext.getResources().getString(R.string.new_app_to_install_title));
	
			alert.setPositiveButton(vContext.getResources().getString(R.string.rate_dialog_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// A link that is null, empty or the text "null" falls back to the
							// store page for the app's package name.
							if(null == application.getLink_store() || application.getLink_store().equals("") || application.getLink_store().equals("null")){
								getInstallAppIntent(application.getPackagename());
							}else{
								Constantes.log("Application link store : "+application.getLink_store());
								context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(application.getLink_store())));
							}
						}
					});
	
			alert.setNeutralButton(vContext.getResources().getString(R.string.rate_dialog_itsok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Only this "it's ok" button adds the id to the dismissed list, so OK
							// and cancel leave the app eligible to be offered again.
							ApiManagerSingleton.getInstance(vContext).getPreference().addElementToList("PREF_LIST_INSTALLED_APP", (int) application.getId());
							dialog.cancel();
						}
					});
	
			alert.setNegativeButton(vContext.getResources().getString(R.string.rate_dialog_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});
	
			alert.show();
		}
	}
	
	
	/**
	 * Show notification to the user
	 */
	public void message_to_app(){
		final Context vContext = this.context;
		Constantes.log("checking for message");
		final Message message = ApiManagerSingleton.getInstance(vContext).getNotificationToShow();
		// Shows nothing when no message is returned or its id is already in the read list.
		if(null != message && !ApiManagerSingleton.getInstance(vContext).getPreference().getListOfElement("PREF_LIST_MESSAGE_READED").contains((int)message.getId())){
			Constantes.log("message exist, trying to show it");
			AlertDialog.Builder alert = new AlertDialog.Builder(vContext);
			
			LayoutInflater inflater = ((Activity) vContext).getLayoutInflater();
			View customView = inflater.inflate(R.layout.dialog_install_app, null);
			alert.setView(customView);
			
			TextView tvTitle = (TextView) customView.findViewById(R.id.tvTitleInstallApp);
			TextView tvDescription = (TextView) customView.findViewById(R.id.tvDescriptionInstallApp);
			ImageView ivInstallApp = (ImageView) customView.findViewById(R.id.ivInstallApp);
			// The shared layout's image is hidden because messages carry no picture.
			ivInstallApp.setVisibility(View.GONE);
			
			tvTitle.setText(message.getTitle());
			tvTitle.setSingleLine();
			tvDescription.setText(message.getBody());
			
			
			alert.setTitle(message.getTitle());
	         
			// If link, show button cancel and OK else just show button OK.
			alert.setPositiveButton(vContext.getResources().getString(R.string.rate_dialog_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// The message is marked read before any link opens, so it is not shown
							// again whichever way OK goes on.
							ApiManagerSingleton.getInstance(vContext).getPreference().addElementToList("PREF_LIST_MESSAGE_READED", (int) message.getId());
							if(null != message.getLink() && !message.getLink().equals("") && !message.getLink().equals("null")){
							    Constantes.log("Application link store : "+message.getLink());
							    context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(message.getLink())));
							}else{
								dialog.cancel();
							}
						}
					});
	         
			// Without a link only OK is offered, and OK is the only button that marks the message
			// read.
			if(null != message.getLink() && !message.getLink().equals("") && !message.getLink().equals("null")){
				  alert.setNegativeButton(vContext.getResources().getString(R.string.rate_dialog_cancel),
					 new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});
			}
	
			alert.show();
		}
	}
	
	
	private void getImage(String url, ImageView imageNetwork){
		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		 Cache cache = AppController.getInstance().getRequestQueue().getCache();
		 // The Volley cache is looked up with the URL as key, so an image fetched earlier shows at
		 // once without a request.
		 Cache.Entry entry = cache.get(url);
		 if(entry != null){
		     // The cached raw bytes are decoded straight into a bitmap.
		     imageNetwork.setImageBitmap(BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length));
		 }
		 else {
		      
		     // Cached response doesn't exists. Make network call here
			 imageLoader.get(url, ImageLoader.getImageListener(imageNetwork, R.drawable.ico_loading, R.drawable.ico_error));
		 }
	}
	

}
