/*
 * Shows a row of tab buttons above a view switcher that holds one CourseAdvertItem per advert, and
 * starts only the selected item's player. The tab index, the button tag and the switcher child
 * index all follow the order of the advert list, and selectTab releases the previous item's player
 * before starting the chosen one. Activity resume and pause, plus an event-bus close event, resume
 * or pause the selected item. release undoes the bus registration, frees the selected player and
 * detaches the view.
 */
package com.gartera.chiease.page.videocourse;

import android.content.Context;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.Action;

import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ViewAnimatorBinding;
import com.gartera.chiease.model.Advert;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class VideoAdvertCarousel {
    private final Handler handler = new Handler();
    private final ArrayList<CourseAdvertItem> items = new ArrayList<>();
    private ViewAnimatorBinding binding;
    private int selectedIndex = -1;
    private Animation nextInAnimation;
    private Animation nextOutAnimation;
    private Animation prevInAnimation;
    private Animation prevOutAnimation;

    public VideoAdvertCarousel(BaseActivity baseActivity, List<Advert> adverts, ViewGroup parent, int index,
                               Action<Advert> paySuccessAction) {
        // With no adverts the constructor returns before inflating, so binding stays null and
        // release does nothing.
        if (adverts == null || adverts.isEmpty()) {
            return;
        }
        // These callbacks index items by selectedIndex, which selectTab(0) below sets to 0 before
        // the constructor returns.
        baseActivity.addActivityListener(new ActivityListener() {
            @Override
            public void onResume() {
                items.get(selectedIndex).resumePlayback();
            }

            @Override
            public void onPause() {
                items.get(selectedIndex).pausePlayback();
            }
        });
        binding = ViewAnimatorBinding.inflate(LayoutInflater.from(baseActivity), parent, false);
        // The view is added at the given index, so the carousel takes that position among the
        // parent's children.
        parent.addView(binding.getRoot(), index);
        // a single advert needs no tab bar
        if (adverts.size() == 1) {
            binding.img.setVisibility(View.GONE);
        }
        Context buttonTheme = new ContextThemeWrapper(baseActivity, R.style.CommonButton_Reverse);
        // -1 is MATCH_PARENT for the width; each button is 30 dp tall with a 12 dp right margin.
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(30));
        buttonLayout.rightMargin = DensityUtil.dpToPx(12);
        int buttonIndex = 0;
        for (Advert advert : adverts) {
            TextView button = new TextView(buttonTheme);
            button.setTextSize(11);
            button.setText(StringUtils.emptyToDefault(advert.getSubtitleMulti().getValue(), advert.getTitleMulti().getValue()));
            // The tag holds the index that onTabClick passes to selectTab; it matches the position
            // of the item added to the switcher in the same pass.
            button.setTag(buttonIndex);
            button.setOnClickListener(v -> VideoAdvertCarousel.this.onTabClick(v));
            binding.img.addView(button, buttonLayout);
            // Each item inflates itself into the switcher, so child order equals list order.
            items.add(new CourseAdvertItem(advert, binding.containerType, paySuccessAction));
            buttonIndex++;
        }
        nextInAnimation = AnimationUtils.loadAnimation(baseActivity, R.anim.push_track_in);
        nextOutAnimation = AnimationUtils.loadAnimation(baseActivity, R.anim.push_track_out);
        prevInAnimation = AnimationUtils.loadAnimation(baseActivity, R.anim.push_track_in_left);
        prevOutAnimation = AnimationUtils.loadAnimation(baseActivity, R.anim.push_track_out_left);
        // selectedIndex starts at -1, so this first call is never skipped and uses the forward
        // animations.
        selectTab(0);
        EventBus.getDefault().register(this);
    }

    private void onTabClick(View view) {
        int index = (int) view.getTag();
        selectTab(index);
    }

    private void selectTab(int index) {
        // Tapping the tab already shown does nothing and leaves its playback untouched.
        if (selectedIndex == index) {
            return;
        }
        int i = selectedIndex;
        // The old player is released, not paused, before the selection moves.
        if (i >= 0) {
            items.get(i).releasePlayer();
        }
        selectedIndex = index;
        for (int i2 = 0; i2 < binding.img.getChildCount(); i2++) {
            TextView v = (TextView) binding.img.getChildAt(i2);
            v.setBackgroundResource(i2 == index ? R.drawable.bg_common_reverse_round : R.drawable.bg_common_round2);
            // The selected tab gets white text (-1); the others get the theme color.
            v.setTextColor(i2 == index ? -1 : AppConstants.themeColorSeven);
        }
        // slide direction follows the direction of the tab change
        if (i < index) {
            binding.containerType.setInAnimation(nextInAnimation);
            binding.containerType.setOutAnimation(nextOutAnimation);
        } else {
            binding.containerType.setInAnimation(prevInAnimation);
            binding.containerType.setOutAnimation(prevOutAnimation);
        }
        binding.containerType.setDisplayedChild(selectedIndex);
        // startPlayback rebuilds the player released earlier and loads its video; resumePlayback
        // then sets play-when-ready if the card is attached.
        items.get(selectedIndex).startPlayback();
        items.get(selectedIndex).resumePlayback();
    }

    @Subscriber
    private void onEvent(String key) {
        // Only this key resumes playback; other string events on the bus are ignored.
        if ("event_video_advert_close".equals(key)) {
            items.get(selectedIndex).resumePlayback();
        }
    }

    public void release() {
        if (binding == null) {
            return;
        }
        EventBus.getDefault().unregister(this);
        // Drops anything still queued on this handler before the view goes away.
        handler.removeCallbacksAndMessages(null);
        // Items switched away from were already released in selectTab.
        items.get(selectedIndex).releasePlayer();
        if (binding.getRoot().getParent() != null) {
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        }
    }
}
