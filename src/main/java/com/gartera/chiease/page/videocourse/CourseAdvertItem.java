/*
 * Builds one advert card inside a parent view: the constructor inflates the layout, fills the
 * cover, title and price labels from the advert's detail JSON, wires the clicks and creates an
 * ExoPlayer. An owner then drives playback through startPlayback, pausePlayback, resumePlayback
 * and releasePlayer. The player listener swaps the cover for the video on the first rendered
 * frame, resizes the video view, loops at the end and records the duration once the video is
 * ready. The player field and the playbackStarted flag are shared by these calls: releasePlayer
 * clears both, so a later startPlayback builds a fresh player and loads the video again.
 */
package com.gartera.chiease.page.videocourse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callback.Action;
import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.MediaUtils;
import com.common.lib.widget.CenteredImageSpan;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.VideoItemBinding;
import com.gartera.chiease.model.Advert;
import com.gartera.chiease.page.specific.lite.LiteIntroActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CourseAdvertItem {
    /**
     * Set once from the player when it first reaches the ready state; stays 0 until then.
     */
    protected long duration;
    final VideoItemBinding binding;
    private final Context context;
    private Advert advert;
    private ExoPlayer player;
    /**
     * Set when the loaded video first becomes ready; while it is true, playVideo does nothing, so
     * repeated starts do not reload the stream.
     */
    private boolean playbackStarted;
    /**
     * Adverts start silent; this flag is applied to the volume on every load and every toggle.
     */
    private boolean muted = true;

    public CourseAdvertItem(Advert advert, ViewGroup parent, Action<Advert> paySuccessAction) {
        context = parent.getContext();
        this.advert = advert;
        binding = VideoItemBinding.inflate(LayoutInflater.from(context), parent, true);
        ImageLoader2.load(advert.getAdvertImg(), binding.coverImage);
        // Any exception while reading the detail JSON, such as a missing "priceDec" or "currency",
        // ends this block silently; labels already set stay, and the listeners below are still
        // attached.
        try {
            JsonObject detail = advert.getDetail();
            SpannableStringBuilder title = new SpannableStringBuilder(advert.getTitleMulti().getValue());
            if (detail.has("tag")) {
                JsonArray flagArray = detail.get("tag").getAsJsonArray();
                if (flagArray != null && flagArray.size() > 0) {
                    String flag = flagArray.get(0).getAsString();
                    if (!TextUtils.isEmpty(flag)) {
                        // prepend the tag image to the title once it is loaded
                        ImageLoader2.load(flag, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                Bitmap newBitmap = MediaUtils.scaleBitmap(bitmap, 0, DensityUtil.dpToPx(20));
                                CenteredImageSpan imageSpan = new CenteredImageSpan(context, newBitmap,
                                        CenteredImageSpan.alignCenter);
                                // Two spaces are inserted and the image span covers only the
                                // first, so the second stays as a gap before the title. The load
                                // finishes after the plain title has been set below, so the text
                                // is set again here.
                                title.insert(0, "  ");
                                title.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                binding.authorText.setText(title, TextView.BufferType.SPANNABLE);
                            }
                        });
                    }
                }
            }
            binding.authorText.setText(title, TextView.BufferType.SPANNABLE);
            // A course already bought (courseIsBuy of 1) shows the studying label in place of a
            // price and hides the currency and original-price views.
            if (detail.has("courseIsBuy") && detail.get("courseIsBuy").getAsInt() == 1) {
                binding.subtitleText.setVisibility(View.GONE);
                binding.timeText.setText(R.string.course_studying);
                binding.timeText.setTextSize(20);
                binding.countText.setVisibility(View.GONE);
            } else {
                binding.timeText.setText(formatPrice(detail.get("priceDec").getAsFloat()));
                // Only "USD" maps to "$"; every other currency code is shown with "¥".
                String currency = "USD".equals(detail.get("currency").getAsString()) ? "$" : "¥";
                binding.subtitleText.setText(currency);
                if (detail.has("discountDec")) {
                    // show the discounted price and strike through the original one
                    binding.timeText.setText(formatPrice(detail.get("discountDec").getAsFloat()));
                    binding.countText.setText(currency + formatPrice(detail.get("priceDec").getAsFloat()));
                    // The strike-through flag is added to the existing paint flags, so other flags
                    // on the view are kept.
                    binding.countText.getPaint().setFlags(binding.countText.getPaintFlags() |
                            Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    binding.countText.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
        binding.iconImage.setOnClickListener(v -> CourseAdvertItem.this.toggleMute(v));
        binding.getRoot().setOnClickListener(v -> CourseAdvertItem.this.onAdvertClick(paySuccessAction, advert, v));
        binding.titleText.setClickable(false);
        initPlayer();
    }

    private void toggleMute(View view) {
        muted = !muted;
        binding.iconImage.setImageResource(muted ? R.mipmap.mute_start : R.mipmap.mute_no_start);
        player.setVolume(muted ? 0f : 1f);
    }

    /**
     * The callback runs first with this advert, then playback is paused before the intro screen
     * opens.
     */
    private void onAdvertClick(Action<Advert> paySuccessAction, Advert advert, View view) {
        paySuccessAction.accept(advert);
        pausePlayback();
        LiteIntroActivity.start(view.getContext(), advert);
    }

    /**
     * Example with a 1080 px screen and item: a 1920x1080 video gives height 1080*1080/1920 = 607,
     * equal to the cap 9*1080/16 = 607, so it keeps full width; a 720x1280 video would be 1920
     * high, so it is capped to 607 and its width becomes 607*720/1280 = 341. The caller passes
     * only non-zero sizes, so neither division is by zero.
     */
    private void adjustVideoSize(int width, int height) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int maxHeight = 9 * screenWidth / 16;
        int maxWidth = screenWidth / 2;

        // fit the video to the item width, capped at a 16:9 screen-width height
        ViewGroup.LayoutParams params = binding.playerView.getLayoutParams();
        int adWidth = binding.getRoot().getWidth();
        params.width = adWidth;
        params.height = adWidth * height / width;
        if (params.height > maxHeight) {
            params.height = maxHeight;
            params.width = maxHeight * width / height;
        }
        binding.playerView.requestLayout();
    }

    private void playVideo(String url) {
        if (playbackStarted || TextUtils.isEmpty(url)) {
            return;
        }
        // Stopping and clearing first drops any earlier media before the new source is prepared.
        player.stop();
        player.clearMediaItems();
        MediaItem mediaItem = new MediaItem.Builder().setUri(url).build();
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(context);
        MediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);
        player.prepare(mediaSource);
        // The volume is applied again because a player built after releasePlayer starts at full
        // volume.
        player.setVolume(muted ? 0f : 1f);
        player.setPlayWhenReady(true);
    }

    private String formatPrice(float price) {
        // Locale.CHINA fixes "." as the decimal separator so the replace matches; 12.0 gives
        // "12.00" and then "12", while 12.5 stays "12.50".
        return String.format(java.util.Locale.CHINA, "%.2f", price).replace(".00", "");
    }

    public void initPlayer() {
        // Besides the constructor, startPlayback calls this only when player is null, after
        // releasePlayer has dropped the old one.
        player = new ExoPlayer.Builder(context).build();
        binding.playerView.setPlayer(player);
        binding.playerView.setKeepScreenOn(true);
        player.addListener(new Player.Listener() {
            @Override
            public void onRenderedFirstFrame() {
                binding.iconImage.setVisibility(View.VISIBLE);
                binding.coverImage.setVisibility(View.GONE);
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == ExoPlayer.STATE_READY && !playbackStarted) {
                    playbackStarted = true;
                    duration = player.getDuration();
                }
                // loop the advert video
                if (state == ExoPlayer.STATE_ENDED) {
                    // Seeking to 0 and resuming restarts the loop, but resumePlayback does nothing
                    // while the card is detached from its parent.
                    player.seekTo(0);
                    resumePlayback();
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize size) {
                int width = size.width;
                int height = size.height;
                if (width != 0 && height != 0) {
                    CourseAdvertItem.this.adjustVideoSize(width, height);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // The pause is posted to the root view, so it runs after this listener callback
                // returns rather than inside it.
                if (player.getPlaybackState() == ExoPlayer.STATE_IDLE || player.getPlaybackState() == ExoPlayer.STATE_BUFFERING) {
                    binding.getRoot().post(CourseAdvertItem.this::pausePlayback);
                }
            }
        });
    }

    void pausePlayback() {
        // The null check covers calls made after releasePlayer, when player stays null until
        // startPlayback rebuilds it.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    void resumePlayback() {
        // Playback resumes only while the card's root view is still attached to a parent.
        if (player != null && binding.getRoot().getParent() != null) {
            player.setPlayWhenReady(true);
        }
    }

    void startPlayback() {
        if (player == null) {
            initPlayer();
        }
        // If the advert has no video URL, playVideo returns and the cover image stays.
        playVideo(advert.getAdvertVideo());
    }

    void releasePlayer() {
        if (player != null) {
            // Resetting playbackStarted lets the next startPlayback load the video into the new
            // player.
            player.stop();
            player.release();
            player = null;
            playbackStarted = false;
        }
    }
}
