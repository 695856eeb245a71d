/*
 * Binds each article to a list row showing its title, a three-line plain-text preview, an icon and
 * a favourite toggle. getView inflates a fresh row for every position, checks whether the
 * article's id is in the favourites set kept in preferences, and draws the star from that. A click
 * adds or removes the id through manageFavoriButton. notifyDataSetChanged then makes the list
 * rebuild its rows, so each star is redrawn from the updated set. Icons come from Volley's cache
 * when present, and otherwise from an asynchronous ImageLoader request.
 */
package com.mellato.team.recette.cheveux.dbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.mellato.team.recette.cheveux.R;
import com.mellato.team.recette.cheveux.commun.AppConstantes;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.volley.AppController;

import java.util.List;

public class ArticleListAdapter extends ArrayAdapter<Article> {

	private final Context context;
	private final List<Article> values;	
	/**
	 * These row views sit in fields that every getView call overwrites, so they always refer to
	 * the row built most recently.
	 */
	private TextView titleText;
	private ImageView ivIcon;
	private TextView tvDescription;
	private Button btnFavori;

	public ArticleListAdapter(Context context, List<Article> values) {
		super(context, R.layout.article_row, values);
		this.context = context;
		this.values = values;	
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		// read inflater
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.article_row, parent,
				false);
		titleText = (TextView) rowView.findViewById(R.id.tvTitle);
		ivIcon = (ImageView) rowView.findViewById(R.id.tvImageArticleRow);
		tvDescription = (TextView) rowView
				.findViewById(R.id.tvDescription);
		btnFavori = (Button) rowView.findViewById(R.id.btnListArticleFavori);

		final Article article = values.get(position);
		titleText.setText(article.getTitle());
		titleText.setSingleLine();

		// The id is cast to int because the favourites set holds Integer values, and a Long would
		// never be equal to any of them.
		final boolean inFavoris = ApiManagerSingleton.getInstance(context)
				.getPreference().getListOfElement(AppConstantes.PREF_LIST_FAVORITE_NAME)
				.contains((int) article.getId());

		favoriButton(inFavoris);

		// Html.fromHtml strips the markup and line breaks become spaces, so a body of several
		// paragraphs flows as one run of text across the three lines.
		tvDescription.setText(Html.fromHtml(article.getBody()).toString()
				.replace("\n", " "));
		tvDescription.setLines(3);

		// A null or empty icon URL uses the bundled article icon instead of starting a request.
		if (null != article.getImage_icon()
				&& !article.getImage_icon().equals("")) {
			getImage(article.getImage_icon(), ivIcon);
		} else {
			ivIcon.setImageResource(R.drawable.icon_article);
		}

		btnFavori.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// inFavoris is the state captured when this row was bound, so the click toggles
				// from that snapshot.
				manageFavoriButton((int) article.getId(), inFavoris);
			}
		});
		return rowView;
	}

	private void manageFavoriButton(int articleId, boolean isInFavori) {

		if (isInFavori) {
			ApiManagerSingleton.getInstance(context).getPreference()
					.removeElementFromList(AppConstantes.PREF_LIST_FAVORITE_NAME, articleId);

			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.message_favorite_removed),
					Toast.LENGTH_SHORT).show();

		} else {
			ApiManagerSingleton.getInstance(context).getPreference()
					.addElementToList(AppConstantes.PREF_LIST_FAVORITE_NAME, articleId);
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.message_favorite_added),
					Toast.LENGTH_SHORT).show();
		}

		favoriButton(isInFavori);
		// Rebuilding the rows makes getView read the favourites set again, and that is what shows
		// the new star state.
		notifyDataSetChanged();
	}

	private void favoriButton(boolean isFavori) {

		if (isFavori) {
			btnFavori.setBackgroundResource(R.drawable.favori_on);
		} else {
			btnFavori.setBackgroundResource(R.drawable.favori_off);
		}
	}

	/**
	 * Bytes already in the Volley cache are decoded at once. On a miss, ImageLoader fetches the
	 * URL and shows the loading drawable until the image arrives, or the error drawable if the
	 * request fails.
	 */
	private void getImage(String url, ImageView view) {

		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		Cache cache = AppController.getInstance().getRequestQueue().getCache();
		Cache.Entry entry = cache.get(url);
		if (entry != null) {
			view.setImageBitmap(BitmapFactory.decodeByteArray(entry.data, 0,
					entry.data.length));
		} else {
			imageLoader.get(url, ImageLoader.getImageListener(view,
					R.drawable.ico_loading, R.drawable.ico_error));
		}
	}

}
