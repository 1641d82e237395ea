/*
 * Binds oral Question items into sentence rows. Each row shows the answer text highlighted by the
 * speech evaluation result, a coloured score line and the logged-in user's avatar. A holder keeps
 * the position it was last bound to, and its two tap areas report that position to the adapter's
 * ItemClickListener with action 1 or 2. LessonReportActivity maps those actions to the user's
 * recording and the reference audio.
 */
package com.gartera.chiease.page.specific.lesson;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.util.SpeechEvalManager;

public class SentenceListAdapter extends ItemListAdapter<Question> {

    public SentenceListAdapter(Context context) {
        super(context);
    }

    @Override
    public SentenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout and gets the adapter's click
        // listener.
        return new SentenceViewHolder(inflater.inflate(R.layout.layout_sentence_item, parent, false), itemClickListener);
    }

    public static class SentenceViewHolder extends ItemListAdapter.BindingViewHolder<Question> {
        @BindView(R.id.ch) // 文字
        private TextView chinese;
        @BindView(R.id.myrecord) // 分数
        private TextView myrecord;
        @BindView(R.id.avatar) // 用户头像
        private ImageView avatar;

        /**
         * Updated on every bindItem; a tap reports the position from the latest bind.
         */
        private int position;

        public SentenceViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            // play_mine_container reports action 1 and control_container action 2, both with this
            // holder's stored position.
            itemView.findViewById(R.id.play_mine_container).setOnClickListener(view -> onPlayClick(clickListener, view));
            itemView.findViewById(R.id.control_container).setOnClickListener(view -> onRecordClick(clickListener, view));
        }

        private void onPlayClick(ItemClickListener clickListener, View view) {
            clickListener.onItemClick(itemView, position, 1);
        }

        private void onRecordClick(ItemClickListener clickListener, View view) {
            clickListener.onItemClick(itemView, position, 2);
        }

        @Override
        public void bindItem(Context context, int position, Question item) {
            this.position = position;
            if (MyApplication.isLoggedIn()) {
                UserProfile userProfile = MyApplication.getUser();
                if (!TextUtils.isEmpty(userProfile.getAvatar())) {
                    ImageLoader2.load(userProfile.getAvatar(), avatar);
                }
            }
            chinese.setText(SpeechEvalManager.highlightResult(item.getAnswer(), item.getResult()));
            // The score fills info1_record1 and the whole result is coloured with themeColorTwo.
            // The label and " - " are then inserted at index 0; the span is exclusive at its
            // start, so the prefix stays uncoloured and the line reads label, " - ", then the
            // coloured score text.
            SpannableStringBuilder sp = new SpannableStringBuilder(StringUtils.replacePlaceholders(
                   context.getString(R.string.info1_record1),
                    item.getScore()
            ));
            sp.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.insert(0, " - ").insert(0, context.getString(R.string.info1_record));
            myrecord.setText(sp);
        }
    }
}
