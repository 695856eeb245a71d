package com.velnetra.dataserver.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.velnetra.dataserver.R;
import com.velnetra.dataserver.models.Application;
import com.velnetra.dataserver.volley.AppController;

import java.util.List;

/**
 * adapter utiliser pour l'affichage de la liste des applications
 */
public class AppsListAdapter extends ArrayAdapter<Application> {
	private final Context context;
	private final List<Application> values;
	// les items de ma variable
	private ImageView imageView;
	private TextView titleText;
	private TextView tvDescription;

	public AppsListAdapter(Context context, List<Application> values) {
		super(context, R.layout.apps_row, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// recuperation de l'inflater pour rajouter le row correspondant a
		// chaque element
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored, so rows are never
		// reused.
		View view = inflater.inflate(R.layout.apps_row, parent, false);

		// recuperation de la variable image et text comprit pour l'element
		// actuel
		imageView = (ImageView) view.findViewById(R.id.ivImageApp);
		titleText = (TextView) view.findViewById(R.id.tvTitleApp);
		tvDescription = (TextView) view.findViewById(R.id.tvDescriptionApp);
		Application nw = values.get(position);
		// on rajoute le nom et la description
		titleText.setText(nw.getName());
		tvDescription.setText(nw.getDescription());
		tvDescription.setSingleLine();

		// Must run after imageView has been assigned above, because getImage writes into that
		// field.
		getImage(nw.getImage());
	
		return view;
	}

	/**
	 * Get an image from the network, or cached data...
	 * 
	 * @param image
	 *            l'url de l'image
	 */
	private void getImage(String image) {
		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		Cache cache = AppController.getInstance().getRequestQueue().getCache();
		// The image URL is the cache key. A hit is decoded at once; a miss goes through the loader
		// with placeholder and error drawables.
		Cache.Entry entry = cache.get(image);
		if (entry != null) {
			// on essaye d'utiliser lasource local du cache si elle existe
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length));
		} else {
			// Load image, decode it to Bitmap and display Bitmap in
			// ImageView
			imageLoader.get(image, ImageLoader.getImageListener(imageView, R.drawable.ico_loading, R.drawable.ico_error));

		}
	}

}
