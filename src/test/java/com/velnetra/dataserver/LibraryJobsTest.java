/*
 * Tests of the dataserver library as the app uses it, against the same API server. They cover the
 * apps and news lists, the message form, and the credit and how-to screens with their analytics
 * hits. They also cover the share, rate, new-version, new-app and server-message dialogs, the ads,
 * the app record and preference storage, and the body markup formatter. Most dialog checks start
 * from a CategoryActivity, reach the library through ApiManagerSingleton, and read results from
 * ShadowAlertDialog, ShadowToast or the next started Intent. Tests that change server.data() or
 * stop the server restore it in finally blocks.
 */
package com.velnetra.dataserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.mellato.team.recette.cheveux.AppHarness;
import com.mellato.team.recette.cheveux.activities.CategoryActivity;
import com.mellato.team.recette.cheveux.commun.Config;
import com.velnetra.dataserver.activities.AppsActivity;
import com.velnetra.dataserver.activities.CreditActivity;
import com.velnetra.dataserver.activities.HowtoActivity;
import com.velnetra.dataserver.activities.MessageActivity;
import com.velnetra.dataserver.activities.NewsActivity;
import com.velnetra.dataserver.activities.NewsDetailActivity;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Constantes;
import com.velnetra.dataserver.api.DataGetter;
import com.velnetra.dataserver.api.Preference;
import com.velnetra.dataserver.api.ShareIntent;
import com.velnetra.dataserver.facebook.Utility;
import com.velnetra.dataserver.models.Application;
import com.velnetra.dataserver.text.TextFormatter;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LibraryJobsTest extends AppHarness {

	private static CategoryActivity anyScreen() {
		CategoryActivity screen = start(CategoryActivity.class, new Intent());
		// The category screen may show dialogs of its own at start. Resetting the record means
		// getLatestAlertDialog returns only the dialogs the test triggers.
		ShadowAlertDialog.reset();
		return screen;
	}

	private static ShareIntent share(CategoryActivity screen) {
		return ApiManagerSingleton.getInstance(screen).getShareIntent();
	}

	private static String dialogText(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles after the click, so any work the button posted runs before the test checks.
		idle();
	}

	@Test
	public void appsListOpensStoreLinkOrInstallIntent() {
		AppsActivity apps = start(AppsActivity.class, new Intent());
		ListView list = (ListView) apps.findViewById(R.id.listApps);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Recette visage", ((TextView) row.findViewById(R.id.tvTitleApp)).getText().toString());
		Calendar updated = Calendar.getInstance();
		updated.setTime(((Application) list.getItemAtPosition(0)).getUpdated());
		// The updated time keeps its hour of 12 after parsing.
		assertEquals(12, updated.get(Calendar.HOUR_OF_DAY));
		list.performItemClick(null, 0, 0);
		// The first app opens a store web page and the second a market install link.
		assertEquals("http://play.google.com/store/apps/details?id=com.example.recette.visage", nextStarted(apps).getDataString());
		list.performItemClick(null, 1, 1);
		assertEquals("market://details?id=com.example.recette.ongles", nextStarted(apps).getDataString());
	}

	@Test
	public void serverDownListsShowTheirEmptyText() throws Exception {
		int port = server.port();
		server.stop();
		try {
			// Both list screens must show the same empty text when their load fails.
			for (Class<? extends android.app.Activity> screen : new Class[] { AppsActivity.class, NewsActivity.class }) {
				android.app.Activity activity = start(screen, new Intent());
				View list = activity.findViewById(screen == AppsActivity.class ? R.id.listApps : R.id.listNews);
				TextView empty = (TextView) ((ListView) list).getEmptyView();
				assertTrue(empty.isShown());
				assertEquals("Aucun élément pour le moment.", empty.getText().toString());
			}
			// A request with the server down gives an empty JSONObject rather than an exception.
			assertEquals(0, ApiManagerSingleton.getInstance().getDataForUri("cats/54254").length());
		} finally {
			server.start(port);
		}
	}

	@Test
	public void badAnswersGiveAnEmptyObject() {
		// An image answer and an unknown path both give an empty object. cats/1 answers with
		// status false, which replaces the default of true.
		assertEquals(0, ApiManagerSingleton.getInstance().getDataForUri("images/pub.png").length());
		assertEquals(0, ApiManagerSingleton.getInstance().getDataForUri("nothing/here").length());
		assertFalse(ApiManagerSingleton.getInstance().getDataForUri("cats/1").optBoolean("status", true));
	}

	@Test
	public void newsListOpensDetailWithAdsAndMarksItRead() throws Exception {
		JSONObject second = server.data().getJSONArray("news").getJSONObject(1);
		String secondTitle = second.getString("title");
		// The second news title becomes C so the icon text of that row can be checked. The title
		// is restored once the list has loaded.
		second.put("title", "C");
		ActivityController<NewsActivity> controller;
		try {
			controller = Robolectric.buildActivity(NewsActivity.class, new Intent()).setup();
			idle();
		} finally {
			second.put("title", secondTitle);
		}
		NewsActivity news = controller.get();
		ListView list = (ListView) news.findViewById(R.id.listNews);
		assertEquals(2, list.getCount());
		assertEquals("C", ((TextView) list.getChildAt(1).findViewById(R.id.tvImageNewIcon)).getText().toString());
		TextView title = (TextView) list.getChildAt(0).findViewById(R.id.tvTitle);
		// Unread news titles are drawn in bold.
		assertEquals(Typeface.BOLD, title.getTypeface().getStyle());

		list.performItemClick(null, 0, 0);
		// The list goes through stop, then restart and resume below, as it would when returning
		// from the detail.
		controller.pause().stop();
		NewsDetailActivity detail = start(NewsDetailActivity.class, nextStarted(news));
		LinearLayout body = (LinearLayout) detail.findViewById(R.id.llTextDetailBody);
		// The detail body has four views, text first, with a LinearLayout as the second.
		assertEquals(4, body.getChildCount());
		assertEquals("Trois nouvelles recettes de masques.", ((TextView) body.getChildAt(0)).getText().toString());
		assertTrue(body.getChildAt(1) instanceof LinearLayout);

		controller.restart().resume();
		idle();
		title = (TextView) list.getChildAt(0).findViewById(R.id.tvTitle);
		// After the detail was opened, the first title is no longer bold.
		assertTrue(title.getTypeface() == null || title.getTypeface().getStyle() != Typeface.BOLD);
	}

	@Test
	public void messageFormNamesTheFaultyFieldThenSends() {
		MessageActivity screen = start(MessageActivity.class, new Intent());
		int[] fields = { R.id.etMessageName, R.id.etMessageEmail, R.id.etMessageSubject, R.id.etMessageBody };
		String[] values = { "Claire", "claire@example.org", "Recette", "Merci pour les masques" };
		String[] named = { "Nom", "E-mail", "Sujet", "Message" };
		Button send = (Button) screen.findViewById(R.id.btnMessageSend);
		for (int i = 0; i < fields.length; i++) {
			// Each press names, after " : ", the first field still empty. Fields are filled in
			// order, so the named field moves along the list.
			send.performClick();
			assertTrue(dialogText(ShadowAlertDialog.getLatestAlertDialog()).endsWith(" : " + named[i]));
			if (i == 1) {
				((EditText) screen.findViewById(fields[i])).setText("claire.example.org");
				send.performClick();
				assertTrue(dialogText(ShadowAlertDialog.getLatestAlertDialog()).endsWith(" : E-mail"));
			}
			((EditText) screen.findViewById(fields[i])).setText(values[i]);
		}
		// server.messages() holds every message received, and the body must arrive unchanged.
		int before = server.messages().size();
		send.performClick();
		idle();
		assertEquals("Message envoyé, merci !", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, server.messages().size());
		assertEquals("Merci pour les masques", server.messages().get(before).optString("body"));

		// Clear empties all four fields.
		screen.findViewById(R.id.btnMessageClear).performClick();
		for (int field : fields) {
			assertEquals("", ((EditText) screen.findViewById(field)).getText().toString());
		}
	}

	@Test
	public void creditAndHowtoShowTheirTextAdsAndAnalytics() {
		LinearLayout credit = (LinearLayout) start(CreditActivity.class, new Intent()).findViewById(R.id.llCredit);
		assertEquals(3, credit.getChildCount());
		assertTrue(((TextView) credit.getChildAt(1)).getText().toString().startsWith("Recette cheveux"));
		// The same list is read again after later screens start, so it is expected to grow with
		// each new hit. The &cd key holds the screen name of a hit.
		List<Map<String, String>> hits = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getHits();
		assertEquals("CreditActivity", hits.get(hits.size() - 1).get("&cd"));
		LinearLayout howto = (LinearLayout) start(HowtoActivity.class, new Intent()).findViewById(R.id.llHowto);
		assertEquals(2, howto.getChildCount());
		assertEquals("HowToActivity", hits.get(hits.size() - 1).get("&cd"));
		start(NewsActivity.class, new Intent());
		// The news list reports /showNewsList rather than its class name.
		assertEquals("/showNewsList", hits.get(hits.size() - 1).get("&cd"));
	}

	@Test
	public void shareDialogPostsOnFacebookSharesAndCopies() {
		CategoryActivity screen = anyScreen();
		// Each share opens a three-item dialog: item 0 posts to the wall, item 1 starts a chooser,
		// and item 2 copies to the clipboard.
		share(screen).getShareIntent("Un masque à l'avocat");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals("Posted Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(Utility.mFacebook.getWallPosts().contains("Un masque à l'avocat"));
		share(screen).getShareIntent("Deuxième texte");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		// A relaunch makes a new Facebook with no session: the next share logs in again and
		// posts only its own text.
		Config.getConfig(RuntimeEnvironment.getApplication());
		ShadowToast.reset();
		share(screen).getShareIntent("Après relance");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		// After the relaunch there is exactly one toast, and the wall holds only the new text.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(Arrays.asList("Après relance"), Utility.mFacebook.getWallPosts());

		share(screen).getShareIntent("Texte partagé");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent chooser = nextStarted(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Texte partagé", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		share(screen).getShareIntent("Texte copié");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Texte copié", clipboard.getText().toString());

		// shareImage writes the drawable to a png file and shares it. The stream URI must point at
		// a file that is not empty.
		assertTrue(share(screen).shareImage("recette", com.mellato.team.recette.cheveux.R.drawable.icon_article, "png", "Regarde"));
		Intent image = (Intent) nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", image.getType());
		File png = new File(((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(png.length() > 0);
	}

	@Test
	public void rateOptionEveryThirdLaunchAndItsButtons() {
		CategoryActivity screen = anyScreen();
		Preference preference = ApiManagerSingleton.getInstance().getPreference();
		// Starting from a count of 2, the first call shows no prompt and the second does. After
		// Rate, the stored count reads 4.
		preference.saveInt(Constantes.RATE_NUMBER_VIEW_TIME, 2);
		share(screen).showRateOption();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		share(screen).showRateOption();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.example.recette.cheveux", nextStarted(screen).getDataString());
		assertEquals(4, preference.getInt(Constantes.RATE_NUMBER_VIEW_TIME));

		preference.saveInt(Constantes.RATE_NUMBER_VIEW_TIME, 6);
		share(screen).showRateOption();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		// Neutral stores ALREADY_RATED. From then on no prompt appears, even at count 9.
		assertTrue(preference.getBoolean(Constantes.ALREADY_RATED, false));
		ShadowAlertDialog.reset();
		preference.saveInt(Constantes.RATE_NUMBER_VIEW_TIME, 9);
		share(screen).showRateOption();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		share(screen).getNewsIntent();
		assertEquals("http://www.sample-site.example", nextStarted(screen).getDataString());
		share(screen).getInstallAppIntent("com.example.autre");
		assertEquals("market://details?id=com.example.autre", nextStarted(screen).getDataString());
	}

	@Test
	public void newVersionNewAppAndServerMessageDialogs() throws Exception {
		CategoryActivity screen = anyScreen();
		// Versions compare by number for each dot-separated part, not as text. Passing 1.9 then
		// 1.10 shows nothing, while 1.10.1 then 1.9 shows the dialog. As text, 1.10.1 would sort
		// before 1.9.
		share(screen).newVersion("1.9", "1.10");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		share(screen).newVersion("1.10.1", "1.9");
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.example.recette.cheveux", nextStarted(screen).getDataString());

		JSONArray applications = server.data().getJSONArray("applications");
		// Only the first and third apps stay on the server, so getListsApplication stores those
		// two. The offer then names Recette ongles.
		server.data().put("applications", new JSONArray().put(applications.get(0)).put(applications.get(2)));
		try {
			ApiManagerSingleton.getInstance(screen).getListsApplication();
		} finally {
			server.data().put("applications", applications);
		}
		ShadowAlertDialog.reset();
		share(screen).newAppToInstall();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Recette ongles", ((TextView) offer.findViewById(R.id.tvTitleInstallApp)).getText().toString());
		click(offer, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.example.recette.ongles", nextStarted(screen).getDataString());
		// After Neutral, the next call offers no app.
		click(offer, AlertDialog.BUTTON_NEUTRAL);
		ShadowAlertDialog.reset();
		share(screen).newAppToInstall();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		JSONArray notifications = server.data().getJSONArray("notifications");
		// A copy of the notifications gets one added entry. Each call to message_to_app shows one
		// notification: first the existing one, then the added one, then none.
		server.data().put("notifications", new JSONArray(notifications.toString()).put(new JSONObject()
				.put("id", 802).put("app_id", 54254).put("title", "Astuce").put("body", "Rincez à l'eau froide.").put("image", "").put("link", "")));
		try {
			share(screen).message_to_app();
			AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("De nouvelles recettes sont disponibles.",
					((TextView) message.findViewById(R.id.tvDescriptionInstallApp)).getText().toString());
			assertEquals("OK", message.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			click(message, AlertDialog.BUTTON_POSITIVE);
			assertEquals("http://www.sample-site.example/nouveautes", nextStarted(screen).getDataString());
			share(screen).message_to_app();
			message = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Rincez à l'eau froide.", ((TextView) message.findViewById(R.id.tvDescriptionInstallApp)).getText().toString());
			click(message, AlertDialog.BUTTON_POSITIVE);
			ShadowAlertDialog.reset();
			share(screen).message_to_app();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			server.data().put("notifications", notifications);
		}
	}

	@Test
	public void adsShowBannerAndHouseAdOrNothingWhenOff() {
		CategoryActivity screen = anyScreen();
		ApiManagerSingleton api = ApiManagerSingleton.getInstance(screen);
		assertTrue(api.getAdmobBanner() instanceof AdView);
		LinearLayout houseAd = (LinearLayout) api.getMyAdsView();
		// Idling lets the house ad fill in its text and click target.
		idle();
		assertEquals("Découvrez Recette visage", ((TextView) houseAd.getChildAt(1)).getText().toString());
		houseAd.performClick();
		assertEquals("http://play.google.com/store/apps/details?id=com.example.recette.visage", nextStarted(screen).getDataString());

		// With PREF_NAME_USER_ADS set to 0, each ad getter returns a bare View with nothing in it.
		api.getPreference().saveInt(Constantes.PREF_NAME_USER_ADS, 0);
		for (View ad : new View[] { api.getAdmobBanner(), api.getMyAdsView(), api.getRandomAdsForAllApi() }) {
			assertEquals(View.class, ad.getClass());
		}
	}

	@Test
	public void appRecordFromTheServerFillsThePreferences() {
		DataGetter getter = new DataGetter(RuntimeEnvironment.getApplication());
		Preference preference = ApiManagerSingleton.getInstance().getPreference();
		// getDataApp fetches the app record by id, and an unknown id gives null.
		preference.addApplicationToPreference(getter.getDataApp("imei", 54254L));
		assertEquals("recettecheveux", preference.getApplication().getFacebook());
		assertEquals(7L, preference.getApplication().getUser_id());
		assertTrue(preference.getApplication().isAdsActivated());
		assertNull(getter.getDataApp("imei", 1L));
	}

	@Test
	public void preferenceListsAddRemoveAndTellMembership() {
		Preference preference = ApiManagerSingleton.getInstance().getPreference();
		preference.addElementToList("PREF_LIST_FAVORITE_NAME", 4);
		preference.addElementToList("PREF_LIST_FAVORITE_NAME", 9);
		// Adding 4 a second time keeps a single copy, so the list holds two entries.
		preference.addElementToList("PREF_LIST_FAVORITE_NAME", 4);
		assertEquals(2, preference.getListOfElement("PREF_LIST_FAVORITE_NAME").size());
		preference.removeElementFromList("PREF_LIST_FAVORITE_NAME", 4);
		preference.removeElementFromList("PREF_LIST_FAVORITE_NAME", 9);
		assertTrue(preference.getListOfElement("PREF_LIST_FAVORITE_NAME").isEmpty());

		preference.makeArticleRead(501L);
		assertTrue(preference.isArticleReaded(501L));
		preference.makeArticleUnread(501L);
		assertFalse(preference.isArticleReaded(501L));
	}

	@Test
	public void textFormatterRendersMarkupAndSkipsMalformedElements() {
		CategoryActivity screen = anyScreen();
		// In the markup, @@@ separates elements and ### separates their fields. A LIST item
		// becomes a bullet line, an IMAGE takes a URL, a WxH size and a caption, and a LINK takes
		// a label and an address. Of the seven elements, the image sized x, the image sized grande
		// and the link with no address are dropped. That leaves four views: text, list, image and
		// link.
		String body = "Du <b>texte</b>@@@LIST###miel###avocat@@@IMAGE###" + server.url() + "images/masque.png###200x120###Masque"
				+ "@@@LINK###Le site###http://www.sample-site.example@@@IMAGE###sans taille###x@@@LINK###sans adresse"
				+ "@@@IMAGE###" + server.url() + "images/masque.png###grande###Masque";
		LinearLayout layout = new TextFormatter(screen, 18, Color.BLACK).formatBody(body);
		assertEquals(4, layout.getChildCount());
		assertEquals("Du texte", ((TextView) layout.getChildAt(0)).getText().toString());
		assertEquals("• miel\n• avocat\n", ((TextView) layout.getChildAt(1)).getText().toString());
		// The image's first child takes a width of 200 from 200x120.
		assertEquals(200, ((LinearLayout) layout.getChildAt(2)).getChildAt(0).getLayoutParams().width);
		layout.getChildAt(3).performClick();
		assertEquals("http://www.sample-site.example", nextStarted(screen).getDataString());
		// With no app to open it, a link click starts nothing and does not crash.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		layout.getChildAt(3).performClick();
		assertNull(nextStarted(screen));
	}
}
