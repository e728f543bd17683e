package com.qualavel.tarixi_audio;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    /**
     * The key named VERSION_CODE actually stores the repeat mode, and getRepeatMode falls back to
     * "all" when it is unset.
     */
    private static final String PREF_NAME ="googleservices";
    private static final String VERSION_CODE = "version";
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
        sharedPreferences = context.getSharedPreferences(PREF_NAME,0);
        editor = sharedPreferences.edit();
    }

    void setRepeatMode(String s){
        editor.putString(VERSION_CODE,s);
        editor.commit();
    }
    String getRepeatMode(){
        return sharedPreferences.getString(VERSION_CODE, "all");
    }

}
