/*
 * Shows the words passed in the launching intent as a horizontal strip of chips above a ViewPager,
 * with one detail page per word. The strip and the pager stay in step through selectedIndex.
 * Tapping a chip moves the pager, and a page change highlights and centers the matching chip. One
 * ExoAudioPlayer is built per activity and handed to every detail fragment, so it must exist
 * before the pager asks for pages.
 */
package com.gartera.chiease.page.dict;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.view.TopBar;

import java.util.List;

public class BadWordActivity extends BaseActivity implements ItemListAdapter.ItemClickListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.topBar)
    private TopBar topBar;
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @BindView(R.id.viewPager)
    private ViewPager viewPager;

    private LinearLayoutManager layoutManager;
    private WordAdapter adapter;
    private List<Word2> words;
    /**
     * Position of the highlighted chip and of the current page. WordViewHolder.bindItem reads it,
     * so each change is followed by notifyDataSetChanged to redraw the highlight.
     */
    private int selectedIndex;

    // 音频播放控制器
    private ExoAudioPlayer player;

    /**
     * Builds the single player that WordPagerAdapter passes into every detail fragment; three of
     * its four callbacks are left empty.
     */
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

    private void setupViews() {
        topBar.setCenterText(R.string.bad_vocab);
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WordAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Spacing between chips: the first item gets 20dp on its left and every later one 12dp,
        // and only the last item gets 20dp on its right. With three words the left insets are 20,
        // 12, 12 and the right insets 0, 0, 20.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int startPadding = DensityUtil.dpToPx(20.0F);
            private int endPadding = DensityUtil.dpToPx(12.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getViewLayoutPosition();
                outRect.left = position == 0 ? startPadding : endPadding;
                outRect.right = position == adapter.getItemCount() - 1 ? startPadding : 0;
            }

        });
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new WordPagerAdapter(getSupportFragmentManager()));
        // words must already have been read from the intent, because this list also backs
        // WordPagerAdapter.getCount.
        adapter.setItems(words);
    }

    /**
     * Scrolls the chip to the middle of the screen. It does nothing while the chip has no view,
     * since findViewByPosition returns null for positions not laid out. With a 1080px-wide screen
     * and a 200px chip, the offset is (1080 - 200) / 2 = 440px.
     */
    private void centerItem(int position) {
        View selectedItem = layoutManager.findViewByPosition(position);
        if (selectedItem != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // 计算ITEM相对于屏幕居中时的偏移量
            int offset = (displayMetrics.widthPixels - selectedItem.getWidth()) / 2;
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }


    @Override
    public void onItemClick(View view, int position, int viewType, Object... args) {
        selectedIndex = position;
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(selectedIndex, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupViews because the chip adapter and the pager count both use this list.
        words = (List<Word2>) getIntent().getSerializableExtra("param_data");
        setContentView(R.layout.activity_bad_word);
        // The player must exist before setupViews attaches the pager, which passes it to each
        // fragment.
        initPlayer();
        setupViews();

    }


    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        adapter.notifyDataSetChanged();
        // First brings the chip into the laid-out range, then centers it on the next frame once
        // its view exists and has a width; centering right away could find no view.
        layoutManager.scrollToPositionWithOffset(position, 0);
        recyclerView.post(() -> centerItem(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public class WordAdapter extends ItemListAdapter<Word2> {

        WordAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
            View itemView = inflater.inflate(R.layout.cell_bad_word, view, false);
            return new WordViewHolder(itemView, itemClickListener);
        }
    }

    public class WordViewHolder extends ItemListAdapter.BindingViewHolder<Word2> {
        @BindView(R.id.text)
        private TextView text;
        @BindView(R.id.arrow)
        private View arrow;

        WordViewHolder(View itemView, ItemListAdapter.ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
        }

        private void setSelectedState(boolean selected) {
            itemView.setSelected(selected);
            arrow.setVisibility(selected ? View.VISIBLE : View.GONE);
        }


        @Override
        public void bindItem(Context context, int position, Word2 item) {
            text.setText(item.getWord());
            setSelectedState(selectedIndex == position);
        }

    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and rebuild them later through
     * getItem. Every page gets the same player and false, where WordActivity passes true.
     */
    public class WordPagerAdapter extends FragmentStatePagerAdapter {

        WordPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return words.size();
        }

        @Override
        public Fragment getItem(int i) {
            return WordDetailFragment.newInstance(words.get(i), false, player);
        }
    }
}
