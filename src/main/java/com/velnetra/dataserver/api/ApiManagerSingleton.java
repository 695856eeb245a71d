package com.velnetra.dataserver.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velnetra.dataserver.R;
import com.velnetra.dataserver.facebook.Facebook;
import com.velnetra.dataserver.facebook.Utility;
import com.velnetra.dataserver.models.Ad;
import com.velnetra.dataserver.models.Application;
import com.velnetra.dataserver.models.Message;
import com.velnetra.dataserver.models.New;
import com.velnetra.dataserver.trackers.Analytics;
import com.velnetra.dataserver.volley.AppController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONObject;

/**
 * Point d'entree de la librairie : garde la configuration de l'application dans ses preferences
 * et donne acces aux donnees du serveur, au partage, aux publicites et aux statistiques.
 * createInstance doit etre appele avant tout getInstance.
 */
public class ApiManagerSingleton {

	private static ApiManagerSingleton instance;

	// Contexte courant (dialogues, startActivity)
	private Context context;
	private Preference preference;
	private DataGetter dataGetter;
	private Analytics analytics;

	/**
	 * Config values are saved by type. Longs, ints and strings are kept; values of any other type
	 * are not saved. PREF_APP_ID must be a Long for the cast.
	 */
	private ApiManagerSingleton(Context context, Map<String, Object> config) {
		this.context = context;
		this.preference = new Preference(context.getApplicationContext(), (Long) config.get(Constantes.PREF_APP_ID));
		for (Map.Entry<String, Object> entry : config.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Long) {
				preference.saveLong(entry.getKey(), (Long) value);
			} else if (value instanceof Integer) {
				preference.saveInt(entry.getKey(), (Integer) value);
			} else if (value instanceof String) {
				preference.saveString(entry.getKey(), (String) value);
			}
		}
		// Preference and DataGetter get the application context, which outlives any one screen.
		this.dataGetter = new DataGetter(context.getApplicationContext());
		this.analytics = new Analytics(context, preference.getString(Constantes.TRACKER_ID));
		Utility.mFacebook = new Facebook(preference.getString(Constantes.PREF_NAME_FACEBOOK));
	}

	public static void createInstance(Context context, Map<String, Object> config) {
		// Each call replaces the instance and saves the config again.
		instance = new ApiManagerSingleton(context, config);
	}

	public static ApiManagerSingleton getInstance(Context context) {
		// The stored context is replaced by the latest caller's. Dialogs, share intents and ad
		// views use it.
		instance.context = context;
		return instance;
	}

	/**
	 * This gives null before createInstance; OnAlarmReceiver relies on that check.
	 */
	public static ApiManagerSingleton getInstance() {
		return instance;
	}

	public Preference getPreference() {
		return preference;
	}

	public void sendAnalytics(String screenName) {
		analytics.send(screenName);
	}

	public JSONObject getDataForUri(String uri) {
		return dataGetter.getDataForUri(uri);
	}

	public List<Application> getListsApplication() {
		return dataGetter.getListsApplication(preference.getLong(Constantes.PREF_APP_ID),
				preference.getString(Constantes.PREF_APP_PLATFORM), preference.getString(Constantes.PREF_APP_LANG));
	}

	public List<New> getNews() {
		return dataGetter.getDataNews(preference.getString(Constantes.PREF_APP_LANG));
	}

	public ShareIntent getShareIntent() {
		// A new ShareIntent is built on each call, bound to the current context.
		return new ShareIntent(context, preference);
	}

	/**
	 * Une application tiree au hasard parmi celles gardees en base, null s'il n'y en a aucune.
	 */
	public Application getRandomApplication() {
		DbApplicationAdapter db = new DbApplicationAdapter(context);
		db.openToRead();
		List<Application> apps = db.getListApps();
		db.close();
		if (apps == null) {
			return null;
		}
		return apps.get(new Random().nextInt(apps.size()));
	}

	/**
	 * La premiere notification du serveur pour cette application qui n'est pas encore lue, null
	 * s'il n'y en a aucune.
	 */
	public Message getNotificationToShow() {
		// Read message ids are stored as ints. The first unread message in server order is
		// returned.
		Set<Integer> read = preference.getListOfElement("PREF_LIST_MESSAGE_READED");
		for (Message message : dataGetter.getDataNotifications(preference.getLong(Constantes.PREF_APP_ID))) {
			if (!read.contains((int) message.getId())) {
				return message;
			}
		}
		return null;
	}

	/**
	 * Envoie le message a l'API hors du thread principal puis affiche le resultat.
	 */
	public void sendMessage(final Message message) {
		// The context is captured now, because getInstance(Context) may replace the field before
		// the task ends.
		final Context vContext = context;
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(Constantes.URL_API_WEB_API + "message/"
							+ preference.getLong(Constantes.PREF_APP_ID)).openConnection();
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					// The body is form-encoded. Each value is URL-encoded, so "&" or "=" in the
					// text cannot split the fields.
					String body = "name=" + URLEncoder.encode(message.getName(), "UTF-8")
							+ "&email=" + URLEncoder.encode(message.getEmail(), "UTF-8")
							+ "&subject=" + URLEncoder.encode(message.getSubject(), "UTF-8")
							+ "&body=" + URLEncoder.encode(message.getMessage(), "UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					// The \A delimiter reads the whole reply as one token. An empty reply is
					// parsed as "{}".
					Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
					// optBoolean gives false when "status" is missing, so such a reply counts as
					// not sent.
					boolean status = new JSONObject(scanner.hasNext() ? scanner.next() : "{}").optBoolean("status");
					connection.disconnect();
					return status;
				} catch (Exception e) {
					Constantes.log("message not sent : " + e.getMessage());
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean sent) {
				Toast.makeText(vContext, vContext.getResources().getString(
						sent ? R.string.message_sent : R.string.message_not_sent), Toast.LENGTH_LONG).show();
			}
		}.execute();
	}

	private boolean adsActivated() {
		return preference.getApplication().isAdsActivated();
	}

	/**
	 * Banniere AdMob, ou une vue vide quand les publicites sont coupees.
	 */
	public View getAdmobBanner() {
		if (!adsActivated()) {
			return new View(context);
		}
		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(preference.getString(Constantes.PREF_NAME_ADMOB_AD_ID));
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}

	/**
	 * Publicite maison du serveur (image et titre, ouvre son lien), chargee hors du thread
	 * principal ; une vue vide quand les publicites sont coupees.
	 */
	public View getMyAdsView() {
		if (!adsActivated()) {
			return new View(context);
		}
		// The context is captured for the click and image load, which run after the field may have
		// changed.
		final Context vContext = context;
		final LinearLayout layout = new LinearLayout(vContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		final ImageView image = new ImageView(vContext);
		final TextView title = new TextView(vContext);
		// The image is 96 by 96 pixels.
		layout.addView(image, new LinearLayout.LayoutParams(96, 96));
		layout.addView(title);
		new AsyncTask<Void, Void, Ad>() {
			@Override
			protected Ad doInBackground(Void... params) {
				return dataGetter.getDataAds(Locale.getDefault().getCountry(), preference.getString(Constantes.PREF_APP_LANG));
			}

			@Override
			protected void onPostExecute(final Ad ad) {
				// With no ad, the layout stays blank and has no click.
				if (ad == null) {
					return;
				}
				title.setText(ad.getTitle());
				AppController.getInstance().getImageLoader().get(ad.getImage_link(),
						ImageLoader.getImageListener(image, R.drawable.ico_loading, R.drawable.ico_error));
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						vContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink())));
					}
				});
			}
		}.execute();
		return layout;
	}

	public View getRandomAdsForAllApi() {
		// Each kind of ad is chosen about half the time.
		return new Random().nextBoolean() ? getAdmobBanner() : getMyAdsView();
	}
}
