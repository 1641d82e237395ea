/*
 * Adapts Lesson records into list rows showing a cover image, the Chinese name, a differing
 * dialect name, a highlighted best score and the creation time. Clicks are taken only on the row's
 * text area and are reported to the adapter's listener with action 1.
 */
package com.gartera.chiease.page.mine.course;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;
import com.common.lib.bind.BindView;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.course.Lesson;

public class MyRecordAdapter extends ItemListAdapter<Lesson> {
    public MyRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_my_record, parent, false);
        return new MyRecordViewHolder(view, itemClickListener);
    }

    private static class MyRecordViewHolder extends ItemListAdapter.BindingViewHolder<Lesson> {
        @BindView(R.id.sentenceImage)
        private ImageView imageView;
        @BindView(R.id.sentenceChinese)
        private TextView chineseView;
        @BindView(R.id.sentenceDialect)
        private TextView dialectView;
        @BindView(R.id.sentenceScore)
        private TextView scoreView;
        @BindView(R.id.sentenceTime)
        private TextView timeView;
        MyRecordViewHolder(View view, ItemListAdapter.ItemClickListener listener) {
            super(view, listener);
            // The click handler is attached even when listener is null. The null check happens at
            // click time in onItemClick.
            view.findViewById(R.id.textLayout).setOnClickListener(v -> onItemClick(listener, view, v));
        }

        private void onItemClick(ItemListAdapter.ItemClickListener listener, View view, View v) {
            if (listener!=null) {
                // Reports the whole row view rather than the tapped text area, with no extra
                // arguments.
                listener.onItemClick(view, getLayoutPosition(), 1);
            }
        }

        @Override
        public void bindItem(Context context, int position, Lesson item) {
            // No image load is issued for an empty cover path; the placeholder is shown instead.
            if (!TextUtils.isEmpty(item.getCover())) {
                ImageLoader2.load(item.getCover(), imageView, R.drawable.placeholder_null);
            } else {
                imageView.setImageResource(R.drawable.placeholder_null);
            }
            String chinese = item.getNameMulti().getZh();
            String dialect = item.getNameMulti().getValue();
            chineseView.setText(chinese);
            // The dialect line is blanked when it is empty or equal to the Chinese text. For
            // example, zh "你好" and value "你好" show "".
            dialectView.setText((!TextUtils.isEmpty(dialect) && !dialect.equals(chinese)) ? dialect : "");
            String score = context.getString(R.string.my_record_best_score);
            String scoreText = String.valueOf(item.getScore());
            // the score is placed where the template has the ① marker and highlighted
            int start = score.indexOf("①");
            // The template must contain ① for start to be a usable index, because indexOf returns
            // -1 otherwise. For example, "Best ①" with score 85 gives start 5 and end 7, and the
            // spans cover "85" in "Best 85". Only the first marker is highlighted if there are
            // several.
            int end = start+scoreText.length();
            SpannableStringBuilder spannable = new SpannableStringBuilder(score.replace("①", scoreText));
            spannable.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The score is drawn 1.2 times the surrounding text size, on top of the theme color.
            spannable.setSpan(new RelativeSizeSpan(1.2f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreView.setText(spannable, TextView.BufferType.SPANNABLE);
            timeView.setText(item.getCreateTime());
        }
    }
}
