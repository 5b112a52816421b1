/*
 * Lists the device's audio albums from the media store in a RecyclerView, with a banner ad while
 * the screen is visible. onCreate queries album ids and names and passes the cursor to
 * FolderAdapter. onStart shows a banner when the network is available: it tries Facebook, then
 * AdMob, and hides the container if both fail. onStop removes the banners so each start begins
 * with an empty container.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AdsConfig;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.network.ConnectivityReceiver;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.adapters.FolderAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FolderActivity extends AppCompatActivity
{
	private RelativeLayout adContainer;
	RecyclerView folderList;
	private FolderActivity self;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder);
		this.self = this;
		this.adContainer = findViewById(R.id.adView);
		this.folderList = findViewById(R.id.foldersRecyclerView);
		// Requests only the _id and album columns, with no selection and no sort order, so rows
		// come in the provider's default order.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { "_id", "album" }, null, null, null);
		// Setting a fixed size tells the RecyclerView that adapter changes will not change its own
		// size.
		this.folderList.setHasFixedSize(true);
		this.folderList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		this.folderList.setAdapter(new FolderAdapter(cursor));
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			if (ConnectivityReceiver.isNetworkAvailable()) {
				this.adContainer.setVisibility(View.VISIBLE);
				loadAd(true, false);
			} else this.adContainer.setVisibility(View.GONE);
		}catch (Exception e){
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			this.adContainer.removeAllViews();
		} catch (Exception e) {
		}
	}

	/**
	 * Each failure callback calls this method again with the next flags, moving from Facebook to
	 * AdMob and then to hiding the container.
	 */
	private void loadAd(boolean tryFacebook, boolean tryAdMob) {
		try {
			if (tryFacebook) {
				this.adContainer.addView(AdsConfig.createFacebookBanner(self, new AdListener() {
										public final void onError(Ad ad, AdError adError) {
											loadAd(false, true);
										}

										public final void onAdClicked(Ad ad){

										}

										public final void onAdLoaded(Ad ad){

										}

										public final void onLoggingImpression(Ad ad){

										}
									}
				));
			}
			else if (tryAdMob) {
				this.adContainer.addView(AdsConfig.createAdMobBanner(self,
										 new com.google.android.gms.ads.AdListener() {
					 						public final void onAdFailedToLoad(int errorCode) {
					 							loadAd(false, false);
											}
										}));
			}
			else {
				this.adContainer.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			// Any exception while building a banner hides the container.
			this.adContainer.setVisibility(View.GONE);
		}
	}
}
