package com.velnetra.dataserver.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetra.dataserver.R;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Constantes;
import com.velnetra.dataserver.models.New;

import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * adapter utiliser pour l'affichage de la liste des articles
 */
public class NewsListAdapter extends ArrayAdapter<New> {
	private final Context context;
	private final List<New> values;
	// les items de ma variable
	private TextView titleText;
	/**
	 * Shared fields pointing at the views of the most recently built row.
	 */
	private TextView iconLetter;
	private TextView tvDescription;

	public NewsListAdapter(Context context, List<New> values) {
		super(context, R.layout.news_row, values);
		this.context = context;
		this.values = values;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// recuperation de l'inflater pour rajouter le row correspondant a
		// chaque element
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.news_row, parent, false);

		// recuperation de la variable text comprit pour l'element
		// actuel
		titleText = (TextView) rowView.findViewById(R.id.tvTitle);
		iconLetter = (TextView) rowView.findViewById(R.id.tvImageNewIcon);
		tvDescription = (TextView) rowView.findViewById(R.id.tvDescription);

		New nw = values.get(position);
		// on rajoute le text du titre et les deux premiers caracteres
		titleText.setText(nw.getTitle());
		tvDescription.setText(nw.getBody());
		tvDescription.setSingleLine();
		// Takes up to the first two characters of the title.
		String lettre = nw.getTitle().substring(0, Math.min(2, nw.getTitle().length()));
		Constantes.log("First letter : " + lettre.toUpperCase(Locale.ENGLISH));
		iconLetter.setText(lettre.toUpperCase(Locale.ENGLISH));
		// The colour is picked at random on every call, so the same article can change colour when
		// its row is rebuilt.
		iconLetter.setBackgroundColor(Color.parseColor(Constantes.BACKS_COLOR[new Random().nextInt(Constantes.BACKS_COLOR.length)]));

		// les articles non lus sont en gras
		boolean read = ApiManagerSingleton.getInstance().getPreference().isArticleReaded(nw.getId());
		// Bold is set only for unread articles; this is safe only because rows are freshly
		// inflated and never recycled.
		if (!read) {
			titleText.setTypeface(null, Typeface.BOLD);
		}
		return rowView;
	}

}
