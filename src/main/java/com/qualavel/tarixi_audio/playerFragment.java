/*
 * Runs the player screen on top of the static state of BackgroundService. The transport buttons
 * call its static next, previous, pause, resume and seek methods, while a Runnable posted on a
 * Handler polls its name, duration and position once a second to refresh the labels and seek bar.
 * The polling loop starts in onCreateView and is removed in onDestroyView so it stops touching the
 * views. Each transport click also goes through showInter, which counts clicks while an
 * interstitial ad is loaded and shows it periodically.
 */
package com.qualavel.tarixi_audio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class playerFragment extends Fragment {

    private static final String TAG = "playerFragment";

    PrefManager prefManager;

    private ImageView play, next, previous;
    /**
     * A Handler built with no argument binds to the looper of the thread that constructs the
     * fragment, and the polling runnable is posted and re-posted on it.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private SeekBar seekBar;

    private TextView duration, current_time, song_name;

    private Layout ayolsahobalar;

    private File dir;

    String name;

    int file;

    /**
     * Clicks counted by showInter since the last ad was shown; only clicks made while the ad is
     * loaded are counted.
     */
    private int count = 0;

    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.player_fragment, container, false);

        // The ad starts loading as soon as the view is built, so it may be ready by the time the
        // user first taps a transport button.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.IBNTER_AD));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        play = rootView.findViewById(R.id.pla);
        next = rootView.findViewById(R.id.next);
        previous = rootView.findViewById(R.id.previous);

        song_name = rootView.findViewById(R.id.song);

        current_time = rootView.findViewById(R.id.current_time);
        duration = rootView.findViewById(R.id.duration);
        seekBar = rootView.findViewById(R.id.seekBar);

        prefManager = new PrefManager(getActivity());


        rootView.findViewById(R.id.ayolsahobalar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.linktopart2)));
                startActivity(intent);
            }
        });

        rootView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "" + BackgroundService.audio_name);
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.linktoapp));

                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });


        // Sets the initial icon from the service flag; after this, only the play button's own
        // handler changes the icon.
        if (BackgroundService.isPlaying) {
            play.setImageDrawable(getResources().getDrawable(R.drawable.pause));
        } else {
            play.setImageDrawable(getResources().getDrawable(R.drawable.play));
        }


        // Refreshes the track name, times and seek bar once a second
        runnable = new Runnable() {
            @Override
            public void run() {
                song_name.setText(BackgroundService.audio_name);
                try {
                    // The value is split with /60 and %60, so it is treated as seconds: for
                    // example, 125 gives minute 2 and second 5, shown as 02:05.
                    int endTime = BackgroundService.getDuration();
                    int minute = endTime / 60;
                    int second = endTime % 60;
                    duration.setText((minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second);
                    // The maximum and the progress set at 127 are both scaled by 1000, so the
                    // thumb sits at the position-to-duration ratio. The scaled value is what
                    // onStopTrackingTouch later passes to seekTo.
                    seekBar.setMax(BackgroundService.getDuration() * 1000);
                } catch (Exception e) {
                    Log.d(TAG, "onCreateView: " + e.getMessage());
                }
                try {
                    int currentPosition = BackgroundService.getCurrentPosition();
                    int minute = currentPosition / 60;
                    int second = currentPosition % 60;
                    // The four branches zero-pad the minute and second separately: 65 seconds
                    // gives 01:05, and 600 seconds gives 10:00.
                    if (minute < 10 && second < 10) {
                        current_time.setText("0" + minute + ":0" + second);
                    } else if (minute < 10) {
                        current_time.setText("0" + minute + ":" + second);
                    } else if (second < 10) {
                        current_time.setText(minute + ":0" + second);
                    } else {
                        current_time.setText(minute + ":" + second);
                    }
                    seekBar.setProgress(currentPosition * 1000);
                } catch (Exception e) {
                    Log.d(TAG, "run: " + e.getMessage());
                }
                // The runnable re-posts itself, so this loop keeps running until onDestroyView
                // removes it from handler.
                handler.postDelayed(this, 1000);

            }
        };
        // The first refresh comes one second after the view is created, so the labels keep their
        // layout text until then.
        handler.postDelayed(runnable, 1000);


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BackgroundService.isPlaying) {
                    BackgroundService.nextAudio();
                } else {
                    // When paused, the track still advances and is then paused again, so the
                    // player stays paused on the new track.
                    BackgroundService.nextAudio();
                    BackgroundService.pauseAudio();
                }
                showInter();
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BackgroundService.isPlaying) {
                    play.setImageDrawable(getResources().getDrawable(R.drawable.play));
                    BackgroundService.pauseAudio();
                } else {
                    BackgroundService.resumeAudio();

                    play.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                }
                showInter();
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BackgroundService.isPlaying) {
                    BackgroundService.previousAudio();
                } else {
                    BackgroundService.previousAudio();
                    BackgroundService.pauseAudio();
                }
                showInter();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.d(TAG, "onProgressChanged: " + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStartTrackingTouch: " + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch: " + seekBar.getProgress());
                // Seeking happens only when the finger is lifted. The two other callbacks just
                // log.
                BackgroundService.seekTo(seekBar.getProgress());
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removing the callbacks before the view is torn down stops the self-re-posting runnable
        // from writing to views that no longer exist.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    private void showInter() {
        // When no ad is loaded, a new load is requested and the click is not counted.
        if (!mInterstitialAd.isLoaded() || mInterstitialAd == null) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            // Starting from 0, the first five loaded clicks only count up to 5, so the sixth shows
            // the ad. The reset to 0 followed by the increment leaves 1, so after that an ad shows
            // on every fifth loaded click.
            if (count >= 5) {
                mInterstitialAd.show();
                count = 0;
            }
            count++;
        }
    }
}
