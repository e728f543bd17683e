package com.qualavel.tarixi_audio;

/**
 * One row of the track list: the display name, album and duration text, and the raw resource id
 * that BackgroundService plays.
 */
public class MusicModel {
    private String name;
    private String album;
    private String duration;
    private int music_file;

    public MusicModel(String name, String album, String duration, int music_file) {
        this.name = name;
        this.album = album;
        this.duration = duration;
        this.music_file = music_file;
    }

    public String getName() {
        return name;
    }

    public String getAlbum() {
        return album;
    }

    public String getDuration() {
        return duration;
    }

    public int getMusic_file() {
        return music_file;
    }
}
