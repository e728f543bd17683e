/*
 * Plays bundled raw audio tracks in a foreground service and keeps the player and the current
 * track in static fields, so other classes can call its static controls directly. onCreate fills
 * the parallel lists names and files. onStartCommand reads the "name" and "file" extras, posts an
 * ongoing notification and calls setup to play the track. Next, previous and auto-advance find the
 * current index by looking up audio_name in names. The static controls rely on context and the
 * lists, so the service must be created and started before they are called.
 */
package com.qualavel.tarixi_audio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class BackgroundService extends Service {
    public static PrefManager prefManager;
    private static final String TAG = "BackgroundService";
    /**
     * Current track; audio_name is the key used with names.indexOf to find its place in the
     * playlist.
     */
    public static int audio_file;
    public static String audio_name = "";
    public static MediaPlayer mediaPlayer;
    /**
     * Set to the application context on each start command; static controls pass it to
     * MediaPlayer.create.
     */
    public static Context context;
    public static Boolean isPlaying = false;
    public static final String CHANNEL_ID = "12234";
    public static final int NOTIFICATION_ID = 1823;
    private static NotificationCompat.Builder notification;
    public static NotificationManager notificationManager;
    public static RemoteViews views;
    /**
     * Index i of names and index i of files describe the same track; setupdata adds both in the
     * same order.
     */
    private static List<Integer> files;
    private static List<String> names;
    /**
     * Advances when a track ends, using the same steps as nextAudio, e.g. after index 22, the
     * last, position becomes -1 and index 0 plays.
     */
    public static MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            int position = names.indexOf(audio_name);
            if (position == names.size() - 1) {
                position = -1;
            }
            setup(context, files.get(position + 1));
            audio_name = names.get(position + 1);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefManager = new PrefManager(this.getApplicationContext());
        names = new ArrayList<>();
        files = new ArrayList<>();
        setupdata();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent.getExtras();
        context = getApplicationContext();
        audio_name = bundle.getString("name");
        audio_file = bundle.getInt("file");

        buildNotification(audio_name);

        setup(getApplicationContext(), audio_file);
        // If the system kills the service, it is restarted with the last intent redelivered, so
        // the extras are read again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        stopAudio();
        super.onDestroy();
    }

    /**
     * Releases any existing player first so only one plays at a time. MediaPlayer.create prepares
     * the resource synchronously and returns null on failure, in which case the exception from the
     * next call is logged rather than thrown.
     */
    public static void setup(Context context, int id) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(context, id);
        try {
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.start();
            isPlaying = true;
        } catch (Exception e) {
            Log.d(TAG, "playAudio: " + e.getMessage());
        }
    }

    /**
     * Does nothing when no player exists; afterwards resumeAudio recreates the player from the
     * stored track.
     */
    public static void stopAudio() {
        if (mediaPlayer != null) {
            isPlaying = false;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Example: at index 3, index 4 plays; at index 22, position becomes -1 and index 0 plays; a
     * name not in the list also gives -1 and starts index 0.
     */
    public static void nextAudio(){
        int position = names.indexOf(audio_name);
        if (position == names.size() - 1) {
            position = -1;
        }
        setup(context, files.get(position + 1));
        audio_name = names.get(position + 1);
    }

    public static void previousAudio(){
        // At the first track, position is raised to 1, so index 0 restarts the first track instead
        // of wrapping to the end. A name missing from the list gives -1, which also starts the first.
        int position = names.indexOf(audio_name);
        if (position <= 0) {
            position = 1;
        }
        setup(context, files.get(position - 1));
        audio_name = names.get(position - 1);
    }

    /**
     * Keeps the player, so resumeAudio continues from the paused position.
     */
    public static void pauseAudio() {
        mediaPlayer.pause();
        isPlaying = false;
    }

    public static void resumeAudio() {
        // Once stopAudio has released the player, the current track is set up again from its start.
        if (mediaPlayer == null) {
            setup(context, files.get(names.indexOf(audio_name)));
            return;
        }
        mediaPlayer.start();
        isPlaying = true;
    }

    /**
     * Milliseconds become whole seconds by integer division, e.g. 125900 becomes 125.
     */
    public static int getDuration() {
        return mediaPlayer.getDuration() / 1000;
    }

    public static int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition() / 1000;
    }

    /**
     * The value goes to MediaPlayer.seekTo unchanged, which takes milliseconds, unlike the seconds
     * returned by getDuration and getCurrentPosition.
     */
    public static void seekTo(int sec) {
        mediaPlayer.seekTo(sec);
    }

    private void buildNotification(String name) {
        // Notification channels exist only from Android O; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "sss", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(getApplicationContext(), StopServiceReciver.class);
        // Distinct request codes, 2 here and 902 below, keep the two pending intents apart;
        // FLAG_UPDATE_CURRENT puts the latest extras into an existing match.
        PendingIntent stopServicePendingIntent = PendingIntent.getBroadcast(getApplicationContext(),2 , intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent mainIntent = new Intent(getApplicationContext(), PlayerActivity.class);
        mainIntent.putExtra("name", audio_name);
        mainIntent.putExtra("file", audio_file);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                getApplicationContext(), 902, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT
        );

        // The custom layout shows the track name, and its cancel view sends the broadcast to
        // StopServiceReciver.
        views = new RemoteViews(getPackageName(), R.layout.noti_layout);
        views.setTextViewText(R.id.title, name);

        notification = new NotificationCompat.Builder(this, CHANNEL_ID);
        notification.setSmallIcon(R.drawable.ic_stat_onesignal_default).setCustomContentView(views).setOngoing(true).setContentIntent(pendingIntent).setSound(null);
        views.setOnClickPendingIntent(R.id.cancel, stopServicePendingIntent);

        // The fixed NOTIFICATION_ID means each new start command replaces the same notification
        // instead of adding another.
        startForeground(NOTIFICATION_ID, notification.build());
    }


    /**
     * Both lists get 23 entries in matching order; the names must equal the "name" extras sent by
     * callers for the indexOf lookups to find them.
     */
    private void setupdata() {
        names.add("1 аудио");
        names.add("2 аудио");
        names.add("3 аудио");
        names.add("4 аудио");
        names.add("5 аудио");
        names.add("6 аудио");
        names.add("7 аудио");
        names.add("8 аудио");
        names.add("9 аудио");
        names.add("10 аудио");
        names.add("11 аудио");
        names.add("12 аудио");
        names.add("13 аудио");
        names.add("14 аудио");
        names.add("15 аудио");
        names.add("16 аудио");
        names.add("17 аудио");
        names.add("18 аудио");
        names.add("19 аудио");
        names.add("20 аудио");
        names.add("21 аудио");
        names.add("22 аудио");
        names.add("23 аудио");

        files.add(R.raw.audio_1);
        files.add(R.raw.audio_2);
        files.add(R.raw.audio_3);
        files.add(R.raw.audio_4);
        files.add(R.raw.audio_5);
        files.add(R.raw.audio_6);
        files.add(R.raw.audio_7);
        files.add(R.raw.audio_8);
        files.add(R.raw.audio_9);
        files.add(R.raw.audio_10);
        files.add(R.raw.audio_11);
        files.add(R.raw.audio_12);
        files.add(R.raw.audio_13);
        files.add(R.raw.audio_14);
        files.add(R.raw.audio_15);
        files.add(R.raw.audio_16);
        files.add(R.raw.audio_17);
        files.add(R.raw.audio_18);
        files.add(R.raw.audio_19);
        files.add(R.raw.audio_20);
        files.add(R.raw.audio_21);
        files.add(R.raw.audio_22);
        files.add(R.raw.audio_23);
    }
}
