/*
 * Builds the main screen: a fixed list of 23 audio tracks in a RecyclerView, a mini-player bar, a
 * navigation drawer of links, a banner ad, an interstitial ad and a rate prompt. Playback itself
 * lives in BackgroundService. This activity reads its static audio_name and isPlaying fields and
 * calls its pauseAudio and resumeAudio methods. A Handler runnable polls that state once a second
 * from onCreate until onDestroy. Taps on the song name and on play/pause go through showInter,
 * which throttles interstitials with the count field. Back never closes the screen directly; it
 * opens an exit dialog whose confirm button stops the service and finishes the task's activities.
 */
package com.qualavel.tarixi_audio;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private TextView song_name;
    private RecyclerView recyclerView;
    private List<MusicModel> musicModels;
    private Runnable runnable;
    private ImageView control, more;
    /**
     * The no-argument Handler binds to the looper of the thread building the activity, which is
     * the main thread. That lets the polling runnable touch views safely.
     */
    private Handler handler = new Handler();
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private InterstitialAd mInterstitialAd;
    /**
     * Starting at 6 means the first showInter call that finds an ad loaded shows it at once. After
     * that, one ad is shown per six loaded calls.
     */
    int count = 6;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ENTER_NUMBER is a static int, so it resets to 0 when the process dies. From 0 the prompt
        // appears on the fourth creation: 0→1, 1→2, 2→3, then it equals 3.
        if(PrefManager.ENTER_NUMBER == 3){
                // While the prompt is shown, ENTER_NUMBER is not incremented. If the dialog is
                // cancelled without pressing a button, the value stays 3 and the next creation
                // shows the prompt again.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getString(R.string.please_rate))
                        .setMessage(getString(R.string.rate_dialog_text))
                        .setPositiveButton(getString(R.string.albatta), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                PrefManager.ENTER_NUMBER = 5;
                                ratetheapp();
                            }
                        })
                        .setNeutralButton(getString(R.string.keyinroq), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                PrefManager.ENTER_NUMBER = 0;
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getString(R.string.yoq), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                PrefManager.ENTER_NUMBER = 5;
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }else {
            PrefManager.ENTER_NUMBER++;
        }


        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        // The interstitial is created and loaded up front so that showInter can find it loaded on
        // the first tap.
        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.IBNTER_AD));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        song_name = findViewById(R.id.song_name);
        control = findViewById(R.id.control);
        recyclerView = findViewById(R.id.all_song_recycler);
        // The list must be filled by setupdata before the Adapter is built, because the adapter
        // receives this same list instance.
        musicModels = new ArrayList<>();
        setupdata();
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        Adapter adapter = new Adapter(musicModels, getApplicationContext());
        recyclerView.setAdapter(adapter);
        more = findViewById(R.id.more);
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        song_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so PlayerActivity gets a null bundle and its
                // fragment receives no arguments.
                startActivity(new Intent(getApplicationContext(), PlayerActivity.class));
                showInter();
            }
        });
        // Each tick copies the track name and play state from BackgroundService's static fields,
        // then reposts itself one second later. An empty name leaves the old text in place. The
        // play card is made visible once playback is seen and is never hidden again here.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!BackgroundService.audio_name.isEmpty()) {

                    song_name.setText(BackgroundService.audio_name);
                }
                if (BackgroundService.isPlaying) {
                    control.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                    findViewById(R.id.play_card).setVisibility(View.VISIBLE);
                } else {
                    control.setImageDrawable(getResources().getDrawable(R.drawable.play));
                }
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);
        findViewById(R.id.control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is switched right away, before the service reacts. If the real state
                // differs, the next poll tick overwrites it.
                if (BackgroundService.isPlaying) {
                    BackgroundService.pauseAudio();
                    control.setImageDrawable(getResources().getDrawable(R.drawable.play));
                } else {
                    control.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                    // With nothing loaded, play starts the service with the first list entry's
                    // raw resource and name. Otherwise it resumes the current track.
                    if (BackgroundService.audio_name.isEmpty()) {
                        Intent intent = new Intent(getApplicationContext(), BackgroundService.class);
                        intent.putExtra("file", R.raw.audio_1);
                        // This name matches the first entry's title in setupdata, so the bar shows
                        // the same text as the list.
                        intent.putExtra("name", "1 аудио");
                        startService(intent);
                    } else {
                            BackgroundService.resumeAudio();
                    }
                }
                // Runs on every tap, play or pause alike, so each toggle advances the interstitial
                // counter.
                showInter();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The drawer closes for every item. An unmatched id returns false, which tells
                // NavigationView not to mark the item as selected.
                drawerLayout.closeDrawers();
                switch (item.getItemId()) {
                    case R.id.part1:
                        // Each of the four part items sends an ACTION_VIEW intent for its own
                        // string-resource URL.
                        Intent intent1 = new Intent(Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse(getString(R.string.navlink1)));
                        startActivity(intent1);

                        return true;
                    case R.id.part2:
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.setData(Uri.parse(getString(R.string.navlink2)));
                        startActivity(intent2);

                        return true;
                    case R.id.part3:
                        Intent intent3 = new Intent(Intent.ACTION_VIEW);
                        intent3.setData(Uri.parse(getString(R.string.navlink3)));
                        startActivity(intent3);

                        return true;
                    case R.id.part4:
                        Intent intent4 = new Intent(Intent.ACTION_VIEW);
                        intent4.setData(Uri.parse(getString(R.string.navlink4)));
                        startActivity(intent4);

                        return true;
                    case R.id.other:
                        visit();
                        return true;
                    case R.id.rate:
                        ratetheapp();
                        return true;
                    case R.id.about:
                        about_dialoge();
                        return true;
                    case R.id.share:
                        shareapp();
                        return true;
                    case R.id.privacy:
                        privacyPolicy();
                        return true;
                }
                return false;
            }
        });

    }

    /**
     * Appends the 23 entries in list order as title, album, display duration and raw resource id.
     * The durations are fixed strings, not measured from the audio. A second call would append
     * every entry again.
     */
    private void setupdata() {
        musicModels.add(new MusicModel("1 аудио", "Payg'ambarlar tarixi", "18:24", R.raw.audio_1));
        musicModels.add(new MusicModel("2 аудио", "Payg'ambarlar tarixi", "05:07", R.raw.audio_2));
        musicModels.add(new MusicModel("3 аудио", "Payg'ambarlar tarixi", "19:36", R.raw.audio_3));
        musicModels.add(new MusicModel("4 аудио", "Payg'ambarlar tarixi", "08:16", R.raw.audio_4));
        musicModels.add(new MusicModel("5 аудио", "Payg'ambarlar tarixi", "12:05", R.raw.audio_5));
        musicModels.add(new MusicModel("6 аудио", "Payg'ambarlar tarixi", "11:09", R.raw.audio_6));
        musicModels.add(new MusicModel("7 аудио", "Payg'ambarlar tarixi", "07:27", R.raw.audio_7));
        musicModels.add(new MusicModel("8 аудио", "Payg'ambarlar tarixi", "12:26", R.raw.audio_8));
        musicModels.add(new MusicModel("9 аудио", "Payg'ambarlar tarixi", "03:20", R.raw.audio_9));
        musicModels.add(new MusicModel("10 аудио", "Payg'ambarlar tarixi", "04:50", R.raw.audio_10));
        musicModels.add(new MusicModel("11 аудио", "Payg'ambarlar tarixi", "15:12", R.raw.audio_11));
        musicModels.add(new MusicModel("12 аудио", "Payg'ambarlar tarixi", "19:32", R.raw.audio_12));
        musicModels.add(new MusicModel("13 аудио", "Payg'ambarlar tarixi", "09:01", R.raw.audio_13));
        musicModels.add(new MusicModel("14 аудио", "Payg'ambarlar tarixi", "27:29", R.raw.audio_14));
        musicModels.add(new MusicModel("15 аудио", "Payg'ambarlar tarixi", "08:17", R.raw.audio_15));
        musicModels.add(new MusicModel("16 аудио", "Payg'ambarlar tarixi", "06:48", R.raw.audio_16));
        musicModels.add(new MusicModel("17 аудио", "Payg'ambarlar tarixi", "08:13", R.raw.audio_17));
        musicModels.add(new MusicModel("18 аудио", "Payg'ambarlar tarixi", "11:04", R.raw.audio_18));
        musicModels.add(new MusicModel("19 аудио", "Payg'ambarlar tarixi", "09:10", R.raw.audio_19));
        musicModels.add(new MusicModel("20 аудио", "Payg'ambarlar tarixi", "06:26", R.raw.audio_20));
        musicModels.add(new MusicModel("21 аудио", "Payg'ambarlar tarixi", "08:20", R.raw.audio_21));
        musicModels.add(new MusicModel("22 аудио", "Payg'ambarlar tarixi", "21:03", R.raw.audio_22));
        musicModels.add(new MusicModel("23 аудио", "Payg'ambarlar tarixi", "23:52", R.raw.audio_23));

    }



    /**
     * Unlike the other links, this address is a literal in the code rather than a string resource.
     */
    private void privacyPolicy() {
        String url = "https://telegra.ph/Privacy-Policy-01-06-5";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void visit() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.linktoacc)));
        startActivity(intent);

    }

    /**
     * Tries the store app's market scheme first. If no activity can handle it, the
     * ActivityNotFoundException falls back to the store's web page. Both forms use getPackageName,
     * so they point at this app's own listing.
     */
    private void ratetheapp() {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * The subject is the current track name from the service, and the text is the app link string.
     * The chooser lets the user pick the target app.
     */
    private void shareapp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "" + BackgroundService.audio_name);
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.linktoapp));
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    /**
     * Despite the method name, no dialog is shown; the method opens the linktg URL with
     * ACTION_VIEW.
     */
    private void about_dialoge() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.linktg)));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops the one-second loop, so it no longer reposts itself or
        // touches this activity's views after destruction.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown here without going through the count throttle. The exit
        // dialog then always follows, and super.onBackPressed is never called.
        if (mInterstitialAd.isLoaded()  && mInterstitialAd != null) {
            mInterstitialAd.show();
        }
        exit_dialoge();
    }

    /**
     * The confirm button stops BackgroundService and then calls finishAffinity, which closes this
     * activity and those below it in the task. The neutral button opens the store page, and the
     * dialog dismisses itself after any button press.
     */
    private void exit_dialoge() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(getString(R.string.exitdialog))
                .setPositiveButton(getString(R.string.ha), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        stopService(new Intent(MainActivity.this, BackgroundService.class));
                        dialog.dismiss();
                        finishAffinity();
                    }
                })
                .setNeutralButton(getString(R.string.rate), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ratetheapp();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * count changes only while an ad is loaded. Worked example: a show sets count to 0 and then to
     * 1; the next five loaded calls raise it 1→6; the sixth loaded call finds it at 6 and shows
     * again. When no ad is loaded, a new load is requested instead.
     */
    private void showInter(){
 if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
            if (count >= 6) {
                mInterstitialAd.show();
                count = 0;
            }
            count++;
        }else {
             mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

}
