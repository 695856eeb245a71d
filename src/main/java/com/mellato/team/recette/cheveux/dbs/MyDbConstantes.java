package com.mellato.team.recette.cheveux.dbs;

import com.mellato.team.recette.cheveux.commun.AppConstantes;
import com.velnetra.dataserver.api.Constantes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Colonnes lues par DatabaseManager et conversion des dates.
 */
public class MyDbConstantes {

	public static final String[] ARTICLE_ALL_FIELD = { "_id", "title", "body", "image_header", "image_icon",
			"category", "read", "updated", "next", "previous" };

	public static final String[] CATEGORY_ALL_FIELD = { "_id", "title", "description", "image" };

	/**
	 * Date envoyee par le serveur (AppConstantes.API_DATE_FORMAT) ; une date illisible est
	 * remplacee par la date de reception, pour garder l'article.
	 */
	public static Date getDateFromString(String date) {
		try {
			// A new SimpleDateFormat per call, because the class is not thread-safe. Locale.US
			// keeps text fields readable whatever the device language.
			return new SimpleDateFormat(AppConstantes.API_DATE_FORMAT, Locale.US).parse(date);
		} catch (ParseException e) {
			Constantes.log("bad server date : " + date);
			return new Date();
		}
	}

	/**
	 * Relit une date gardee en base sous la forme de Date.toString() ; null si elle est illisible.
	 */
	public static Date stringToDate(String date) {
		try {
			// This pattern matches Date.toString(), which always writes English day and month
			// names.
			return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(date);
		} catch (Exception e) {
			Constantes.log("bad stored date : " + date);
			// Callers get null here and must handle it.
			return null;
		}
	}
}
