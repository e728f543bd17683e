/*
 * Hosts a player fragment under a banner ad. It copies the name, album and file extras from the
 * launching intent into the fragment's arguments when extras exist. Back returns to MainActivity
 * when this activity is the task root, and otherwise just finishes.
 */
package com.qualavel.tarixi_audio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PlayerActivity extends AppCompatActivity {
    String name;
    int file;
    FrameLayout frameLayout;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        Bundle bundle = getIntent().getExtras();
        frameLayout = findViewById(R.id.main_content);
        playerFragment playerFragment = new playerFragment();
        if(bundle!=null){
            // The fragment gets a fresh bundle holding only these three keys. A missing key yields
            // null for the strings and 0 for file.
            Bundle data = new Bundle();
            data.putString("name",bundle.getString("name"));
            data.putString("album",bundle.getString("album"));
            data.putInt("file",bundle.getInt("file"));
            playerFragment.setArguments(data);
        }
        // Back is handled below by finishing the activity, so this back-stack entry is never
        // popped by the back key. A recreated activity keeps the fragment that was restored.
        if(savedInstanceState==null){
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content,playerFragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // When this activity is the task root, finishing it alone would leave no screen in the
        // task, so MainActivity is started first.
        if(!isTaskRoot()){
            finish();
        }else{
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
