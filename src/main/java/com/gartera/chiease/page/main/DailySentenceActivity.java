/*
 * Shows a vertically paged feed of daily-sentence videos and plays whichever item has settled on
 * screen, using one ExoPlayer that is moved from one item view to the next. A first request
 * fetches a list that is used only to resolve offsets. Sentences are then fetched one per call,
 * forward and backward from a starting offset, and inserted at either end of the shown list. Each
 * finished load schedules a check that may start the next one, and a single in-flight flag guards
 * the requests. Pausing or finishing a clip places an advert row inside the current item; this row
 * scrolls sideways and is cached per language and hour. Users without VIP are held on the first
 * item, and locked items are refused as fling targets.
 */
package com.gartera.chiease.page.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.common.lib.util.DateUtils;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.GifView;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.common.lib.widget.ReverseListScrollListener;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.binding.RoundImageItemBinding2;
import com.gartera.chiease.binding.VideoPlayerBinding;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.model.Advert;
import com.gartera.chiease.model.VideoClip;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.ActivityProgressDialog;
import app.callback.Action;
import app.callback.PairAction;
import app.res.image.loader.ImageLoader2;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DailySentenceActivity extends BaseActivity {
    /**
     * Pixel width of one advert card. It is also the scroll step that brings the next card to the
     * centre of the row.
     */
    private int itemWidth;
    private RefreshListBinding binding;
    private DailySentenceAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SimpleExoPlayer player;
    private VideoPlayerBinding currentItemBinding;
    private MiscServerApi api;

    /**
     * Shared by the progress ticker, the delayed load checks, the tip timers and the first-play
     * delay. onDestroy clears all of them at once.
     */
    private final Handler handler = new Handler();
    /**
     * prepared stops the duration read from repeating on later STATE_READY events for the same
     * clip. ended records that the clip ran out, so the next resume starts again from zero.
     */
    private boolean prepared, ended;
    private long durationMs;
    /**
     * minOffset and maxOffset are the lowest and highest offsets fetched so far. Backward loads
     * extend from minOffset and forward loads from maxOffset. loadThreshold is how close to either
     * end of the list the visible item must be before another page is requested.
     */
    private int loadThreshold, maxOffset, minOffset;
    private ObservableHorizontalScrollView scrollView;
    private LinearLayout scrollContent;
    /**
     * Items in the order they are shown. Backward loads insert at index 0 and forward loads
     * append.
     */
    private final List<VideoClip> sentences = new ArrayList<>();
    /**
     * Allows one request at a time. A loadPage call made while a request is pending is dropped,
     * not queued; the scheduled checks retry later.
     */
    private boolean loadingPage;
    /**
     * Set while the user drags the seek bar, so the progress ticker does not move the thumb under
     * their finger.
     */
    private boolean seeking;
    /**
     * Filled once from the first list request and only used to map a wanted offset to an offset
     * that exists.
     */
    private final List<VideoClip> loadedSentences = new ArrayList<>();
    private boolean reachedStart, reachedEnd;
    /**
     * Stays null when the advert fetch fails or returns no adverts. In that case pausing shows
     * only the overlay.
     */
    private View advertView;

    /**
     * viewId 2 comes from a tap on an item's title text and opens the full list. Any other click
     * on an item toggles playback.
     */
    private void onAdapterClick(View itemView, int position, int viewId, Object[] data) {
        if (viewId == 2) {
            Intent intent = new Intent(this, DailySentenceListActivity.class);
            startActivity(intent);
        } else {
            clickVideo();
        }
    }

    /**
     * Runs for every single-item load and decides the next step. Forward success and the initial
     * load schedule a forward check. Backward success, and a forward load that found nothing, fall
     * through to a backward check. A backward miss marks the start and checks forward. A failed
     * initial load marks both ends, which stops all further loading. Only the item being null
     * counts as a miss; success is not consulted.
     */
    private void onSentencesPageLoaded(int direction, ActivityProgressDialog dialog, int queryOffset, Boolean success, VideoClip item) {
        // Cleared first so that the checks scheduled below are free to start a new request.
        loadingPage = false;
        if (direction == 0) {
            dialog.dismiss();
        }
        if (item != null) {
            // A backward item goes to index 0 and the others are appended. Example: with 3 items,
            // a forward item lands at 3 and a backward one at 0.
            int insertPos = direction >= 0 ? sentences.size() : 0;
            sentences.add(insertPos, item);
            adapter.notifyItemInserted(insertPos);
            if (direction < 0) {
                minOffset = queryOffset;
            } else if (direction > 0) {
                maxOffset = queryOffset;
            }
            if (direction == 0) {
                showSlideTip();
                scheduleLoadNext();
                // Playback starts after a short delay so the RecyclerView has laid out the new
                // item before its view is looked up.
                handler.postDelayed(() -> DailySentenceActivity.this.playFirstVisibleItem(), 100);
                return;
            }
            if (direction > 0) {
                scheduleLoadNext();
                return;
            }
        } else {
            if (direction < 0) {
                reachedStart = true;
                scheduleLoadNext();
                return;
            }
            reachedEnd = true;
            if (direction <= 0) {
                reachedStart = true;
                return;
            }
        }
        scheduleLoadPrevious();
    }

    /**
     * A failed or empty first list closes the screen. Otherwise the list is kept for offset
     * lookups and the initial single item is requested.
     */
    private void onFirstPageLoaded(ActivityProgressDialog dialog, Boolean success, List<VideoClip> items) {
        dialog.dismiss();
        if (success && items != null && !items.isEmpty()) {
            loadedSentences.addAll(items);
            loadPage(0);
        } else {
            finish();
        }
    }
    /**
     * Scrolling to itemWidth centres the second advert card. Together with scrollHeaderToStart it
     * demonstrates once that the row can be swiped.
     */
    private void scrollHeaderToCurrent() {
        scrollView.smoothScrollTo(itemWidth, 0);
    }
    private void scrollHeaderToStart() {
        scrollView.smoothScrollTo(0, 0);
    }

    private void onSlideTipClick(View v) {
        dismissSlideTip();
    }

    /**
     * The wanted offset is minOffset for the initial load, minOffset - 1 going back, and maxOffset
     * + 1 going forward. If that offset is not in loadedSentences, it is moved to the nearest
     * listed one. Example: listed offsets 0, 2, 5 and minOffset 5 give 4, which is not listed, so
     * the load goes back to 2. Likewise maxOffset 0 gives 1, which becomes 2.
     */
    private void loadPage(int direction) {
        if (loadingPage) {
            return;
        }
        int queryOffset = direction == 0 ? minOffset : (direction < 0 ? minOffset : maxOffset) + direction;
        if (direction < 0 && !hasOffset(queryOffset)) {
            int adjusted = findPreviousOffset(queryOffset);
            if (adjusted >= 0) {
                queryOffset = adjusted;
            }
        }
        if (direction > 0 && !hasOffset(queryOffset)) {
            int adjusted = findNextOffset(queryOffset);
            if (adjusted >= 0) {
                queryOffset = adjusted;
            }
        }
        // A negative offset means nothing lies before offset 0, so the start is marked instead of
        // sending a request.
        if (direction < 0 && (reachedStart || queryOffset < 0)) {
            reachedStart = true;
            return;
        }
        if (direction > 0 && reachedEnd) {
            return;
        }
        loadingPage = true;
        // A blocking progress dialog is shown only for the initial load. Edge loads run silently
        // while the user scrolls.
        ActivityProgressDialog progressDialog = direction == 0 ? new ActivityProgressDialog(this) : null;
        if (progressDialog != null) {
            progressDialog.show();
        }
        // These copies are effectively final, so the callback lambda can capture them.
        ActivityProgressDialog dialog = progressDialog;
        int offset = queryOffset;
        api.getDailyPrev(offset, (success, item) -> {
            onSentencesPageLoaded(direction, dialog, offset, success, item);
        });
    }

    private void loadFirstPage() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        api.getDailyPrevList(1, 20, (success, items)->{
            onFirstPageLoaded(dialog, success, items);
        });
    }

    /**
     * Pauses the clip and shows the overlay. On a finished clip it also shows the advert prompt
     * with a close icon. The advert row is detached from the item that held it before, because a
     * view can have only one parent, and is then attached to the current item.
     */
    private void pauseForAdvert() {
        player.setPlayWhenReady(false);
        stopProgressUpdates();
        currentItemBinding.speedText.setVisibility(View.VISIBLE);
        currentItemBinding.bottomShade.setVisibility(View.VISIBLE);
        if(ended){
            currentItemBinding.speedText.setText(R.string.advert_prompt);
            currentItemBinding.speedText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_ad_close, 0, 0);
        }
        if(advertView!=null){
            if(advertView.getParent()!=null){
                ((ViewGroup) advertView.getParent()).removeView(advertView);
            }
            currentItemBinding.controlLayout.addView(advertView);
            // Show once that the advert row can be scrolled horizontally
            if(!PrefsUtil.getBoolean(this, "key_has_daily_advert_moved")) {
                PrefsUtil.putBoolean(this, "key_has_daily_advert_moved", true);
                // Shows the second card after 200 ms and returns to the first after 2.5 s. The
                // preference is written before this, so the hint runs once only.
                handler.postDelayed(this::scrollHeaderToCurrent, 200);
                handler.postDelayed(this::scrollHeaderToStart, 2500);
            }
        }
    }

    /**
     * After a finished clip this restarts from zero; otherwise it continues from where it paused.
     * Removing all views from controlLayout also detaches the advert row.
     */
    private void resumePlayback() {
        if (ended) {
            ended = false;
            player.seekTo(0);
        }
        player.setPlayWhenReady(true);
        startProgressUpdates();
        currentItemBinding.speedText.setVisibility(View.GONE);
        currentItemBinding.bottomShade.setVisibility(View.GONE);
        currentItemBinding.speedText.setText("");
        currentItemBinding.speedText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_play_circle, 0, 0);
        currentItemBinding.controlLayout.removeAllViews();
    }

    private void preloadImage(VideoClip item) {
        // Uses the snapshot and falls back to the image path, the same choice bindItem makes for
        // the cover. Preloading the neighbours therefore warms the exact image that will be shown.
        String url = TextUtils.isEmpty(item.getSnapshot()) ? item.getImagePath() : item.getSnapshot();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.preload(url);
        }
    }

    /**
     * Gives the advert row a coverflow look. Each card is scaled by its distance from the scroll
     * position that centres it, which is (i - 1) * itemWidth, because child 0 is the leading
     * Space. The scale is 1.2 - 0.6 * distance / itemWidth, clamped to the range 0.8 to 1.
     * Example: a distance of 0 gives 1.2, which clamps to 1. Half a card away gives 0.9. Two
     * thirds of a card or more gives 0.8.
     */
    private void updateCoverflowScale(int scrollX) {
        for (int i = 0; i < scrollContent.getChildCount(); i++) {
            View child = scrollContent.getChildAt(i);
            if (child instanceof Space) {
                continue;
            }
            int distance = Math.abs(itemWidth * (i - 1) - scrollX);
            float scale = 1.2f - 1.0f * distance / itemWidth * 0.6f;
            scale = Math.max(Math.min(scale, 1f), 0.8f);
            ((ViewGroup) child).getChildAt(0).setScaleX(scale);
            ((ViewGroup) child).getChildAt(0).setScaleY(scale);
        }
    }

    /**
     * Linear scan of loadedSentences for an exact offset.
     */
    private boolean hasOffset(int offset) {
        for (VideoClip item : loadedSentences) {
            if (item.getOffset() == offset) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first listed offset above the given one, or -1 if there is none. It is the
     * smallest such offset only when the list is in ascending order.
     */
    private int findNextOffset(int offset) {
        for (VideoClip item : loadedSentences) {
            if (item.getOffset() > offset) {
                return item.getOffset();
            }
        }
        return -1;
    }

    /**
     * Walks the list and stops at the first offset at or above the target. With an ascending list
     * it returns the closest lower offset, or -1 when no offset is lower.
     */
    private int findPreviousOffset(int offset) {
        int previous = -1;
        for (VideoClip item : loadedSentences) {
            if (item.getOffset() >= offset) {
                break;
            }
            previous = item.getOffset();
        }
        return previous;
    }

    /**
     * Shown at most once per install, because the flag is stored before anything is drawn. The GIF
     * and its caption get fixed ids so dismissSlideTip can find and remove them later. They close
     * on a tap, on scroll, on a video click or after 4 s.
     */
    private void showSlideTip() {
        if (PrefsUtil.getBoolean(this, "key_has_daily_sentence_slide_tip_shown")) {
            return;
        } else {
            PrefsUtil.putBoolean(this, "key_has_daily_sentence_slide_tip_shown", true);
        }
        GifView gifView = new GifView(this);
        gifView.setId(R.id.slide_tip_gif);
        gifView.setMovieResource(R.raw.slide_tip);
        ConstraintLayout.LayoutParams gifParams = new ConstraintLayout.LayoutParams(DensityUtil.dpToPx(224), DensityUtil.dpToPx(307));
        gifParams.verticalBias = 0.35f;
        gifParams.topToBottom = R.id.main_player_wrapper;
        gifParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        gifParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        gifParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.getRoot().addView(gifView, gifParams);

        TextView tipText = new TextView(this);
        tipText.setId(R.id.slide_tip_text);
        tipText.setGravity(Gravity.CENTER_HORIZONTAL);
        tipText.setText(R.string.slide_tip_message);
        tipText.setTextColor(Color.WHITE);
        tipText.setTextSize(17f);
        tipText.setShadowLayer(5f, 2f, 2f, AppConstants.themeColorSeven);
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT. The caption is pinned to the
        // bottom edge of the GIF.
        ConstraintLayout.LayoutParams tipParams = new ConstraintLayout.LayoutParams(-1, -2);
        tipParams.bottomToBottom = R.id.slide_tip_gif;
        tipParams.bottomMargin = DensityUtil.dpToPx(48);
        tipParams.rightMargin = tipParams.leftMargin = DensityUtil.dpToPx(32);
        binding.getRoot().addView(tipText, tipParams);

        gifView.setOnClickListener(this::onSlideTipClick);
        handler.postDelayed(this::dismissSlideTip, 4000);
    }

    /**
     * Does nothing until the duration is known and positive; ExoPlayer reports an unknown duration
     * as a negative value. Earlier callbacks are removed first so there is never more than one
     * ticker chain.
     */
    private void startProgressUpdates() {
        if (durationMs > 0) {
            stopProgressUpdates();
            handler.postDelayed(progressUpdater, 200);
        }
    }

    /**
     * Returns early when the same item is still current, so settling on the same page does not
     * restart it. Otherwise it releases the old item and attaches the shared player to the new
     * item's view. If the path is empty it stops after the release, leaving no current item, and
     * taps then do nothing.
     */
    private void playItemAt(int position, VideoPlayerBinding itemBinding) {
        if (currentItemBinding == itemBinding) {
            return;
        }
        releasePlayer();
        VideoClip item = sentences.get(position);
        if (TextUtils.isEmpty(item.getVideoPath())) return;
        itemBinding.playerView.setPlayer(player);
        MediaItem mediaItem = new MediaItem.Builder().setUri(item.getVideoPath()).build();
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultHttpDataSource.Factory()).createMediaSource(mediaItem);
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
        itemBinding.progressBar.setOnSeekBarChangeListener(seekBarListener);
        itemBinding.speedText.setVisibility(View.GONE);
        itemBinding.bottomShade.setVisibility(View.GONE);
        itemBinding.speedText.setText("");
        itemBinding.speedText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_play_circle, 0, 0);
        itemBinding.controlLayout.removeAllViews();
        // Set last. releasePlayer, clickVideo and the player callbacks use this field to tell
        // which item is active.
        currentItemBinding = itemBinding;
    }

    private void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Resets the item that is leaving: its cover image is shown again until the next first frame,
     * and its seek bar is detached. prepared is cleared so the next STATE_READY reads the new
     * clip's duration.
     */
    private void releasePlayer() {
        if (currentItemBinding != null) {
            player.stop();
            player.clearMediaItems();
            currentItemBinding.progressBar.setOnSeekBarChangeListener(null);
            currentItemBinding.progressBar.setProgress(0);
            currentItemBinding.playerView.setPlayer(null);
            currentItemBinding.coverImage.setVisibility(View.VISIBLE);
            currentItemBinding = null;
            prepared = false;
            seeking = false;
        }
    }

    /**
     * Toggles playback based on the player's play-when-ready flag, not on whether the clip is
     * actually playing. A pause always shows the advert overlay.
     */
    private void clickVideo() {
        dismissSlideTip();
        if (currentItemBinding != null) {
            if (player.getPlayWhenReady()) {
                pauseForAdvert();
            } else {
                resumePlayback();
            }
        }
    }

    /**
     * The 100 ms delay lets the inserted item be laid out before visible positions are read.
     */
    private void scheduleLoadNext() {
        handler.postDelayed(this::checkLoadNext, 100);
    }

    private void scheduleLoadPrevious() {
        handler.postDelayed(this::checkLoadPrevious, 100);
    }

    /**
     * Plays the item at the top of the viewport, using the binding that each view holder stores as
     * its view tag. It also preloads the covers of the items just before and after it.
     */
    private void playFirstVisibleItem() {
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first >= 0) {
            View view = layoutManager.findViewByPosition(first);
            if (view != null) {
                playItemAt(first, (VideoPlayerBinding) view.getTag());
            }
            int next = first + 1;
            if (next < sentences.size()) {
                preloadImage(sentences.get(next));
            }
            int previous = first - 1;
            if (previous >= 0) {
                preloadImage(sentences.get(previous));
            }
        }
    }

    /**
     * Formats milliseconds as zero-padded mm:ss. Minutes are not wrapped into hours. Example:
     * 65000 ms gives 01:05, and 3725 s gives 62:05.
     */
    private String formatTime(long time) {
        int seconds = (int) (time / 1000);
        String sec = seconds % 60 > 9 ? String.valueOf(seconds % 60) : "0" + seconds % 60;
        int minutes = seconds / 60;
        String min = minutes > 9 ? String.valueOf(minutes) : "0" + minutes;
        return min + ":" + sec;
    }

    /**
     * Builds the advert row: a title above a horizontal strip of cards. If there is no data it
     * returns early, so advertView and scrollView stay null.
     */
    private void showHeader(String title, List<Advert> data) {
        if(data==null || data.isEmpty()){
            return;
        }
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        this.advertView = container;

        TextView label = new TextView(this);
        label.setPadding(DensityUtil.dpToPx(24), 0, DensityUtil.dpToPx(24), DensityUtil.dpToPx(20));
        label.setTextSize(15f);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setText(title);
        container.addView(label, new LinearLayout.LayoutParams(-1, -2));

        scrollView = new ObservableHorizontalScrollView(this);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setScrollBarSize(0);
        scrollView.setOnScrollListener(x->{
            updateCoverflowScale(x);
        });
        container.addView(scrollView, new LinearLayout.LayoutParams(-1, -2));

        scrollContent = new LinearLayout(this);
        scrollContent.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(scrollContent, new ViewGroup.LayoutParams(-2, -1));

        LayoutInflater inflater = getLayoutInflater();
        View.OnClickListener listener = this::onAdvertClick;

        for (Advert item : data) {
            RoundImageItemBinding2 itemBinding = RoundImageItemBinding2.inflate(inflater, scrollContent, false);
            if(!TextUtils.isEmpty(item.getAdvertImg())) {
                ImageLoader2.load(item.getAdvertImg(), itemBinding.thumbnailImage, R.drawable.placeholder_review);
            }
            itemBinding.subtitleText.setText(item.getTitleMulti().getValue());
            itemBinding.titleText.setTag(item);
            itemBinding.titleText.setOnClickListener(listener);
            itemBinding.getRoot().setTag(item);
            itemBinding.getRoot().setOnClickListener(listener);
            scrollContent.addView(itemBinding.getRoot());
        }
        // Reads the width from the first card's layout params, so the card layout must give a
        // fixed pixel width. The Space of (screenWidth - itemWidth) / 2 added at each end lets the
        // first and last cards reach the centre.
        itemWidth = scrollContent.getChildAt(0).getLayoutParams().width;
        int padding = (getResources().getDisplayMetrics().widthPixels - itemWidth)/2;
        Space space = new Space(this);
        scrollContent.addView(space, 0, new LinearLayout.LayoutParams(padding, -1));
        space = new Space(this);
        scrollContent.addView(space, new LinearLayout.LayoutParams(padding, -1));


        updateCoverflowScale(0);
    }

    /**
     * Static, so it outlives a single screen and is shared by later openings within the same
     * process.
     */
    private static final HashMap<String, Pair<String, List<Advert>>> sentenceCache = new HashMap<>();

    /**
     * Key example: language "en" plus an hour stamp gives "en" followed by yyyyMMddHH, so a fresh
     * fetch happens once per language per clock hour. A failed fetch is not cached, and onFetch is
     * never called for it.
     */
    private static void fetchSentences(MiscServerApi api, PairAction<String, List<Advert>> onFetch) {
        String key = AppLanguage.current().getLocale().getLanguage() + DateUtils.format(new Date(), "yyyyMMddHH");
        if(sentenceCache.containsKey(key)){
            Pair<String, List<Advert>> value = sentenceCache.get(key);
            onFetch.accept(value.first, value.second);
        } else {
            api.getAdvertListWithCallback((success, text, data) -> {
                if (success) {
                    sentenceCache.put(key, new Pair<>(text, data));
                    onFetch.accept(text, data);
                }
            });
        }
    }

    /**
     * The caption is removed only when the GIF is found; both are added together in showSlideTip.
     * The GIF is paused before it is removed.
     */
    private void dismissSlideTip() {
        View view = binding.getRoot().findViewById(R.id.slide_tip_gif);
        if (view != null) {
            ((GifView) view).setPaused(true);
            binding.getRoot().removeView(view);
            binding.getRoot().removeView(binding.getRoot().findViewById(R.id.slide_tip_text));
        }
    }

    /**
     * Order matters here. The player must exist before loadFirstPage, because its result ends in
     * playItemAt. The adapter must be set before any insert. The starting offset comes from the
     * launch extra, clamped to 0 or more.
     */
    private void initma() {

        maxOffset = minOffset = Math.max(getIntent().getIntExtra("param_value", 0), 0);
        // Users with VIP keep two items of margin before the list edge triggers a load; all others
        // keep one.
        loadThreshold = MyApplication.isVip2() ? 2 : 1;
        this.binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        this.api = new MiscServerApi(this);
        initRecyclerView();
        initPlayer();
        loadFirstPage();
        fetchSentences(api, this::showHeader);
    }

    /**
     * One player is created for the whole screen and released in onDestroy.
     */
    private void initPlayer() {
        this.player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state) {
                    case Player.STATE_READY:
                        // STATE_READY fires again after buffering or seeking. The prepared flag
                        // limits the duration read and ticker start to once per clip.
                        if (!prepared) {
                            prepared = true;
                            durationMs = player.getDuration();
                            startProgressUpdates();
                        }
                        break;
                    case Player.STATE_ENDED:
                        ended = true;
                        pauseForAdvert();
                        break;
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                if (currentItemBinding != null) {
                    currentItemBinding.coverImage.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRecyclerView() {
        binding.topBar.setCenterText(R.string.docket_sentence);
        binding.refreshLayout.setEnabled(false);
        this.layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setBackgroundColor(getResources().getColor(R.color.background));
        // Pages exactly one item per fling. It warns when the user flings past a known end. A
        // locked item without VIP is refused as a fling target; -1 is the same value as
        // RecyclerView.NO_POSITION.
        new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // findLastVisibleItemPosition() == 0 with an upward fling means the user is on the
                // first item and pushing past the known start.
                if (velocityY < 0 && DailySentenceActivity.this.layoutManager.findLastVisibleItemPosition() == 0 && reachedStart) {
                    showToastResWithDuration(R.string.no_more_data, Toast.LENGTH_LONG);
                }
                if (velocityY > 0 && DailySentenceActivity.this.layoutManager.findFirstVisibleItemPosition() == adapter.getItemCount() - 1 && reachedEnd) {
                    showToastResWithDuration(R.string.no_more_sentences, Toast.LENGTH_LONG);
                }
                int position = super.findTargetSnapPosition(DailySentenceActivity.this.layoutManager, velocityX, velocityY);
                if (position == RecyclerView.NO_POSITION) {
                    return position;
                }
                VideoClip item = sentences.get(position);
                if (item.isLock() && !MyApplication.isVip2()) {
                    return -1;
                }
                return position;
            }
        }.attachToRecyclerView(binding.recyclerView);
        // How far item 0 may move, in pixels from 150 dp, before a user without VIP is stopped.
        int bottomOffset1 = DensityUtil.dpToPx(150);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                dismissSlideTip();
                // Playback changes only once scrolling has settled, so passing items are never
                // started.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playFirstVisibleItem();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Without VIP only the first item may be scrolled through
                if(MyApplication.isVip2()){
                    return;
                }
                View firstChild = DailySentenceActivity.this.layoutManager.findViewByPosition(0);
                if(firstChild!=null && Math.abs(firstChild.getTop()) <= bottomOffset1){
                    return;
                }
                // cancel scroll
                long now = SystemClock.uptimeMillis();
                // The synthetic ACTION_CANCEL ends the user's drag. Layout is suppressed for a
                // frame so the scroll halts, and the list then glides back to item 0. After that
                // the user is asked to log in or renew, and playback is paused.
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
                recyclerView.suppressLayout(true);
                recyclerView.post(()->{
                    recyclerView.suppressLayout(false);
                    recyclerView.smoothScrollToPosition(0);
                });
                showToastRes(R.string.scroll_limit_prompt);
                if(!MyApplication.isLoggedIn()) {
                    LoginPromptDialog.showDefault(DailySentenceActivity.this);
                } else {
                    VipExpiringDialog.showVipRenewUrgent(DailySentenceActivity.this, "sentence");
                }
                if(player.getPlayWhenReady()){
                    clickVideo();
                }
            }
        });
        binding.recyclerView.addOnScrollListener(new ListScrollListener(loadThreshold) {
            @Override
            public void onLoadMore() {
                loadPage(1);
            }
        });
        binding.recyclerView.addOnScrollListener(new ReverseListScrollListener(loadThreshold) {
            @Override
            public void onLoadPrevious() {
                loadPage(-1);
            }
        });

        // sentences is handed to the adapter here, and later inserts into sentences are announced
        // with notifyItemInserted.
        this.adapter = new DailySentenceAdapter(this);
        adapter.setOnItemClickListener(this::onAdapterClick);
        adapter.setItems(sentences);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Example: 3 items, threshold 1 and last visible position 2 gives 2 >= 2, so the next page
     * loads. Because each forward success schedules this again, loading continues until enough
     * items lie ahead or the end is reached.
     */
    private void checkLoadNext() {
        int last = layoutManager.findLastVisibleItemPosition();
        if (last >= sentences.size() - loadThreshold && !reachedEnd) {
            loadPage(1);
        }
    }

    /**
     * The mirror of checkLoadNext for the top: it loads backward while the first visible position
     * is within loadThreshold of index 0.
     */
    private void checkLoadPrevious() {
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first <= loadThreshold && !reachedStart) {
            loadPage(-1);
        }
    }

    /**
     * Closes this screen before opening the advert's target, then reports the click without
     * waiting for a reply.
     */
    private void onAdvertClick(View view) {
        finish();
        Advert item = (Advert) view.getTag();
        item.go(view.getContext());
        api.clickAdvert(item.getAdvertId(), null);
    }

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && prepared && durationMs > 0 && currentItemBinding != null) {
                // Maps the thumb to a time. Example: duration 90000 ms, progress 50 and max 100
                // give 45000 ms, shown as 00:45 in orange followed by / 01:30.
                long time = durationMs * progress / seekBar.getMax();
                SpannableStringBuilder tipText = new SpannableStringBuilder();
                tipText.append(formatTime(time));
                tipText.setSpan(new ForegroundColorSpan(0xFFFFB35A), 0, tipText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipText.append(" / ").append(formatTime(durationMs));
                currentItemBinding.tipText.setText(tipText, TextView.BufferType.SPANNABLE);
                float textWidth = currentItemBinding.tipText.getPaint().measureText(tipText.toString());
                // Centres the label over the thumb, then clamps it so the text stays within the
                // label view's width.
                float tipX = currentItemBinding.tipText.getWidth() * 1f * progress / seekBar.getMax() - textWidth / 2;
                tipX = Math.min(Math.max(tipX, 0f), currentItemBinding.tipText.getWidth() - textWidth);
                currentItemBinding.tipText.setTranslationX(tipX);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            if (currentItemBinding != null) {
                currentItemBinding.tipText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            if (currentItemBinding != null) {
                currentItemBinding.tipText.setVisibility(View.GONE);
            }
            // The player seeks only when the drag ends; during the drag only the label moves.
            long time = durationMs * seekBar.getProgress() / seekBar.getMax();
            player.seekTo(time);
        }
    };
    /**
     * Reschedules itself every 200 ms until stopProgressUpdates removes it. The bar is updated
     * only while the clip is playing and the user is not dragging. durationMs is positive here
     * because startProgressUpdates checks it.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady()) {
                if (currentItemBinding != null && !seeking) {
                    long position = player.getCurrentPosition();
                    long progress = currentItemBinding.progressBar.getMax() * position / durationMs;
                    currentItemBinding.progressBar.setProgress((int) progress);
                }
            }
            handler.postDelayed(this, 200);
        }
    };

    /**
     * Reports the new horizontal scroll position after each change; the coverflow scaling uses it.
     */
    private static class ObservableHorizontalScrollView extends HorizontalScrollView {
        private Action<Integer> scrollListener;

        public ObservableHorizontalScrollView(Context context) {
            super(context);
        }

        public void setOnScrollListener(Action<Integer> onScrollListener) {
            this.scrollListener = onScrollListener;
        }

        @Override
        protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
            super.onScrollChanged(newX, newY, oldX, oldY);
            if(scrollListener!=null)scrollListener.accept(newX);
        }
    }

    private static class DailySentenceAdapter extends ItemListAdapter<VideoClip> {
        public DailySentenceAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DailySentenceViewHolder(parent, inflater, itemClickListener);
        }
    }

    /**
     * Binds one sentence page. Its VideoPlayerBinding is stored as the view tag, and the activity
     * reads it to attach the player.
     */
    private static class DailySentenceViewHolder extends ItemListAdapter.BindingViewHolder<VideoClip> {
        private final VideoPlayerBinding itemBinding;
        /**
         * Static and shared by all holders. Short month names are replaced with full ones, so MMM
         * prints the whole month name, then a line break, then the year.
         */
        private static final SimpleDateFormat monthYearFormat, dayFormat;
        static {
            monthYearFormat = new SimpleDateFormat("MMM\nyyyy", Locale.ENGLISH);
            dayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
            DateFormatSymbols symbols = DateFormatSymbols.getInstance(Locale.ENGLISH);
            symbols.setShortMonths(new String[]{
                    "January", "February", "March", "April", "May", "June", "July",
                    "August", "September", "October", "November", "December"
            });
            monthYearFormat.setDateFormatSymbols(symbols);
        }

        public DailySentenceViewHolder(ViewGroup parent, LayoutInflater inflater, ItemListAdapter.ItemClickListener listener) {
            super(VideoPlayerBinding.inflate(inflater, parent, false), listener);
            this.itemBinding = getBinding();
            // playFirstVisibleItem casts this tag back to VideoPlayerBinding, so the tag must not
            // be replaced.
            itemView.setTag(itemBinding);
            if (listener != null) {
                itemBinding.titleText.setOnClickListener(v -> onCardClick(listener, v));
            }
        }

        private void onCardClick(ItemListAdapter.ItemClickListener listener, View v) {
            // Passes viewId 2, which onAdapterClick reads as "open the full list".
            listener.onItemClick(itemView, getLayoutPosition(), 2);
        }

        @Override
        public void onRecycled() {
            // Clears the old cover, because bindItem loads a new one only when a path exists.
            // Without this, a recycled view could show the wrong picture.
            itemBinding.coverImage.setImageResource(0);
        }

        @Override
        public void bindItem(Context context, int position, VideoClip item) {
            String coverPath = TextUtils.isEmpty(item.getSnapshot()) ? item.getImagePath() : item.getSnapshot();
            if (!TextUtils.isEmpty(coverPath)) {
                ImageLoader2.load(coverPath, itemBinding.coverImage);
            }
            // Uses the intro text when it has a value and falls back to the name otherwise.
            LocalizedText title = item.getIntroMulti() == null || TextUtils.isEmpty(item.getIntroMulti().getValueOrEn()) ? item.getNameMulti() : item.getIntroMulti();
            itemBinding.qualityText.setText(title.getValueOrEn());
            // belongTo is treated as epoch milliseconds. When it is not positive, both fields are
            // emptied so a recycled view keeps no old date.
            if (item.getBelongTo() > 0) {
                Date date = new Date(item.getBelongTo());
                itemBinding.durationText.setText(monthYearFormat.format(date));
                itemBinding.currentTimeText.setText(dayFormat.format(date));
            } else {
                itemBinding.durationText.setText("");
                itemBinding.currentTimeText.setText("");
            }
        }
    }

    /**
     * count becomes the starting offset. CLEAR_TOP reuses an existing instance of this screen from
     * the back stack instead of stacking a new one.
     */
    public static void launch(Context context, int count) {
        Intent intent = new Intent(context, DailySentenceActivity.class);
        intent.putExtra("param_value", count);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initma();
    }

    @Override
    protected void onDestroy() {
        // Detaches the current item, frees the player and drops every pending handler task, so no
        // ticker or delayed load runs after the screen is gone.
        super.onDestroy();
        releasePlayer();
        player.release();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses by the same path as a tap, so the advert overlay is already showing on return.
        // Playback stays paused until the user taps again.
        if (currentItemBinding != null && player.getPlayWhenReady()) {
            clickVideo();
        }
    }
}
