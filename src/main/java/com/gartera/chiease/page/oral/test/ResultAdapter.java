/*
 * Lists a test's sections with the user's avatar, the Chinese text highlighted by its speech
 * evaluation result, and a "my record" line with the score. Each row has play and record buttons.
 * Both report to the adapter's item click listener with action codes 1 and 2 and the position
 * saved at bind time.
 */
package com.gartera.chiease.page.oral.test;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.BindView;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.util.SpeechEvalManager;

public class ResultAdapter extends ItemListAdapter<Section> {

    public ResultAdapter(Context context) {
        super(context);
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultViewHolder(inflater.inflate(R.layout.item_oral_result, parent, false), itemClickListener);
    }

    public static class ResultViewHolder extends BindingViewHolder<Section> {

        @BindView(R.id.chinese)
        private TextView chinese;
        @BindView(R.id.avatar)
        private ImageView avatar;
        @BindView(R.id.myrecord)
        private TextView myrecord;

        /**
         * Updated on every bind, so a recycled holder reports the row it currently shows, not the
         * one it was created for.
         */
        private int position;

        public ResultViewHolder(View itemView, ItemListAdapter.ItemClickListener listener) {
            super(itemView, listener);
            // The play button sends action 1 and the record button sends action 2. Both pass the
            // whole row view, not the tapped button.
            itemView.findViewById(R.id.play).setOnClickListener(v -> onPlayClick(listener, v));
            itemView.findViewById(R.id.record).setOnClickListener(v -> onRecordClick(listener, v));
        }

        private void onPlayClick(ItemListAdapter.ItemClickListener listener, View view) {
            listener.onItemClick(itemView, position, 1);
        }

        private void onRecordClick(ItemListAdapter.ItemClickListener listener, View view) {
            listener.onItemClick(itemView, position, 2);
        }

        @Override
        public void bindItem(Context context, int position, Section item) {
            this.position = position;
            if (MyApplication.isLoggedIn()) {
                UserProfile user = MyApplication.getUser();
                // When logged out or the avatar is empty, the recycled ImageView is left as it
                // was.
                if (!TextUtils.isEmpty(user.getAvatar())) {
                    ImageLoader2.load(user.getAvatar(), avatar);
                }
            }
            chinese.setText(SpeechEvalManager.highlightResult(item.getChinese(), item.getResult()));
            int score = item.getScore();
            SpannableStringBuilder ssb = new SpannableStringBuilder(StringUtils.replacePlaceholders(context.getString(R.string.oral_score), score));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppConstants.themeColorTwo);
            // The color span covers only the score text. The label and " - " are inserted before
            // it afterwards, and an exclusive span does not grow at its start, so only the score
            // part is colored. For example, with a score text of "85" the line reads "<label> -
            // 85" with only "85" colored.
            ssb.setSpan(colorSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.insert(0, " - ").insert(0, context.getString(R.string.label_my_record));
            myrecord.setText(ssb);
        }
    }
}
