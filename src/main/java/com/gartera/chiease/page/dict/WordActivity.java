/*
 * Shows one word's detail page. It places a WordDetailFragment, built from the Word2 in the
 * launching intent, into the activity's fragment container and passes it the activity's own audio
 * player.
 */
package com.gartera.chiease.page.dict;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.gartera.chiease.R;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;

public class WordActivity extends BaseActivity {

    // 音频播放控制器
    private ExoAudioPlayer player;

    private void initPlayer() {
        player = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {

            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }

            @Override
            public void onPrepared(long veDuration) {

            }

            @Override
            public void onError(int errorType, int errorCode) {

            }
        });
    }

    /**
     * Stores the word under the "param_data" key, which onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Context activity, Word2 item) {
        Intent intent = new Intent(activity, WordActivity.class);
        intent.putExtra("param_data", item);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        // The player is created before the fragment, which receives it in newInstance.
        initPlayer();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        WordDetailFragment fragment = WordDetailFragment.newInstance((Word2) getIntent()
                .getSerializableExtra("param_data"), true, player);
        // replace removes any fragment already in the container, and the fragment is tagged with
        // its class name.
        transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getCanonicalName());
        transaction.show(fragment);
        transaction.commit();
    }


}
