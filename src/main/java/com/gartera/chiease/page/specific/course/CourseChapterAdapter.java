/*
 * Lists course chapters, each row showing a title, a lock tip and a stacked list of the chapter's
 * units. On every bind ChapterViewHolder clears its container and inflates one unit row per unit.
 * Each unit row is bound through a new UnitItemViewHolder that needs the chapter set first,
 * because the chapter's lock state decides how its units look. Unit clicks go to the adapter's
 * listener with the unit index kept in the row's tag, while the chapter row itself gets no click
 * handling.
 */
package com.gartera.chiease.page.specific.course;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.CourseLevel;
import com.gartera.chiease.course2.Unit;

public class CourseChapterAdapter extends ItemListAdapter<CourseLevel> {

    /**
     * Inner rather than static, so it can reach the adapter's inflater and itemClickListener.
     */
    private class ChapterViewHolder extends BindingViewHolder<CourseLevel>{

        @BindView(R.id.container)
        private LinearLayout container;
        @BindView(R.id.title)
        private TextView title;
        @BindView(R.id.tip)
        private TextView tip;

        public ChapterViewHolder(View itemView, ItemClickListener listener) {
            // Passes null, so the chapter row gets no click handling; unit rows are wired in
            // bindItem instead.
            super(itemView, null);
        }

        private void onUnitClick(CourseLevel item,View v){
            // Sends the index from the tag set in bindItem, 1 as the third argument, and the
            // chapter as the extra item.
            CourseChapterAdapter.this.itemClickListener.onItemClick(v,(Integer) v.getTag(),1,item);
        }

        @Override
        public void bindItem(Context context, int pos, CourseLevel item) {

            title.setText(item.getTitle());
            tip.setVisibility(item.isLocked()?View.VISIBLE:View.GONE);

            // Holders are recycled, so rows from an earlier chapter must be removed before new
            // ones are added.
            container.removeAllViews();
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(0.5f));

            // A divider goes before every unit but the first, so three units get two half-dp
            // lines.
            for (int i = 0; i < item.getUnits().size(); i++) {
                if(i > 0){
                    View line = new View(context);
                    line.setBackgroundColor(context.getResources().getColor(R.color.color_line));
                    container.addView(line,lineParams);
                }
                View itemView = CourseChapterAdapter.this.inflater.inflate(R.layout.item_catalog_unit, container, false);
                // setChapter must come before bindItem, which reads chapter.
                new UnitItemViewHolder(itemView,null).setChapter(item).bindItem(context,i,item.getUnits().get(i));
                container.addView(itemView);

                if(CourseChapterAdapter.this.itemClickListener != null){
                    // Tag and listener are set only when a listener exists, so onUnitClick never
                    // reads a missing tag.
                    itemView.setTag(i);
                    itemView.setOnClickListener(v-> onUnitClick(item,v));
                }
            }
        }
    }

    private static class UnitItemViewHolder extends BindingViewHolder<Unit>{

        /**
         * Indexed by a lock offset of 1 plus a test offset of 2.
         */
        private static final int[] iconResIds = new int[]{
                R.drawable.ic_course_chapter_unlock_study,
                R.drawable.ic_course_chapter_lock_study,
                R.drawable.ic_course_chapter_unlock_test,
                R.drawable.ic_course_chapter_lock_test,
        };

        @BindView(R.id.icon)
        private ImageView icon;
        @BindView(R.id.title)
        private TextView title;
        @BindView(R.id.arrow)
        private ImageView arrow;
        @BindView(R.id.intro)
        private TextView intro;

        private CourseLevel chapter;

        public UnitItemViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
        }

        public UnitItemViewHolder setChapter(CourseLevel chapter) {
            this.chapter = chapter;
            return this;
        }

        @Override
        public void bindItem(Context context, int pos, Unit item) {

            boolean disabled = chapter.isLocked() || item.isLocked();
            // A locked chapter locks all its units. For example, a locked test unit in an unlocked
            // chapter gives 1 + 2 = 3, the locked test icon.
            int iconIndex = (disabled?1:0) + (item.isTest()?2:0);

            icon.setImageResource(iconResIds[iconIndex]);
            title.setText(item.getTitle());
            if(disabled){
                arrow.setImageResource(R.drawable.ic_arrow_right);
                // A locked chapter shows no intro. In an unlocked chapter, a locked test unit
                // shows a text holding the chapter title, and other locked units show a waiting
                // text.
                if(chapter.isLocked()){
                    intro.setVisibility(View.GONE);
                }else{
                    intro.setVisibility(View.VISIBLE);
                    if(item.isTest()){
                        intro.setText(StringUtils.replacePlaceholders(context.getString(R.string.course_item_unit_intro_test),chapter.getTitle()));
                    }else{
                        intro.setText(R.string.course_item_unit_intro_wait);
                    }
                }
            }else{
                arrow.setImageResource(R.drawable.ic_arrow_right_black);

                if(item.isTest()){
                    String string = context.getString(R.string.course_item_unit_intro_score);
                    // The string resource must contain ①. That one character is replaced by the
                    // score, and the spans cover the score's digits: a score of 85 gives len 2, so
                    // the spans run from i to i+2.
                    int i = string.indexOf("①");
                    int len = String.valueOf(item.getScore()).length();

                    SpannableStringBuilder ssb = new SpannableStringBuilder(string);
                    ssb.replace(i,i+1,String.valueOf(item.getScore()));
                    ssb.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo),i,i+len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new RelativeSizeSpan(1.14f),i,i+len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    intro.setText(ssb);
                    // Test rows show no star drawable, only the score text.
                    intro.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                }else{
                    SpannableStringBuilder ssb = new SpannableStringBuilder(String.valueOf(item.getUserStar()));
                    ssb.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo),0,ssb.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new RelativeSizeSpan(1.14f),0,ssb.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The count is styled before the append, and exclusive spans do not grow on
                    // append, so in "2/3" only the 2 is colored and enlarged.
                    ssb.append('/').append(String.valueOf(item.getStar()));

                    intro.setText(ssb);
                    intro.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_big_3,0,0,0);
                }

                intro.setVisibility(View.VISIBLE);
            }


        }
    }


    public CourseChapterAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_course_chapter, parent, false);
        return new ChapterViewHolder(itemView,itemClickListener);
    }
}
