package com.velnetra.dataserver.text;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.velnetra.dataserver.R;
import com.velnetra.dataserver.api.Constantes;
import com.velnetra.dataserver.volley.AppController;

/**
 * Classe gerent la mise en forme du body
 * 
 * @param context
 *            le contexte a utiliser (VERY important)
 * @param textSize
 *            la taille par defaut du text/url/...
 * @param textColor
 *            la couleur par defaut du text/url/...
 */
@SuppressLint("NewApi")
public class TextFormatter {

	private Context context;
	private float textSize;
	private int textColor;

	/**
	 * The context is also used to start the browser activity when a link is clicked, so it must be
	 * able to start activities.
	 */
	public TextFormatter(Context context, float textSize, int textColor) {
		this.context = context;
		this.textSize = textSize;
		this.textColor = textColor;
	}

	/**
	 * Converti un string html en text normal avec retour à la ligne
	 * 
	 * @param html
	 * @return le text
	 */
	public static String htmlToString(String html) {
		// Html.fromHtml turns markup such as br and p tags into line breaks before the text is
		// flattened.
		return Html.fromHtml(html).toString();
	}

	/**
	 * Mets en forme un body
	 * 
	 * @param body
	 *            le body a mettre en forme
	 * @return LinearLayout contenant le tout
	 */
	public LinearLayout formatBody(String body) {
		return formatBody_(body);
	}

	/**
	 * Mets en forme un body
	 * 
	 * @param body
	 *            le body a mettre en forme
	 * @return LinearLayout contenant le tout
	 */
	public LinearLayout formatBody(String body, float textSize) {
		// These overloads overwrite the stored size and colour, so later calls to formatBody(body)
		// keep using the last values passed.
		this.textSize = textSize;
		return formatBody_(body);
	}

	/**
	 * Mets en forme un body
	 * 
	 * @param body
	 *            le body a mettre en forme
	 * @return LinearLayout contenant le tout
	 */
	public LinearLayout formatBody(String body, float textSize, int textColor) {
		this.textSize = textSize;
		this.textColor = textColor;
		return formatBody_(body);
	}

	/**
	 * init un nouveau textview avec la configuration par defaut
	 * 
	 * @return TextView
	 */
	private TextView getNewTextView() {
		TextView tv = new TextView(context);
		// Every view built here shares these defaults; treatLink then replaces the colour with the
		// link colour and makes the link not selectable.
		tv.setTextIsSelectable(true);
		tv.setTextSize(textSize);
		tv.setTextColor(textColor);
		return tv;
	}

	/**
	 * The body is split on SPLIT_ELEMENT_GLOBAL, and each piece is split on SPLIT_ELEMENT_BETWEEN.
	 * The first field picks image, link or list; anything else is rendered as HTML text.
	 */
	private LinearLayout formatBody_(String body) {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);

		// on decoupe le body en element
		String[] bodyElement = body.split(Constantes.SPLIT_ELEMENT_GLOBAL);

