/*
 * Renders each Lesson as a numbered row whose colours, icons and score or coin caption depend on
 * whether the lesson is in progress, already attempted, or neither. The adapter's
 * onCreateViewHolder builds one ChapterViewHolder for every view type, passing the adapter's
 * inflater and click listener. The holder keeps the InfoItemBinding it inflated, and bindItem
 * rewrites every state-dependent view each time a row is bound.
 */
package com.gartera.chiease.page.oral;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.InfoItemBinding;
import com.gartera.chiease.course.model.Lesson;

public class OralChapterAdapter extends ItemListAdapter<Lesson> {
    private static class ChapterViewHolder extends BindingViewHolder<Lesson> {
        private InfoItemBinding binding;
        ChapterViewHolder(LayoutInflater inflater, ViewGroup parent, ItemClickListener itemClickListener) {
            super(InfoItemBinding.inflate(inflater, parent, false), itemClickListener);
            binding = getBinding();
        }

        @Override
        public void bindItem(Context context, int position, Lesson chapter) {
            // The shown number is 1-based, so position 0 displays "1".
            binding.valueText.setText(String.valueOf(position + 1));
            binding.footerText.setText(chapter.getNameMulti().getZh());
            binding.subtitleText.setText(chapter.getNameMulti().getValue());

            // Holders are recycled, so every optional view is hidden first and the branches below
            // show only what this lesson's state needs. Without this, a row reused from a scored
            // lesson would keep showing its score.
            binding.hintText.setVisibility(View.GONE);
            binding.labelText.setVisibility(View.GONE);
            binding.icon.setVisibility(View.GONE);
            binding.arrowIcon.setVisibility(View.GONE);

            binding.getRoot().setBackgroundResource(chapter.isProgressing() ? R.drawable.bg_item_border_primary : R.drawable.bg_item_border);
            binding.subtitleText.setTextColor(chapter.isProgressing() ? Color.WHITE : AppConstants.themeColorNine);
            binding.labelText.setTextColor(chapter.isProgressing() ? Color.WHITE : AppConstants.themeColorNine);
            binding.icon.setImageResource(chapter.isProgressing() ? R.drawable.icon_play_smallwhite : R.drawable.icon_play_big);
            boolean finished = false;

            // A lesson counts as finished when it is either in progress or challenged. A score
            // above zero shows the label and the score; a score of zero shows the play icon
            // instead.
            if (chapter.isProgressing() || chapter.isChallenged()) {
                binding.valueText.setTextColor(0xff3a65f0);
                binding.valueText.setBackgroundResource(R.drawable.bg_course_chapter_value_base);
                binding.footerText.setTextColor(chapter.isProgressing() ? Color.WHITE : AppConstants.themeColorSeven);

                if (chapter.getScore() > 0) {
                    binding.labelText.setVisibility(View.VISIBLE);
                    binding.hintText.setVisibility(View.VISIBLE);
                    binding.hintText.setText(String.valueOf(chapter.getScore()));
                    // The in-progress background uses the lighter yellow score colour and any
                    // other finished row uses orange.
                    binding.hintText.setTextColor(chapter.isProgressing() ? 0xffffdd00 : 0xffff8a37);
                }
                else {
                    binding.icon.setVisibility(View.VISIBLE);
                }

                finished = true;
            }
            else {
                binding.arrowIcon.setVisibility(View.VISIBLE);
                binding.valueText.setTextColor(0xffb9b9b9);
                binding.valueText.setBackgroundResource(R.drawable.bg_course_chapter_value_primary);
                binding.footerText.setTextColor(AppConstants.themeColorNine);
            }

            // Unfinished lessons always show 0 earned, whatever getUserCoin returns. With coin 3,
            // an unattempted lesson shows "0/3" and a finished one with user coin 2 shows "2/3".
            binding.titleText.setText((finished ? chapter.getUserCoin() : "0") + "/" + chapter.getCoin());
            // In-progress rows are always white. Otherwise the text is orange only when the lesson
            // is finished and has earned coins, and the theme colour in every other case; the star
            // icon below follows the same finished-and-earned test.
            binding.titleText.setTextColor(chapter.isProgressing() ? Color.WHITE : ((finished && chapter.getUserCoin() > 0) ? 0xffff8935 : AppConstants.themeColorNine));
            binding.titleText.setCompoundDrawablesWithIntrinsicBounds((finished && chapter.getUserCoin() > 0) ? R.drawable.icon_star2_yellow_3 : R.drawable.icon_star2_grey_3, 0, 0, 0);
        }
    }

    public OralChapterAdapter(Context activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChapterViewHolder(inflater, parent, itemClickListener);
    }
}
