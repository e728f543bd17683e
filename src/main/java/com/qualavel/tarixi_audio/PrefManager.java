package com.qualavel.tarixi_audio;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    /**
     * The repeat mode is stored under the key "version", and getRepeatMode falls back to "all" when
     * it is unset.
     */
    private static final String PREF_NAME ="googleservices";
    private static final String REPEAT_MODE = "version";
    private static int LANG;
    /**
     * Static and not persisted here. MainActivity's rate prompt reads and writes it.
     */
    public static int ENTER_NUMBER;

    private Context mContext;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    PrefManager(Context context){
        mContext=context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    void setRepeatMode(String s){
        editor.putString(REPEAT_MODE,s);
        editor.commit();
    }
    String getRepeatMode(){
        return sharedPreferences.getString(REPEAT_MODE, "all");
    }

}
