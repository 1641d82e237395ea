/*
 * Shows lesson rows: the adapter inflates the row layout and pairs it with the inherited click
 * listener in a view holder, whose bindItem writes one VideoLesson into the row. The badge number
 * and background follow the position, the coin text and icon follow the coin counts, and the
 * overlay follows the locked flag.
 */
package com.gartera.chiease.page.zero;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.BindView;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.course.word.VideoLesson;

public class EpisodeListAdapter extends ItemListAdapter<VideoLesson> {
    public EpisodeListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.adapter_lesson, viewGroup, false);
        return new EpisodeViewHolder(view, itemClickListener);
    }

    private static class EpisodeViewHolder extends BindingViewHolder<VideoLesson> {
        /**
         * Badge backgrounds, chosen by position modulo the array length, so they repeat every five
         * rows.
         */
        private static final int[] levelIcons = {
                R.drawable.bg_number_1,
                R.drawable.bg_number_2,
                R.drawable.bg_number_3,
                R.drawable.bg_number_4,
                R.drawable.bg_number_5,
        };

        @BindView(R.id.number)
        TextView number;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.intro)
        TextView intro;

        @BindView(R.id.coin)
        TextView coin;

        @BindView(R.id.mask)
        View mask;

        @BindView(R.id.unlock)
        TextView unlock;

        public EpisodeViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
        }

        /**
         * Pads a single digit with a zero: 7 gives "07", while 12 stays "12".
         */
        private String twoDigits(int value) {
            String number = String.valueOf(value);
            return value < 10 ? "0" + number : number;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindItem(Context context, int position, VideoLesson item) {
            // Position is zero-based, so position 6 shows "07" on bg_number_2, since 6 % 5 = 1.
            number.setText(twoDigits(position + 1));
            number.setBackgroundResource(levelIcons[position % levelIcons.length]);
            title.setText(item.getNameMulti().getValue());
            intro.setText(context.getString(R.string.home)
                    + " | " + StringUtils.replacePlaceholders(
                    context.getString(R.string.placeholder_short_video_count),
                    item.getDurationMinute()));
            // Shows earned over total coins, e.g. "3/10"; the icon is gold once any coin is earned
            // and grey at zero, and the zeros give the other sides no drawable.
            coin.setText(item.getUserCoin() + "/" + item.getCoin());
            coin.setCompoundDrawablesWithIntrinsicBounds(
                    item.getUserCoin() > 0 ? R.drawable.icon_coin_gold : R.drawable.icon_coin_gray,
                    0, 0, 0);
            // Both branches set the mask because rows are recycled; without the GONE branch an
            // unlocked lesson could keep a locked one's overlay.
            if (item.isLocked()) {
                mask.setVisibility(View.VISIBLE);
                unlock.setText(
                        StringUtils.replacePlaceholders(
                                context.getString(R.string.placeholder_flexible_unlock),
                                item.getPrice()));
            } else {
                mask.setVisibility(View.GONE);
            }
        }
    }
}
