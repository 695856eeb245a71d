/*
 * Base for the app and library tests. The static block starts the API server on a free port and
 * exposes its address through api.url before any test runs. Before each test, AsyncTasks are set
 * to run inline and Config is built. The helpers drain the main looper, sync articles then
 * categories into the database, launch activities, and read which screen an activity started.
 */
package com.mellato.team.recette.cheveux;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mellato.team.recette.cheveux.commun.Config;
import com.mellato.team.recette.cheveux.dbs.DataAppManager;

import apiserver.ApiServer;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the stand-in API server once, before the library reads api.url, and gives each test a
 * configured app whose AsyncTasks run at once on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	protected static final ApiServer server;

	static {
		try {
			server = new ApiServer(new File("stubs/server"));
			// Port 0 asks for any free port. Tests that stop the server restart it on
			// server.port(), so api.url stays correct.
			server.start(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("api.url", server.url());
	}

	@Before
	public void configureApp() {
		// An inline executor finishes each AsyncTask's background work inside the execute call, so
		// results arrive without any waiting.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Config.getConfig(RuntimeEnvironment.getApplication());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void syncFromServer() {
		DataAppManager data = new DataAppManager(RuntimeEnvironment.getApplication());
		data.getArticlesFromServer();
		data.getCategoriesFromServer();
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Database cursors opened during this test and never closed.
	 */
	protected static long openCursors() {
		return ShadowCloseGuard.getErrors().stream()
				.filter(error -> String.valueOf(error.getMessage()).contains("AbstractCursor.close")).count();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
