/*
 * Shows one news item received in the "NEW_DETAIL" extra. onCreate sends an analytics hit with the
 * item's id and sets the title. It lays out the body through treatArticle, marks the article read
 * in preferences, and loads the header image. When connected, it also adds an ad at index 0 of
 * llActivityDetail. treatArticle splits the body on Constantes.TEXT_PUB_SPLITER and interleaves
 * the text parts with ad views. getImage shows a cached image at once, or otherwise loads it
 * through Volley's ImageLoader.
 */
package com.velnetra.dataserver.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.velnetra.dataserver.R;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Communs;
import com.velnetra.dataserver.api.Constantes;
import com.velnetra.dataserver.models.New;
import com.velnetra.dataserver.volley.AppController;

public class NewsDetailActivity extends AppActivity{

	TextView vTvTitle;
	ImageView ivHeader;
	LinearLayout vLinearDetail;
	Bitmap bitmap;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
		
		New new_detail = (New) getIntent().getSerializableExtra("NEW_DETAIL");
		
		ApiManagerSingleton.getInstance(this).sendAnalytics("/showNewsDetails-"+new_detail.getId());
		
		vTvTitle = (TextView) findViewById(R.id.tvTitleDetailNews);
		ivHeader = (ImageView) findViewById(R.id.ivHeaderDetailNews);
		vLinearDetail = (LinearLayout) findViewById(R.id.llTextDetailBody);
		
		vTvTitle.setText(new_detail.getTitle());
		treatArticle(new_detail.getBody());
		
		setTitle(new_detail.getTitle());
		// Records the id as read, which the news list relies on when it redraws rows on return.
		ApiManagerSingleton.getInstance(this).getPreference().makeArticleRead(new_detail.getId());
		getImage(new_detail.getImage());
		
		if (Communs.isConnected(this)) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.llActivityDetail);
			ll.addView(ApiManagerSingleton.getInstance(this).getRandomAdsForAllApi(), 0);
		}
		
	}
	
	/**
	 * String.split treats the separator as a regular expression and drops trailing empty parts. So
	 * "A<sep>B" gives two parts laid out as A, ad, B, ad at indices 0 to 3, while "A<sep>" gives
	 * one part and takes the else branch with no ad.
	 */
	public void treatArticle(String text){
		
		String [] body = text.split(Constantes.TEXT_PUB_SPLITER);
		
		if(body.length > 1){				
						
			// Next insert index, advanced after every view so the parts and ads stay in order
			// ahead of any existing children.
			int count = 0;
			
			// each text part is followed by an ad view
			for(int i=0; i < body.length; i++){

				TextView tv = getTextView();
				tv.setText(body[i]);
				vLinearDetail.addView(tv, count);
				
				count++;
				vLinearDetail.addView(ApiManagerSingleton.getInstance(this).getMyAdsView(), count);
				count++;
	
			}
		}else{
			TextView tv = getTextView();
			tv.setText(text);
			vLinearDetail.addView(tv, 0);
		}
	}
	
	private TextView getTextView(){
		
		TextView tv = new TextView(this);
		// setTextSize(float) takes scaled pixels, so this is 14sp.
		tv.setTextSize(14);
		
		return tv;	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
	}

	/**
	 * Looks the image up in the Volley request cache keyed by its URL. A hit decodes the stored
	 * bytes directly into the header. A miss goes through ImageLoader, which shows ico_loading
	 * while the request is pending and ico_error if it fails.
	 */
	private void getImage(String url){
		
		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		Cache cache = AppController.getInstance().getRequestQueue().getCache();
		Cache.Entry entry = cache.get(url);
		
        if (entry != null) {
        	ivHeader.setImageBitmap(BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length));
           
        } else {
            imageLoader.get(url, ImageLoader.getImageListener(ivHeader,
            		R.drawable.ico_loading, 
            		R.drawable.ico_error));
        }
	}
}
