/*
 * Lists the audio tracks of one album, chosen by the "album_id" intent extra, sorted by title, and
 * hands the cursor to AudioAdapter. It extends plain Activity rather than AppCompatActivity.
 * Banners follow the same lifecycle as the folder list: onStart tries Facebook, then AdMob, and
 * hides the container if both fail, and onStop removes the banners.
 */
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

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folders_audio);
		self = this;
		adContainer = findViewById(R.id.adView);
		audioList = findViewById(R.id.foldersAudioRecyclerView);
		Intent intent = getIntent();
		// albumId stays null when the intent has no "album_id" extra.
		if (intent.hasExtra("album_id"))
			albumId = intent.getExtras().getString("album_id");
		// Gives the adapter the file path, id, title, display name and MIME type of each track.
		String[] projection = { "_data", "_id", "title", "_display_name", "mime_type" };
		String[] selectionArgs = { albumId };
		// The "?" in "album_id=?" is bound to albumId, so only that album's tracks are returned,
		// ordered by title.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "album_id=?", selectionArgs, "title");
		audioList.setHasFixedSize(true);
		audioList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		audioList.setAdapter(new AudioAdapter(cursor));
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
		}catch (Exception e){
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		try
		{
			// Clears the banners so the next onStart adds a fresh one; exceptions are ignored.
			this.adContainer.removeAllViews();
			return;
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Failure callbacks call this method again to move from Facebook to AdMob and finally to
	 * hiding the container.
	 */
	private void loadAd(boolean tryFacebook, boolean tryAdMob) {
		try {
			if (tryFacebook) {
				this.adContainer.addView(AdsConfig.createFacebookBanner(self, new com.facebook.ads.AdListener() {
										public final void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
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
				this.adContainer.addView(AdsConfig.createAdMobBanner(self, new com.google.android.gms.ads.AdListener() {
										public final void onAdFailedToLoad(int errorCode) {
											loadAd(false, false);
										}
									}
				));
			}
			else {
				this.adContainer.setVisibility(View.GONE);
			}
		}
		catch (Exception e){
			// Any exception while building a banner hides the container.
			this.adContainer.setVisibility(View.GONE);
		}
	}
}
