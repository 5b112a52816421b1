/*
 * Lists albums from a MediaStore cursor by name and opens the audio list for an album when its
 * card is tapped. On bind, the adapter reads the album name and album ID from the cursor row at
 * that position and captures the ID in a listener stored on the holder. A short tap then starts
 * FoldersAudioActivity with the ID passed as the "album_id" extra. The launching context is a
 * static field that each new holder sets.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.FoldersAudioActivity;
import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.R;

public final class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private int columnIndex = 0;
    private Cursor cursor = null;

    public FolderAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_recycler_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        // The cursor must come from a query that includes both the ALBUM and _ID columns, or
        // getColumnIndexOrThrow throws during binding.
        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
        cursor.moveToPosition(position);

        holder.folderName.setText(cursor.getString(columnIndex));

        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
        cursor.moveToPosition(position);

        // Captured as a final local, so the listener keeps this row's ID even after the cursor
        // moves on to other rows.
        final String albumId = cursor.getString(columnIndex);
        holder.listener = new FolderViewHolder.OnItemActionListener() {
            @Override
            public void onAction(boolean isLongClick) {
                // A long press reaches this listener too, but it starts nothing.
                if (!isLongClick) {
                    Intent folderAudioActivityIntent = new Intent(FolderViewHolder.appContext, FoldersAudioActivity.class);
                    folderAudioActivityIntent.putExtra("album_id", albumId);
                    FolderViewHolder.appContext.startActivity(folderAudioActivityIntent);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return cursor.getCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static final class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public OnItemActionListener listener;
        public static Context appContext;
        TextView folderName;
        CardView card;

        FolderViewHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.folderCard);
            folderName = itemView.findViewById(R.id.foldernameLBL);
            // Every new holder overwrites this static context, so the listener always starts the
            // activity from the most recently created row's context.
            appContext = itemView.getContext();
            card.setOnClickListener(this);
            card.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onAction(false);
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onAction(true);
            // Returning true stops the long press from also being delivered as a click.
            return true;
        }

        public interface OnItemActionListener {
            void onAction(boolean isLongClick);
        }

    }

}
