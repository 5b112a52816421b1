/*
 * Pager adapter that inflates one page per SuggestedApp and fills it with text and two images.
 * Tapping most of the page opens the app's store entry.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class SuggestedAppsAdapter extends PagerAdapter
{
    /**
     * Stores the list passed in, not a copy, so it shares the list that NotifyDialog passes in.
     */
    List<SuggestedApp> apps;
    Activity activity;

    public SuggestedAppsAdapter(Activity c, List<SuggestedApp> apps) {
        this.activity = c;
        this.apps = apps;
    }

    @Override
    public final int getCount() {
        return apps.size();
    }

    @Override
    public final boolean isViewFromObject(View container, Object object) {
        // A page's key object is the inflated view itself, as returned by instantiateItem, so
        // identity comparison is enough.
        return container == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position)
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, because the view is added to the container explicitly near
        // the end of this method.
        View itemView = inflater.inflate(R.layout.view_suggested_app, container, false);

        ImageView imgIcon = itemView.findViewById(R.id.iv_icon);
        ImageView ivPromotionPicture = itemView.findViewById(R.id.ivPromotionPicture);
        TextView tvAppName = itemView.findViewById(R.id.tvAppName);
        TextView tvDescription = itemView.findViewById(R.id.tvDescription);
        TextView txtRating = itemView.findViewById(R.id.txtRating);
        TextView txtInstalls = itemView.findViewById(R.id.txtInstalls);
        Button btnInstall = itemView.findViewById(R.id.btInstall);

        itemView.setClickable(true);

        txtRating.setText(apps.get(position).rating);
        txtInstalls.setText(apps.get(position).installs);
        tvAppName.setText(apps.get(position).appName);
        tvDescription.setText(apps.get(position).description);
        // Picasso loads both images asynchronously with no completion callback.
        Picasso.with(activity).load(apps.get(position).iconUrl).into(imgIcon, null);
        Picasso.with(activity).load(apps.get(position).pictureUrl).into(ivPromotionPicture, null);
        // Captures the final position. A non-empty packageName opens the store by package; null or
        // empty falls back to a VIEW intent on storeUrl.
        View.OnClickListener onClick = v -> {
            if (apps.get(position).packageName != null && apps.get(position).packageName.length() > 0) {
                MarketUtils.openMarket(activity, apps.get(position).packageName);
            } else {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(apps.get(position).storeUrl)));
            }
        };
        // The same listener goes on the page and three child views, so tapping any of them behaves
        // the same way.
        itemView.setOnClickListener(onClick);
        tvAppName.setOnClickListener(onClick);
        tvDescription.setOnClickListener(onClick);
        btnInstall.setOnClickListener(onClick);

        // The page must be added to the container before it is returned as its key object.
        container.addView(itemView);

        return itemView;
    }
}
