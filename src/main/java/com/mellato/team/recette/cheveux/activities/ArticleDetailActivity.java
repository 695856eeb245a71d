/*
 * Shows one stored article and lets the reader resize its text, toggle it as a favourite and step
 * to the previous or next article in its category. onCreate does everything in order: it reads the
 * article id from the "ARTICLE_DETAIL" extra, loads the article, marks it read, fills the title
 * and header image, then renders the body. textSize, preference and article are shared by the
 * click handlers and helpers, so llBody and textSize must be set before the first showBody call.
 * Favourites live in a preference list of int ids, and the text size is a saved float that every
 * article opens with.
 */
package com.mellato.team.recette.cheveux.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.mellato.team.recette.cheveux.R;
import com.mellato.team.recette.cheveux.commun.AppConstantes;
import com.mellato.team.recette.cheveux.dbs.Article;
import com.mellato.team.recette.cheveux.dbs.DataAppManager;
import com.mellato.team.recette.cheveux.dbs.DatabaseManager;
import com.velnetra.dataserver.activities.AppActivity;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Preference;
import com.velnetra.dataserver.text.TextFormatter;
import com.velnetra.dataserver.volley.AppController;

/**
 * Shows one article: title, header image and formatted body at the saved text size; marks it read
 * and links to its neighbours in the category.
 */
public class ArticleDetailActivity extends AppActivity {
	private Article article;
	private Preference preference;
	private LinearLayout llBody;
	private Button btnFavori;
	private float textSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail);
		// A missing extra yields id 0.
		long articleId = getIntent().getLongExtra("ARTICLE_DETAIL", 0);
		ApiManagerSingleton.getInstance(this).sendAnalytics("showArticle-" + articleId);
		preference = ApiManagerSingleton.getInstance(this).getPreference();
		article = new DataAppManager(this).getOneArticle(articleId);
		// markAsRead takes the id as a String, hence the concatenation with "".
		new DatabaseManager(this).markAsRead(articleId + "");

		setTitle(article.getTitle());
		((TextView) findViewById(R.id.tvTitleDetail)).setText(article.getTitle());
		getImage(article.getImage(), (ImageView) findViewById(R.id.ivHeaderDetail));

		// A stored value of 0 is treated as unset and replaced by the default size.
		textSize = preference.getFloat(AppConstantes.TEXT_DEFAULT_SIZE_NAME);
		if (textSize == 0) textSize = AppConstantes.TEXT_DEFAULT_SIZE;
		llBody = (LinearLayout) findViewById(R.id.llBodyDetail);
		showBody();

		findViewById(R.id.btnTextSmaller).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap moves the size by 2 units, for example 16 becomes 14, until the minimum
				// clamp stops it.
				changeTextSize(-2);
			}
		});
		findViewById(R.id.btnTextBigger).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTextSize(2);
			}
		});

		btnFavori = (Button) findViewById(R.id.btnDetailFavori);
		showFavori();
		btnFavori.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFavori()) {
					// The id is cast to int, the same form isFavori looks up, so adding and
					// removing match the same list entry.
					preference.removeElementFromList(AppConstantes.PREF_LIST_FAVORITE_NAME, (int) article.getId());
					Toast.makeText(ArticleDetailActivity.this, R.string.message_favorite_removed, Toast.LENGTH_SHORT).show();
				} else {
					preference.addElementToList(AppConstantes.PREF_LIST_FAVORITE_NAME, (int) article.getId());
					Toast.makeText(ArticleDetailActivity.this, R.string.message_favorite_added, Toast.LENGTH_SHORT).show();
				}
				// isFavori re-reads the list, so the button picture follows the change just saved.
				showFavori();
			}
		});

		neighbour(R.id.btnPrevious, article.getPreviousId());
		neighbour(R.id.btnNext, article.getNextId());
	}

	private boolean isFavori() {
		return preference.getListOfElement(AppConstantes.PREF_LIST_FAVORITE_NAME).contains((int) article.getId());
	}

	private void showFavori() {
		btnFavori.setBackgroundResource(isFavori() ? R.drawable.favori_on : R.drawable.favori_off);
	}

	private void showBody() {
		// Without clearing, each resize would stack a new body view under the old one.
		llBody.removeAllViews();
		llBody.addView(new TextFormatter(this, textSize, Color.BLACK).formatBody(article.getBody()));
	}

	/**
	 * Keeps the size within TEXT_DEFAULT_SIZE_MIN and TEXT_DEFAULT_SIZE_MAX and saves it for the
	 * next articles.
	 */
	private void changeTextSize(float step) {
		// Clamping works on the sum: at the maximum, a +2 step gives min(MAX, MAX+2) = MAX, so the
		// size stays put.
		textSize = Math.max(AppConstantes.TEXT_DEFAULT_SIZE_MIN, Math.min(AppConstantes.TEXT_DEFAULT_SIZE_MAX, textSize + step));
		// It is saved under the key onCreate reads, so the next article opens at this size.
		preference.saveFloat(AppConstantes.TEXT_DEFAULT_SIZE_NAME, textSize);
		showBody();
	}

	/**
	 * FIRST_LAST_ELEMENT means there is no article on that side: the button is hidden.
	 */
	private void neighbour(int buttonId, final long neighbourId) {
		View button = findViewById(buttonId);
		if (neighbourId == AppConstantes.FIRST_LAST_ELEMENT) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh instance is opened for the neighbour and this one is finished, so Back
				// skips past the articles already stepped through.
				Intent intent = new Intent(ArticleDetailActivity.this, ArticleDetailActivity.class);
				intent.putExtra("ARTICLE_DETAIL", neighbourId);
				startActivity(intent);
				finish();
			}
		});
	}

	private void getImage(String url, ImageView view) {
		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		// A cached response is decoded at once; otherwise ImageLoader fetches the image
		// asynchronously, showing ico_loading first and ico_error on failure.
		Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);
		if (entry != null) {
			view.setImageBitmap(BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length));
		} else {
			imageLoader.get(url, ImageLoader.getImageListener(view, R.drawable.ico_loading, R.drawable.ico_error));
		}
	}
}
