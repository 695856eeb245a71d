/*
 * Renders menu entries into one row layout, reusing a recycled row when given one; the item's type
 * picks whether a row shows a category heading or an icon with a title.
 */
package com.velnetra.dataserver.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetra.dataserver.R;

public class MenuItemAdapter extends ArrayAdapter<MenuItem> {

	public MenuItemAdapter(Context context) {
		super(context, 0);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_row_dataserver, null);
		}

		MenuItem menuItem = getItem(position);

		ImageView icon = (ImageView) convertView.findViewById(R.id.ivMenuItemIconDataserver);
		TextView title = (TextView) convertView.findViewById(R.id.tvMenuItemTitleDataserver);
		TextView titleCat = (TextView) convertView.findViewById(R.id.tvMenuTitleCategoryDataserver);
		// A recycled row keeps the visibility of the item it last showed, so every branch sets all
		// three views again; the heading is hidden first and shown only for "MENU_CATEGORY" items.
		titleCat.setVisibility(View.GONE);

		if (menuItem.getTypeMenu().equals("MENU_CATEGORY")) {
			icon.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			titleCat.setVisibility(View.VISIBLE);
			titleCat.setText(menuItem.getTitle());
		} else {
			icon.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			icon.setImageResource(menuItem.getIconRes());
			title.setText(menuItem.getTitle());
		}

		return convertView;
	}
}
