/*
 * Shows a list of languages with flags and marks the chosen one, keeping the choice in preferences
 * rather than in the adapter. Binding compares each row's position with the saved "selected-key"
 * value to show or hide the check image. A short tap saves the tapped position and that row's
 * language code, then rebinds every row so the check moves. Because the saved value is a position,
 * it depends on list order: reordering the items changes which language appears selected.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.R;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.utils.PreferenceUtils;

import java.util.List;

public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    /**
     * Each item supplies the flag, the shown name and the code saved on selection.
     */
    List<LanguageItem> items;

    public LanguageAdapter(List<LanguageItem> items) {
        this.items = items;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.language_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, final int position) {
        holder.flagImage.setImageResource(items.get(position).flagResId);
        holder.languageName.setText(items.get(position).name);

        // The position is stored as a string and parsed back here. With nothing saved, the default
        // "0" marks the first row. For example, after a tap on row 2 the key holds "2", and only
        // the row bound at position 2 shows the check.
        if (Integer.parseInt(PreferenceUtils.getString(holder.context, "selected-key", "0")) == position) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space for the check, so selected and unselected
            // rows have the same layout.
            holder.selectedImage.setVisibility(View.INVISIBLE);
        }

        holder.listener = new LanguageViewHolder.OnLanguageClickListener() {
            @Override
            public void onAction(int position, boolean isLongClick) {
                // Long presses are consumed by the holder but change nothing.
                if (isLongClick) {
                    return;
                } else {
                    PreferenceUtils.putString(holder.context, "selected-key", String.valueOf(position));
                    PreferenceUtils.putString(holder.context, "selected-language", items.get(position).code);
                    // The whole list is rebound because the previously selected row must also hide
                    // its check, not just the tapped row show one.
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static final class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        CardView card;
        Context context;
        public OnLanguageClickListener listener;
        TextView languageName;
        ImageView flagImage;
        ImageView selectedImage;

        LanguageViewHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.lang_cardview);
            languageName = itemView.findViewById(R.id.lang_name);
            flagImage = itemView.findViewById(R.id.country_photo);
            selectedImage = itemView.findViewById(R.id.selected_image);

            context = itemView.getContext();

            // The listeners are set on the whole row, so a tap anywhere on it selects the
            // language.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onAction(getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onAction(getAdapterPosition(), true);
            return true;
        }

        public interface OnLanguageClickListener {
            public void onAction(int position, boolean isLongClick);
        }

    }

}
