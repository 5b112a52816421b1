package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AdsConfig;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.network.ConnectivityReceiver;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.adapters.AudioAdapter;
import com.facebook.ads.Ad;

public class FoldersAudioActivity extends Activity
{
	RecyclerView audioList;
	String albumId = null;
	private FoldersAudioActivity self;
	private RelativeLayout adContainer;

	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_folders_audio);
		self = this;
		adContainer = ((RelativeLayout)findViewById(R.id.adView));
		audioList = ((RecyclerView)findViewById(R.id.foldersAudioRecyclerView));
		Intent localIntent = getIntent();
		if (localIntent.hasExtra("album_id"))
			albumId = localIntent.getExtras().getString("album_id");
		String[] arrayOfString1 = { "_data", "_id", "title", "_display_name", "mime_type" };
		String[] arrayOfString2 = { albumId };
		Cursor localCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOfString1, "album_id=?", arrayOfString2, "title");
		audioList.setHasFixedSize(true);
		audioList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		audioList.setAdapter(new AudioAdapter(localCursor));
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			if (ConnectivityReceiver.isNetworkAvailable()) {
				this.adContainer.setVisibility(View.VISIBLE);
				loadAd(true, false);
			} else
				this.adContainer.setVisibility(View.GONE);
		}catch (Exception localException){
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		try
		{
			this.adContainer.removeAllViews();
			return;
		}
		catch (Exception localException)
		{
		}
	}

	private void loadAd(boolean tryFacebook, boolean tryAdMob) {
		try {
			if (tryFacebook) {
				this.adContainer.addView(AdsConfig.createFacebookBanner(self, new com.facebook.ads.AdListener() {
										public final void onError(com.facebook.ads.Ad paramAnonymousAd, com.facebook.ads.AdError paramAnonymousAdError) {
											loadAd(false, true);
										}

										public final void onAdClicked(Ad paramAnonymousAd){

										}

										public final void onAdLoaded(Ad paramAnonymousAd){

										}

										public final void onLoggingImpression(Ad paramAnonymousAd){

										}
									}
				));
			}
			else if (tryAdMob) {
				this.adContainer.addView(AdsConfig.createAdMobBanner(self, new com.google.android.gms.ads.AdListener() {
										public final void onAdFailedToLoad(int paramAnonymousInt) {
											loadAd(false, false);
										}
									}
				));
			}
			else {
				this.adContainer.setVisibility(View.GONE);
			}
		}
		catch (Exception localException){
			this.adContainer.setVisibility(View.GONE);
		}
	}
}
