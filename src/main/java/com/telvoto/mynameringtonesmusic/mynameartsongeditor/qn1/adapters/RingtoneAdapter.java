/*
 * Lists audio files by file name from a list of paths and lets each row be played or shared
 * through other apps. Each bind attaches a listener that checks which button was tapped. The play
 * button sends a view intent for the file. The share button sends a send intent when the device
 * reports an active, connected network, and shows a toast otherwise. The context used to start
 * these intents and to read connectivity is a static adapter field that every holder constructor
 * overwrites, so it refers to the most recently created row's context.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.R;

import java.io.File;
import java.util.ArrayList;

public final class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.RingtoneViewHolder> {

    ArrayList<String> paths = new ArrayList<>();
    static Context appContext = null;

    public RingtoneAdapter(ArrayList<String> paths) {
        // Only the reference is kept, so the adapter reads whatever the caller's list holds at
        // bind and tap time.
        this.paths = paths;
    }

    @Override
    public RingtoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return new RingtoneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_ringtone_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RingtoneViewHolder holder, final int position) {
        // Only the last path segment is shown. For example, a path ending in "/Ringtones/name.mp3"
        // shows "name.mp3".
        holder.nameLabel.setText(new File(paths.get(position)).getName());

        holder.listener = new RingtoneViewHolder.OnRingtoneActionListener() {
            @Override
            public void onAction(View view, int position) {
                if (view.getId() == R.id.play_button) {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(paths.get(position))), "audio/*");
                    // Grants the receiving activity read access to the URI carried by this intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    appContext.startActivity(intent);

                } else if (view.getId() == R.id.share_ring_button) {
                    // Sharing is only offered while a network connection is available
                    ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Each condition calls getActiveNetworkInfo again. A null result, an
                    // unavailable network, or one that is not connected all lead to the toast.
                    if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("audio/*");
                        // The file goes out as EXTRA_STREAM, which is how send intents pass
                        // content for the receiver to read.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(position))));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        appContext.startActivity(intent);
                    } else {
                        Toast.makeText(appContext, "Oops...Network Unavailable..!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return (paths == null) ? 0 : paths.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static final class RingtoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView nameLabel;
        ImageView playButton, shareButton;

        public OnRingtoneActionListener listener;

        RingtoneViewHolder(View itemView) {
            super(itemView);

            nameLabel = itemView.findViewById(R.id.ringtone_name);
            playButton = itemView.findViewById(R.id.play_button);
            shareButton = itemView.findViewById(R.id.share_ring_button);
            // Each new holder overwrites the adapter's shared static context.
            appContext = itemView.getContext();
            playButton.setOnClickListener(this);
            playButton.setOnLongClickListener(this);
            shareButton.setOnClickListener(this);
            shareButton.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onAction(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press on either button does the same as a tap, and returning true keeps a
            // click from following it.
            listener.onAction(v, getAdapterPosition());
            return true;
        }

        public interface OnRingtoneActionListener {
            public void onAction(View view, int position);
        }

    }

}
