/*
 * Binds each category to a row with its label in the app typeface and a badge of its first letters
 * in upper case. The badge background is a colour picked at random from Constantes.BACKS_COLOR.
 * Each call inflates a new row, so the badge colour can change whenever the list redraws.
 */
package com.mellato.team.recette.cheveux.dbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellato.team.recette.cheveux.R;
import com.mellato.team.recette.cheveux.commun.Commun;
import com.velnetra.dataserver.api.Constantes;

import java.util.List;
import java.util.Locale;
import java.util.Random;

public class CategoryListAdapter extends ArrayAdapter<Category> {
	private final Context context;
	private final List<Category> values;
	private TextView titleText;
	private TextView tvIcon;

	public CategoryListAdapter(Context context, List<Category> values) {
		super(context, R.layout.category_row, values);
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
		View rowView = inflater.inflate(R.layout.category_row, parent,
				false);
		titleText = (TextView) rowView.findViewById(R.id.tvTitleCat);
		tvIcon = (TextView) rowView.findViewById(R.id.tvIconCat);

		Category category = values.get(position);
		titleText.setText(category.getLabel());
		titleText.setTypeface(Commun.getFace(context));

		// Up to the first three characters; a shorter label gives a shorter badge.
		String three = category.getLabel().substring(0, Math.min(3, category.getLabel().length()));
		// Locale.ENGLISH keeps the result independent of the device locale; for example "Shampoo"
		// gives "SHA".
		String inits = three.toUpperCase(Locale.ENGLISH);

		Constantes.log("First letter : " + inits);
		tvIcon.setText(inits);
		// nextInt(length) gives an index from 0 to length minus one, so any entry can be chosen,
		// and the array must not be empty or nextInt throws.
		tvIcon.setBackgroundColor(Color.parseColor(Constantes.BACKS_COLOR[new Random()
				.nextInt(Constantes.BACKS_COLOR.length)]));

		return rowView;
	}
}
