/*
 * End-to-end checks of the recipe app against the API server data. They cover sync from the splash
 * or the alarm, the category and article lists, and the article detail with read marks, neighbour
 * links, text size and favourites. They also cover the sliding main menu and the back-press rating
 * prompt. Screens are built with the harness's start and driven by clicks or real touch events,
 * and navigation is followed by reading the next started Intent. Several tests edit server.data()
 * or stop the server, and they restore it in finally blocks because the static server is shared by
 * every test.
 */
package com.mellato.team.recette.cheveux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mellato.team.recette.cheveux.activities.ArticleDetailActivity;
import com.mellato.team.recette.cheveux.activities.CategoryActivity;
import com.mellato.team.recette.cheveux.activities.ShowArticlesActivity;
import com.mellato.team.recette.cheveux.activities.SplashScreenActivity;
import com.mellato.team.recette.cheveux.commun.AppConstantes;
import com.mellato.team.recette.cheveux.dbs.Article;
import com.mellato.team.recette.cheveux.dbs.Category;
import com.mellato.team.recette.cheveux.dbs.DataAppManager;

import java.time.Duration;
import java.util.Calendar;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AppJobsTest extends AppHarness {

	/**
	 * Sleeps in real time between looper drains, for up to 80 rounds of 100 ms (about 8 s).
	 * Returns null if the splash never started a next screen.
	 */
	private static Intent waitForNextScreen(SplashScreenActivity splash) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 80 && next == null; i++) {
			Thread.sleep(100);
			idle();
			next = nextStarted(splash);
		}
		return next;
	}

	/**
	 * The id is put as a Long extra. articlesOf(0) with FAVORITES set opens the favourites list
	 * instead of a category.
	 */
	private static Intent articlesOf(long category) {
		return new Intent().putExtra("INTEGER_CATEGORY_VALUE", Long.valueOf(category));
	}

	private static Intent detailOf(long article) {
		return new Intent().putExtra("ARTICLE_DETAIL", article);
	}

	/**
	 * Real touch events on the window: down at the first x, a move to each next one, up at the
	 * last; a single x is a tap.
	 */
	private static void touch(Activity screen, float y, float... xs) {
		long down = SystemClock.uptimeMillis();
		// The loop runs xs.length + 1 times: index 0 is DOWN, the inner indexes are MOVEs, and the
		// last is UP at the final x, with events 20 ms apart. For example, xs = {20, 80, 140, 200}
		// gives DOWN at 20, MOVEs at 80, 140 and 200, then UP at 200. A single x gives DOWN then
		// UP at the same point.
		for (int i = 0; i <= xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i < xs.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, xs[Math.min(i, xs.length - 1)], y, 0);
			screen.dispatchTouchEvent(event);
			event.recycle();
		}
		// Idling one simulated second lets animations and posted click work finish before the
		// caller checks any state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void tap(Activity screen, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Targets the view's centre in window coordinates, so the event goes to whatever lies on
		// top at that point.
		touch(screen, at[1] + view.getHeight() / 2f, at[0] + view.getWidth() / 2f);
	}

	private static SlidingMenu slidingMenuOf(Activity screen) {
		// Relies on the menu being attached as the first child of the content frame.
		return (SlidingMenu) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static ListView articleList(ShowArticlesActivity screen) {
		return (ListView) screen.findViewById(R.id.lvShowArticleElement);
	}

	/**
	 * The splash starts the sync alarm; once it has filled the database, the three categories of
	 * the server are listed.
	 */
	@Test
	public void startSyncsThenListsCategories() throws Exception {
		// Unlike start, no idle runs here. The sync is triggered by sending the PendingIntent of
		// the alarm the splash scheduled.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		AlarmManager alarms = (AlarmManager) splash.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		idle();
		Intent next = waitForNextScreen(splash);
		assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
		ListView list = (ListView) start(CategoryActivity.class, next).findViewById(R.id.lvCategory);
		assertEquals(3, list.getCount());
		// The expected badges are SHA for Shampoings and, in the next test, OR for the two-letter
		// title Or.
		assertEquals("Shampoings", ((Category) list.getItemAtPosition(1)).getLabel());
		TextView badge = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvIconCat);
		assertEquals("SHA", badge.getText().toString());
	}

	@Test
	public void startWithOneCategoryOpensItsArticlesWithTheMenu() throws Exception {
		JSONArray categories = server.data().getJSONArray("categories");
		// Only the first category stays on the server for this sync. The full array is put back in
		// finally, so later tests see all three.
		server.data().put("categories", new JSONArray().put(categories.get(0)));
		try {
			syncFromServer();
		} finally {
			server.data().put("categories", categories);
		}
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = waitForNextScreen(splash);
		// With a single category the splash goes straight to that category's articles. The main
		// menu is then shown and holds 13 entries.
		assertEquals(ShowArticlesActivity.class.getName(), next.getComponent().getClassName());
		ShowArticlesActivity screen = start(ShowArticlesActivity.class, next);
		assertEquals(3, articleList(screen).getCount());
		assertTrue(screen.findViewById(R.id.main_menu).isShown());
		assertEquals(13, ((ListView) screen.findViewById(android.R.id.list)).getCount());
	}

	@Test
	public void categoryTapListsItsArticlesOrTheEmptyText() throws Exception {
		org.json.JSONObject third = server.data().getJSONArray("categories").getJSONObject(2);
		String title = third.getString("title");
		// The title is restored right after the sync, because the database keeps its own synced
		// copy.
		third.put("title", "Or");
		try {
			syncFromServer();
		} finally {
			third.put("title", title);
		}
		CategoryActivity categories = start(CategoryActivity.class, new Intent());
		ListView list = (ListView) categories.findViewById(R.id.lvCategory);
		assertEquals("OR", ((TextView) list.getChildAt(2).findViewById(R.id.tvIconCat)).getText().toString());
		int[] at = new int[2];
		list.getLocationInWindow(at);
		// A left-to-right drag at the first row's height opens the menu. It must not count as a
		// row tap, so no activity may start.
		touch(categories, at[1] + 20, 20, 80, 140, 200);
		assertTrue(slidingMenuOf(categories).isMenuShowing());
		assertNull(nextStarted(categories));
		// Dragging right to left closes the menu before the real row tap below.
		touch(categories, at[1] + 20, 300, 240, 180, 120);
		assertFalse(slidingMenuOf(categories).isMenuShowing());
		tap(categories, list.getChildAt(0));
		ShowArticlesActivity masques = start(ShowArticlesActivity.class, nextStarted(categories));
		ListView articles = articleList(masques);
		assertEquals(3, articles.getCount());
		View row = articles.getAdapter().getView(0, null, articles);
		assertEquals("Masque avocat et miel", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tvDescription)).getText().toString().startsWith("Un masque nourrissant"));
		assertFalse(masques.findViewById(R.id.empty_list_item).isShown());

		// The renamed third category has no articles, so the empty-list view is shown instead of
		// rows.
		list.performItemClick(null, 2, 2);
		ShowArticlesActivity astuces = start(ShowArticlesActivity.class, nextStarted(categories));
		assertEquals(0, articleList(astuces).getCount());
		assertTrue(astuces.findViewById(R.id.empty_list_item).isShown());
		// Every screen opened above must have closed its database cursors.
		assertEquals(0, openCursors());
	}

	@Test
	public void articleDetailMarksReadAndLinksItsNeighbours() {
		syncFromServer();
		ShowArticlesActivity masques = start(ShowArticlesActivity.class, articlesOf(1));
		articleList(masques).performItemClick(null, 0, 0);
		Intent open = nextStarted(masques);
		// The first article of category 1 has id 11. Later checks show 11 has no previous
		// neighbour and 13 has no next one.
		assertEquals(11L, open.getLongExtra("ARTICLE_DETAIL", 0));
		ArticleDetailActivity first = start(ArticleDetailActivity.class, open);

		assertEquals("Masque avocat et miel", ((TextView) first.findViewById(R.id.tvTitleDetail)).getText().toString());
		// Opening the detail marks the article read in the database, not only on screen.
		assertTrue(new DataAppManager(first).getOneArticle(11).isRead());
		LinearLayout body = (LinearLayout) ((LinearLayout) first.findViewById(R.id.llBodyDetail)).getChildAt(0);
		assertEquals(5, body.getChildCount());
		View link = body.getChildAt(4);
		// The fifth body view is a link. It is scrolled into the window first, so the tap
		// coordinates fall on it.
		link.requestRectangleOnScreen(new Rect(0, 0, link.getWidth(), link.getHeight()), true);
		idle();
		tap(first, link);
		assertEquals("https://fr.wikipedia.org/wiki/Avocat_(fruit)", nextStarted(first).getDataString());
		assertEquals(View.GONE, first.findViewById(R.id.btnPrevious).getVisibility());
		first.findViewById(R.id.btnNext).performClick();
		Intent second = nextStarted(first);
		assertEquals(12L, second.getLongExtra("ARTICLE_DETAIL", 0));
		// Moving to a neighbour finishes the current detail instead of stacking screens.
		assertTrue(first.isFinishing());

		ArticleDetailActivity last = start(ArticleDetailActivity.class, detailOf(13));
		assertEquals(View.GONE, last.findViewById(R.id.btnNext).getVisibility());
		last.findViewById(R.id.btnPrevious).performClick();
		assertEquals(12L, nextStarted(last).getLongExtra("ARTICLE_DETAIL", 0));
		assertEquals(0, openCursors());
	}

	@Test
	public void textSizeStaysWithinItsBoundsAndIsKept() {
		syncFromServer();
		ArticleDetailActivity detail = start(ArticleDetailActivity.class, detailOf(11));
		// Twenty presses overshoot both ends, so the size must clamp at TEXT_DEFAULT_SIZE_MAX and
		// then at TEXT_DEFAULT_SIZE_MIN.
		for (int i = 0; i < 20; i++) {
			detail.findViewById(R.id.btnTextBigger).performClick();
		}
		assertEquals(AppConstantes.TEXT_DEFAULT_SIZE_MAX, firstBodyText(detail).getTextSize(), 0.01);
		for (int i = 0; i < 20; i++) {
			detail.findViewById(R.id.btnTextSmaller).performClick();
		}
		assertEquals(AppConstantes.TEXT_DEFAULT_SIZE_MIN, firstBodyText(detail).getTextSize(), 0.01);
		// A new detail screen opens at the last chosen size, so the setting persists across
		// screens.
		ArticleDetailActivity next = start(ArticleDetailActivity.class, detailOf(12));
		assertEquals(AppConstantes.TEXT_DEFAULT_SIZE_MIN, firstBodyText(next).getTextSize(), 0.01);
	}

	private static TextView firstBodyText(ArticleDetailActivity detail) {
		ViewGroup body = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.llBodyDetail)).getChildAt(0);
		return (TextView) body.getChildAt(0);
	}

	@Test
	public void favouritesToggleAndMyFavouritesList() {
		syncFromServer();
		ShowArticlesActivity masques = start(ShowArticlesActivity.class, articlesOf(1));
		ListView articles = articleList(masques);
		// A one-element array lets the anonymous observer count adapter change notifications. One
		// toggle must give exactly one refresh.
		int[] refreshes = { 0 };
		articles.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshes[0]++;
			}
		});
		// Clicks the star on a freshly built row for position 1, which is article 12. A row
		// rebuilt afterwards must show favori_on.
		articles.getAdapter().getView(1, null, articles).findViewById(R.id.btnListArticleFavori).performClick();
		assertEquals("Ajouté aux favoris", ShadowToast.getTextOfLatestToast());
		assertEquals(1, refreshes[0]);
		View row = articles.getAdapter().getView(1, null, articles);
		assertEquals(R.drawable.favori_on, shadowOf(row.findViewById(R.id.btnListArticleFavori).getBackground()).getCreatedFromResId());

		ShowArticlesActivity favourites = start(ShowArticlesActivity.class,
				articlesOf(0).putExtra("FAVORITES", true));
		assertEquals(1, articleList(favourites).getCount());
		assertEquals(12L, ((Article) articleList(favourites).getItemAtPosition(0)).getId());

		ArticleDetailActivity detail = start(ArticleDetailActivity.class, detailOf(12));
		// Toggling from the detail screen removes the favourite, so the favourites list opened
		// afterwards is empty.
		detail.findViewById(R.id.btnDetailFavori).performClick();
		assertEquals("Retiré des favoris", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.favori_off, shadowOf(detail.findViewById(R.id.btnDetailFavori).getBackground()).getCreatedFromResId());
		assertEquals(0, articleList(start(ShowArticlesActivity.class, articlesOf(0).putExtra("FAVORITES", true))).getCount());
		assertEquals(0, openCursors());
	}

	private static ListView menuOf(CategoryActivity screen) {
		return (ListView) screen.findViewById(android.R.id.list);
	}

	@Test
	public void mainMenuItemsStartTheirScreensAndIntents() {
		CategoryActivity screen = start(CategoryActivity.class, new Intent());
		ListView menu = menuOf(screen);
		// Expected target for each menu position: a class-name suffix for started activities, a
		// data-string suffix for URIs, or null for an entry that is not checked. nextStarted is
		// still called for null positions, so any Intent they start is taken off the queue and
		// cannot be read at the next position.
		String[] expected = { null, "ShowArticlesActivity", "AppsActivity", null, null, null,
				"market://details?id=com.example.recette.cheveux", "https://www.facebook.com/YOUR_FACEBOOK_APP_ID", null,
				"MessageActivity", null, "market://search?q=SAMPLEDEV", "NewsActivity" };
		for (int position = 0; position < expected.length; position++) {
			if (position == 4) {
				continue; // synchronize reloads the screen: see menuSynchronizeReloadsTheScreen
			}
			menu.performItemClick(null, position, position);
			idle();
			Intent started = nextStarted(screen);
			if (expected[position] == null) {
				continue;
			}
			// Activity targets are compared by short class name, and URI targets by data string.
			String target = started.getComponent() != null ? started.getComponent().getShortClassName() : started.getDataString();
			assertTrue(position + ": " + target, target.endsWith(expected[position]));
			if (position == 1) {
				assertTrue(started.getBooleanExtra("FAVORITES", false));
			}
		}
		menu.performItemClick(null, 8, 8);
		// Position 8 opens a dialog with three items rather than a screen.
		assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
	}

	@Test
	public void menuRowsKeepTheirTitlesWhenScrolled() {
		ListView menu = menuOf(start(CategoryActivity.class, new Intent()));
		// Laying the list out at 260 by 200 px keeps only a few rows alive. Eight scrolls of 45 px
		// then make the list reuse row views. After every scroll, each visible row must show
		// exactly one of the section header or the item title.
		menu.measure(View.MeasureSpec.makeMeasureSpec(260, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		menu.layout(0, 0, 260, 200);
		for (int step = 0; step < 8; step++) {
			menu.scrollListBy(45);
			for (int i = 0; i < menu.getChildCount(); i++) {
				View row = menu.getChildAt(i);
				boolean header = row.findViewById(R.id.tvMenuTitleCategoryDataserver).getVisibility() == View.VISIBLE;
				assertTrue(header != (row.findViewById(R.id.tvMenuItemTitleDataserver).getVisibility() == View.VISIBLE));
			}
		}
	}

	/**
	 * A first start with the server down shows the empty text; a fling on it opens the menu,
	 * whose "Synchroniser" fills the screen once the server is back.
	 */
	@Test
	public void menuSynchronizeReloadsTheScreen() throws Exception {
		int port = server.port();
		// The server is down for the screen's first load, then restarted on the same port in
		// finally so api.url still reaches it.
		server.stop();
		org.robolectric.android.controller.ActivityController<CategoryActivity> controller;
		try {
			controller = Robolectric.buildActivity(CategoryActivity.class, new Intent()).setup();
			idle();
		} finally {
			server.start(port);
		}
		assertEquals(0, ((ListView) controller.get().findViewById(R.id.lvCategory)).getCount());
		assertTrue(controller.get().findViewById(R.id.empty_list_item).isShown());
		touch(controller.get(), 300, 20, 80, 140, 200);
		assertTrue(slidingMenuOf(controller.get()).isMenuShowing());
		// Menu position 4 is Synchroniser. After the looper drains, the same activity lists three
		// categories.
		menuOf(controller.get()).performItemClick(null, 4, 4);
		idle();
		ListView reloaded = (ListView) controller.get().findViewById(R.id.lvCategory);
		assertEquals(3, reloaded.getCount());
	}

	@Test
	public void alarmSyncLinksNeighboursAndKeepsDataWhenTheServerIsDown() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent alarm = new Intent(app, com.mellato.team.recette.cheveux.receivers.OnAlarmReceiver.class);
		// An explicit broadcast to OnAlarmReceiver runs a sync the same way the alarm does.
		app.sendBroadcast(alarm);
		idle();
		DataAppManager data = new DataAppManager(app);
		assertEquals(5, data.getNumberOfArticlesInDb());
		assertEquals(3, data.getNumberOfCategoriesInDb());
		assertEquals(22L, data.getOneArticle(21).getNextId());
		// Article 21 is first in its chain, so its previous id is FIRST_LAST_ELEMENT and its next
		// id is 22.
		assertEquals(AppConstantes.FIRST_LAST_ELEMENT, data.getOneArticle(21).getPreviousId());

		int port = server.port();
		server.stop();
		try {
			// With the server down, a second sync must leave the five articles and three
			// categories in place rather than clearing them.
			app.sendBroadcast(alarm);
			idle();
			assertEquals(5, data.getNumberOfArticlesInDb());
			assertEquals(3, data.getNumberOfCategoriesInDb());
		} finally {
			server.start(port);
		}
	}

	@Test
	public void serverDatesKeepTheirHourAndABadOneKeepsTheArticle() throws Exception {
		org.json.JSONObject article = server.data().getJSONArray("articles").getJSONObject(0);
		org.json.JSONObject noon = server.data().getJSONArray("articles").getJSONObject(1);
		String date = article.getString("updated");
		String noonDate = noon.getString("updated");
		article.put("updated", "not a date");
		// One article gets an unparsable date and another a timestamp at 12:30. Both values are
		// restored after the sync.
		noon.put("updated", "2026-11-03 12:30:00");
		try {
			syncFromServer();
		} finally {
			article.put("updated", date);
			noon.put("updated", noonDate);
		}
		DataAppManager data = new DataAppManager(RuntimeEnvironment.getApplication());
		assertEquals(5, data.getNumberOfArticlesInDb());
		// The bad date does not drop article 11, and it still has an updated value.
		assertTrue(data.getOneArticle(11).getUpdated() != null);
		Calendar updated = Calendar.getInstance();
		updated.setTime(data.getOneArticle(12).getUpdated());
		// The hour read back must be 12, as it was sent.
		assertEquals(12, updated.get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void backClosesTheMenuThenOffersToRateBeforeQuitting() {
		CategoryActivity screen = start(CategoryActivity.class, new Intent());
		SlidingMenu menu = slidingMenuOf(screen);
		menu.showMenu();
		// The first back press closes the open menu, and the second shows the rating prompt.
		screen.onBackPressed();
		assertFalse(menu.isMenuShowing());
		screen.onBackPressed();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// Positive opens the store page and keeps the activity alive. Neutral then finishes it.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.example.recette.cheveux", nextStarted(screen).getDataString());
		assertFalse(screen.isFinishing());
		prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(screen.isFinishing());
	}
}
