/*
 * Builds navigation menu rows of two kinds: a category header that shows only its title text, or
 * an entry that shows an icon and a title. Rows are reused through convertView, so each branch
 * sets the visibility of all three views explicitly, undoing whatever a recycled row last showed.
 */
package com.mellato.team.recette.cheveux.dbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellato.team.recette.cheveux.R;

public class MenuItemAdapter extends ArrayAdapter<com.velnetra.dataserver.views.MenuItem> {

	public MenuItemAdapter(Context context) {
		// A resource id of 0 is passed because getView inflates menu_row itself. The adapter
		// starts empty, so items must be added before any row appears.
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.menu_row, null);
		}
		com.velnetra.dataserver.views.MenuItem item = getItem(position);

		ImageView icon = (ImageView) convertView
				.findViewById(R.id.ivMenuItemIcon);

		TextView title = (TextView) convertView
				.findViewById(R.id.tvMenuItemTitle);

		TextView titleCat = (TextView) convertView
				.findViewById(R.id.tvMenuTitleCategory);

		titleCat.setVisibility(View.GONE);
		// getTypeMenu must not be null, since equals is called on its result.
		if (item.getTypeMenu().equals("MENU_CATEGORY")) {
			icon.setVisibility(View.GONE);
			title.setVisibility(View.GONE);

			titleCat.setVisibility(View.VISIBLE);
			titleCat.setText(item.getTitle());
		} else {
			icon.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			icon.setImageResource(item.getIconRes());
			title.setText(item.getTitle());
		}

		return convertView;
	}

}