		// pour chaque element on vérifie si c'est une image, un lien, une
		// liste ou du text
		for (int i = 0; i < bodyElement.length; i++) {
			Constantes.log("Element : " + bodyElement[i]);
			// on remet l'element sous forme de tableau contenant les parametre
			// images, liens ....
			String[] split = bodyElement[i].split(Constantes.SPLIT_ELEMENT_BETWEEN);
			Constantes.log("Element to create " + split[0]);
			// si cest une image
			if (split[0].equals(Constantes.SPLIT_ELEMENT_IMAGE)) {
				// treatImage and treatLink return null when the field count is wrong, so malformed
				// elements are skipped and not added.
				LinearLayout iv = treatImage(split);
				if (iv != null) {
					ll.addView(iv);
				}

			} else if (split[0].equals(Constantes.SPLIT_ELEMENT_LINK)) { // si
				// cest
				// un
				// lien
				TextView tv = treatLink(split);
				if (tv != null) {
					ll.addView(tv);
				}

			} else if (split[0].equals(Constantes.SPLIT_ELEMENT_LIST)) { // si cest une liste
				TextView tv = treatList(split);
				if (tv != null) {
					ll.addView(tv);
				}
			} else {
				// The whole element is passed here, not split[0], so text that contains the inner
				// separator keeps all its parts.
				ll.addView(treatText(bodyElement[i]));
			}
		}
		return ll;
	}

	/**
	 * Permet de gerer une liste et formater une nouvelle TextView avec une liste formatée
	 * @param split tableau contenant la liste, chaque valeur = element de la liste
	 * @return une TextView contenant la liste formatée
	 */
	private TextView treatList(String[] split) {
		String data = "";
		// Starts at 1 because split[0] is the list marker. For example, marker, "a", "b" gives two
		// dotted lines, each ending in a newline.
		for (int i = 1; i < split.length; i++) {
			data += Constantes.SPLIT_ELEMENT_LIST_DOT + split[i] + "\n";
		}
		TextView tv = getNewTextView();
		tv.setText(data);
		return tv;
	}

	/**
	 * fonction qui gere du simple text basic
	 * 
	 * @param text
	 *            le text en html
	 * @return la TextView
	 */
	private TextView treatText(String text) {
		TextView tv = getNewTextView();
		tv.setText(Html.fromHtml(text));
		return tv;
	}

	/**
	 * Gere les images contenant dans le body et retourne un LinearLayout
	 * gravité center-center
	 * 
	 * @param element
	 *            le tableau contenant l'image, decoupage par rapporte a
	 *            Constantes.SPLIT_ELEMENT_BETWEEN
	 */
	public LinearLayout treatImage(String[] element) {
		LinearLayout layout = null;
		// Expects exactly 4 fields: marker, URL, size "WxH" and one more. Any other count returns
		// null.
		if (element.length == 4) {
			layout = new LinearLayout(context);
			layout.setGravity(Gravity.CENTER);
			layout.setOrientation(LinearLayout.VERTICAL);

			ImageView iv = new ImageView(context);
			getImage(element[1], iv);
			// on recupere les dimensions
			String[] tailles = element[2].split("x");
			// For example, "200x100" gives width 200 and height 100. A size without an "x" or with
			// non-numeric values makes the element malformed, and it is skipped.
			try {
				ActionBar.LayoutParams params = new ActionBar.LayoutParams(Integer.parseInt(tailles[0]), Integer.parseInt(tailles[1]), Gravity.CENTER);
				iv.setLayoutParams(params);
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				return null;
			}
			layout.addView(iv);
		}
		return layout;
	}

	/**
	 * permet de creer une textView contenant une url cliquable
	 * @param element le tableau contenant les ellement : 1 = description/text/link du bouton, 2 = url a ouvrir 
	 * @return la TextView
	 */
	public TextView treatLink(final String[] element) {
		TextView newTextView = null;
		// Expects exactly 3 fields: marker, label and URL. Any other count returns null.
		if (element.length == 3) {
			newTextView = getNewTextView();
			newTextView.setText(element[1]);
			// Un lien selectionnable prendrait le focus au premier clic au lieu de s'ouvrir.
			newTextView.setTextIsSelectable(false);
			newTextView.setTextColor(context.getResources().getColor(R.color.link_text_color));
			newTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// element is final so the listener can read the URL later, when the click
					// happens.
					intent.setData(Uri.parse(element[2]));
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {

					}
				}
			});
		}
		return newTextView;
	}

	/**
	 * Get an image from the network, or cached data...
	 * 
	 * @param image
	 *            l'url de l'image
	 * @param imageView
	 *            la view a remplir
	 */
	private void getImage(String image, ImageView imageView) {
		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		Cache cache = AppController.getInstance().getRequestQueue().getCache();
		// A cached entry is decoded straight away; otherwise the loader shows ico_loading and then
		// either the image or ico_error.
		Cache.Entry entry = cache.get(image);
		if (entry != null) {
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length));
		} else {
			imageLoader.get(image, ImageLoader.getImageListener(imageView, R.drawable.ico_loading, R.drawable.ico_error));
		}
	}
}
