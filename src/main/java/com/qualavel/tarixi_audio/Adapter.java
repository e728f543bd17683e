/*
 * Shows a list of MusicModel entries as RecyclerView rows and starts BackgroundService when a row
 * is tapped. onCreateViewHolder inflates single_item and MyViewHolder caches its views.
 * onBindViewHolder fills the name, duration and album text and passes the entry's file and name as
 * the "file" and "name" extras that the service reads in onStartCommand.
 */
package com.qualavel.tarixi_audio;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
    private static final String TAG = "Adapter";
    /**
     * The list is kept by reference, and getItemCount reads its size on each call.
     */
    private List<MusicModel> data;
    private Context context;

    public  Adapter(List<MusicModel> data, Context context){
        this.data = data;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing parent with attachToRoot false applies the row's layout params but lets
        // RecyclerView attach the view itself.
        View view = inflater.inflate(R.layout.single_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click listener below captures the model bound at this position.
        final MusicModel musicModel = data.get(position);

        holder.name.setText(musicModel.getName());
        holder.duration.setText(musicModel.getDuration());
        holder.album.setText(musicModel.getAlbum());
        // The listener is replaced on every bind, so a recycled holder starts the track now shown
        // in it rather than the one it held before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BackgroundService.class);
                intent.putExtra("file", musicModel.getMusic_file());
                intent.putExtra("name", musicModel.getName());
                // Each tap delivers a new onStartCommand to the service, which releases the
                // current player and plays the chosen track.
                context.startService(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the four row views once per inflated row so that binding does not search the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, duration, album;
        private RelativeLayout layout;

        public MyViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.title);
            album = view.findViewById(R.id.album);
            duration = view.findViewById(R.id.duration);
            layout = view.findViewById(R.id.layout);
        }
    }
}
