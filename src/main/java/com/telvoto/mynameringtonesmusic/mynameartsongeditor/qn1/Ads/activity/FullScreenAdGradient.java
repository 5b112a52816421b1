/*
 * Full-screen interstitial variant with a circular icon and no description text. It takes the next
 * ad from the shared interstitial cache in round-robin order and fills in the icon, banner, name,
 * rating and installs. A tap on any of those views or on the root counts as an ad click. A click
 * on an ad that has a link opens it and finishes; the close button finishes without opening
 * anything. Both return the result code from the launching intent.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.adsconfig.AdsConfig;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.rest.model.AdResponse;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper.AdCache;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.helper.AdClickHandler;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.Ads.views.CircleImageView;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.R;
import com.squareup.picasso.Picasso;

@SuppressLint("ClickableViewAccessibility")
public class FullScreenAdGradient extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    /**
     * Copied from the "resultCode" extra; it stays 0 when the extra is missing or reading it
     * throws.
     */
    private int resultCode;
    private CircleImageView appIcon;
    private ImageView appBanner;
    private AdResponse.AdItem ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_gradient);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null)
                resultCode = extras.getInt("resultCode", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the same index as the other full-screen screens. The modulo keeps it in range, then
        // it advances and wraps to 0 once past the last cached ad; with 2 ads, index 1 shows item
        // 1 and resets to 0.
        ad = AdCache.interstitialCache.get(AdsConfig.adIndex % AdCache.interstitialCache.size());
        AdsConfig.adIndex++;
        if (AdsConfig.adIndex > AdCache.interstitialCache.size() - 1)
            AdsConfig.adIndex = 0;

        // A single listener serves all views, and onClick tells them apart by id.
        findViewById(R.id.rootView).setOnClickListener(this);

        appIcon = findViewById(R.id.imgAppIcon);
        appIcon.setOnClickListener(this);

        TextView txtAppName = findViewById(R.id.txtAppName);
        txtAppName.setOnClickListener(this);

        appBanner = findViewById(R.id.imgAppBanner);
        appBanner.setOnClickListener(this);

        TextView txtRating = findViewById(R.id.txtRating);
        txtRating.setOnClickListener(this);

        TextView txtInstalls = findViewById(R.id.txtInstalls);
        txtInstalls.setOnClickListener(this);

        TextView btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        if (ad != null) {

            // The relative icon path is joined to the fixed CDN base URL, and Picasso loads it
            // asynchronously into the circular view.
            if (!ad.iconPath.isEmpty()) {
                String imageUrl = "http://cdn.ads.example/" + ad.iconPath;
                Picasso.with(getApplicationContext())
                        .load(imageUrl)
                        .into(appIcon);
            }

            if (!ad.appName.isEmpty())
                txtAppName.setText(ad.appName);

            if (!ad.bannerPath.isEmpty()) {
                String imageUrl = "http://cdn.ads.example/" + ad.bannerPath;
                Picasso.with(getApplicationContext())
                        .load(imageUrl)
                        .into(appBanner);
            }

            // Set unconditionally, unlike the name, icon and banner.
            txtRating.setText(ad.rating);
            txtInstalls.setText(ad.installs);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imgAppIcon:
            case R.id.txtAppName:
            case R.id.imgAppBanner:
            case R.id.txtRating:
            case R.id.txtInstalls:
            case R.id.rootView:
                // Without a link the tap does nothing and the ad stays on screen.
                if (ad != null && ad.link != null) {
                    AdClickHandler.openUrl(activity, ad.link);
                    setResult(resultCode);
                    finish();
                }
                break;

            // Closing never opens the link but returns the same result code as a click.
            case R.id.btnClose:
                setResult(resultCode);
                finish();
                break;

            default:
                break;
        }
    }
}
