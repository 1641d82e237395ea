/*
 * Lists Section items as the user's recorded attempts. Each row shows the user's avatar and the
 * Chinese text highlighted by SpeechEvalManager from the row's result. It also shows a label
 * followed by the score in red. The record button reports taps to the item click listener with
 * code 1, and the progress, play and time views are hidden once per holder in its constructor.
 */
package com.gartera.chiease.page.dub.lesson;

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
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.course.Section;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.util.SpeechEvalManager;

public class DubRecordAdapter extends ItemListAdapter<Section> {

    public DubRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public DubRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DubRecordViewHolder(inflater.inflate(R.layout.listitem_dub_record, parent, false),
                itemClickListener);
    }

    public static class DubRecordViewHolder extends BindingViewHolder<Section> {
        /**
         * Resolved from the first bound row and then shared by every holder, since the field is
         * static; 0 means it has not been read yet.
         */
        private static int recordColor;                     // ForegroundColorSpan
        @BindView(R.id.chinese)
        private TextView chinese;
        @BindView(R.id.myrecord)
        private TextView myrecord;
        @BindView(R.id.avatar)
        private ImageView avatar;
        private int position;

        public DubRecordViewHolder(View itemView, ItemListAdapter.ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            // The listener comes from the constructor, and the position sent is the one stored by
            // the most recent bindItem.
            itemView.findViewById(R.id.record).setOnClickListener(view -> onRecordClick(itemClickListener, view));
            itemView.findViewById(R.id.record_progress).setVisibility(View.GONE);
            itemView.findViewById(R.id.play).setVisibility(View.GONE);
            itemView.findViewById(R.id.time).setVisibility(View.GONE);
        }

        private void onRecordClick(ItemClickListener itemClickListener, View view) {
            itemClickListener.onItemClick(itemView, position, 1);
        }

        @Override
        public void bindItem(Context context, int position, Section item) {
            this.position = position;
            if (MyApplication.isLoggedIn()) {
                UserProfile user = MyApplication.getUser();
                if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                    ImageLoader2.load(user.getAvatar(), avatar);
                }
            }
            chinese.setText(SpeechEvalManager.highlightResult(item.getChinese(), item.getResult()));
            SpannableStringBuilder ssb = new SpannableStringBuilder(StringUtils.replacePlaceholders(context.getString(R.string.getscore), item.getScore()));
            if (recordColor == 0) {
                recordColor = context.getResources().getColor(R.color.red);
            }
            ssb.setSpan(new ForegroundColorSpan(recordColor), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Both inserts go at the front, so the label ends up first and the red span shifts
            // along with the score text, giving label, " - ", then the score in red.
            ssb.insert(0, " - ").insert(0, context.getString(R.string.myrecord1));
            myrecord.setText(ssb);
        }
    }
}
