/*
 * Hosts a single mission screen. actionStart puts the chosen MissionGroup into the Intent, and
 * onCreate reads it back, asks MissionsFragmentFactory for the matching fragment, and places that
 * fragment in the container layout.
 */
package com.fenlerio.biz.mini_games.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenlerio.biz.miniGames.missions.MissionFragment;
import com.fenlerio.biz.miniGames.missions.MissionGroup;
import com.fenlerio.biz.mini_games.missions.MissionsFragmentFactory;
import com.fenlerio.zysj.R;

public class MiniGamesContainerActivity extends AppCompatActivity {

    private static final String MISSION_GROUP = "missionGroupName";
    private static final String TAG = "MiniGamesContainerActiv";

    private MissionGroup missionGroup;


    /**
     * The enum is Serializable, which is what lets putExtra carry it.
     */
    public static void actionStart(@NonNull Context context, MissionGroup missionGroup) {
        Intent intent = new Intent(context, MiniGamesContainerActivity.class);
        intent.putExtra(MISSION_GROUP, missionGroup);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mg_container);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // Start this activity only through actionStart. Without the extra, missionGroup is null
        // and the log call below throws.
        missionGroup = (MissionGroup) getIntent().getSerializableExtra(MISSION_GROUP);
        Log.d(TAG, "initViews: missionGroupName: " + missionGroup.name());
        MissionFragment fragment = MissionsFragmentFactory.create(missionGroup);
        // replace clears any fragment already in the container. commitAllowingStateLoss lets the
        // commit go through even after the activity state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_mg_container, fragment)
                .commitAllowingStateLoss();
    }
}
