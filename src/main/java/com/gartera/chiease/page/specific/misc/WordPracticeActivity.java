/*
 * Pages through a list of Word2 passed in the launch intent, with one WordDetailFragment per word,
 * starting at a chosen index. launch puts a copied list and the start index into the intent.
 * onCreate reads the list back before inflating the layout and calling initViews, which builds the
 * audio player and then the pager adapter, so every page's fragment receives that one player. The
 * previous and next buttons move the pager one page at a time.
 */
package com.gartera.chiease.page.specific.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.dict.WordDetailFragment;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;

import java.util.ArrayList;
import java.util.List;

public class WordPracticeActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    private ViewPager viewPager;

    private List<Word2> words;
    private ExoAudioPlayer player;

    private void initViews() {
        initPlayer();
        WordPagerAdapter adapter = new WordPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Here param_id is treated as a page index into words, with the first page used when it is
        // absent.
        int id = getIntent().getIntExtra("param_id", 0);
        viewPager.setCurrentItem(id);
    }

    private void initPlayer() {
        // Only onSeekProcessed does any work; prepared, playing-state and error events are ignored
        // on this screen.
        player = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPrepared(long duration) {
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onError(int errorType, int errorCode) {
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }
        });
    }

    public static void launch(Context context, List<Word2> words, int id) {
        Intent intent = new Intent(context, WordPracticeActivity.class);
        // The list is copied into an ArrayList because putExtra needs a Serializable type, which
        // the List interface is not.
        intent.putExtra("param_data", new ArrayList<>(words));
        intent.putExtra("param_id", id);
        context.startActivity(intent);
    }

    @OnViewClick(R.id.previous)
    private void onWordPracticePrevious() {
        // At either end of the list, ViewPager clamps the out-of-range index, so these buttons
        // simply stay on the first or last page.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }

    @OnViewClick(R.id.next)
    private void onWordPracticeNext() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //noinspection unchecked
        words = (List<Word2>) getIntent().getSerializableExtra("param_data");
        setContentView(R.layout.scene_word_practice);
        initViews();
    }

    /**
     * This is a non-static inner class so that getItem and getCount can read the activity's words
     * and player; a state pager adapter may drop off-screen fragments and call getItem again for
     * the same position.
     */
    public class WordPagerAdapter extends FragmentStatePagerAdapter {
        WordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Word2 word = words.get(position);
            return WordDetailFragment.newInstance(word, true, player);
        }

        @Override
        public int getCount() {
            return words.size();
        }

    }
}
