/*
 * Shows audio entries from a MediaStore cursor as a list of display names, and each row has a cut
 * button that opens the file's path in the editor activity. The adapter reads rows by moving the
 * shared cursor to the bound or tapped position, so the cursor must stay open and unchanged while
 * the list is shown. Each view holder forwards button taps to a listener that the adapter attaches
 * when it binds the row. The context used to start the activity is a static field that every
 * holder writes as it is created.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.R;

public final class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {

    /**
     * Column index shared by binding and the click handler. Each use looks it up again before
     * reading, because the two read different columns.
     */
    private int columnIndex = 0;
    private Cursor cursor = null;

    public AudioAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folders_audio_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
        cursor.moveToPosition(position);
        holder.nameLabel.setText(cursor.getString(columnIndex));

        // A fresh listener is attached on every bind. It reads the row from the position passed in
        // at tap time, not from the bound position, so a recycled holder opens the row it now
        // shows.
        holder.listener = new CutClickListener();
    }

    @Override
    public int getItemCount() {
        return cursor.getCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    final class CutClickListener implements AudioViewHolder.OnCutClickListener {
        @Override
        public void onAction(View view, int position, boolean isLongClick) {
            // Only a short tap on the cut button starts editing. A long press reaches this handler
            // but does nothing.
            if (view.getId() == R.id.cut_button) {
                if (!isLongClick) {
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                    cursor.moveToPosition(position);
                    // The DATA column holds the file path, which is parsed into the intent's data
                    // URI.
                    Intent editIntent = new Intent(Intent.ACTION_EDIT, Uri.parse(cursor.getString(columnIndex)));
                    // Naming both the package and the class makes the intent explicit, so only
                    // that editor activity receives it.
                    editIntent.setClassName("com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1", "com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.RingdroidEditActivity");
                    AudioViewHolder.appContext.startActivity(editIntent);
                }
            }
        }
    }

    public static final class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public OnCutClickListener listener;
        /**
         * Static, so it holds the context of whichever holder was created last, and all holders
         * share it.
         */
        public static Context appContext;
        TextView nameLabel;
        ImageView cutButton;

        AudioViewHolder(View itemView) {
            super(itemView);

            cutButton = itemView.findViewById(R.id.cut_button);
            nameLabel = itemView.findViewById(R.id.audio_name);
            appContext = itemView.getContext();
            cutButton.setOnClickListener(this);
            cutButton.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onAction(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onAction(v, getAdapterPosition(), true);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

        public interface OnCutClickListener {
            void onAction(View view, int position, boolean isLongClick);
        }

    }

}
