/*
 * The host's part of the start command (README): Robolectric stands in for the device. It starts
 * the stand-in API server on a free port of this machine, points api.url at it, launches the
 * splash screen, fires the sync alarm, lets the splash time pass, then writes a PNG of the screen
 * the app lands on under target/ and prints that screen's name and its list's rows.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellato.team.recette.cheveux.activities.SplashScreenActivity;
import com.mellato.team.recette.cheveux.dbs.DataAppManager;

import apiserver.ApiServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void start() throws Exception {
		ApiServer server = new ApiServer(new File("stubs/server"));
		server.start(0);
		System.setProperty("api.url", server.url());
		System.out.println("API stand-in on " + server.url());

		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		AlarmManager alarms = (AlarmManager) splash.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		System.out.println("Firing the sync alarm");
		alarm.operation.send();

		DataAppManager data = new DataAppManager(splash);
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println("Categories stored: " + data.getNumberOfCategoriesInDb() + ", articles stored: "
				+ data.getNumberOfArticlesInDb());

		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity landed = Robolectric.buildActivity(screen, next).setup().get();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		View root = landed.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		System.out.println("Screen: " + screen.getSimpleName());
		ListView list = findList(root);
		for (int i = 0; list != null && i < list.getCount(); i++) {
			System.out.println("  row " + (i + 1) + ": " + texts(list.getAdapter().getView(i, null, list)));
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
		server.stop();
	}

	private static ListView findList(View view) {
		if (view instanceof ListView && view.isShown()) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			if (!text.isEmpty()) {
				all.append(all.length() > 0 ? " | " : "").append(text);
			}
		}
		return all.toString();
	}
}
