package com.mellato.team.recette.cheveux;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.mellato.team.recette.cheveux.activities.CategoryActivity;
import com.mellato.team.recette.cheveux.activities.SplashScreenActivity;
import com.mellato.team.recette.cheveux.dbs.Category;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppJobsTest extends AppHarness {

	/**
	 * The splash starts the sync alarm; once it has filled the database, the three categories of
	 * the server are listed.
	 */
	@Test
	public void startSyncsThenListsCategories() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		AlarmManager alarms = (AlarmManager) splash.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		idle();
		Intent next = null;
		for (int i = 0; i < 80 && next == null; i++) {
			Thread.sleep(100);
			idle();
			next = nextStarted(splash);
		}
		assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
		ListView list = (ListView) start(CategoryActivity.class, next).findViewById(R.id.lvCategory);
		assertEquals(3, list.getCount());
		assertEquals("Shampoings", ((Category) list.getItemAtPosition(1)).getLabel());
	}
}
