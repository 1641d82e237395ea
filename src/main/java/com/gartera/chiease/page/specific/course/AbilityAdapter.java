/*
 * Shows lessons in a list as ability cards, with a small or large icon set fixed when the adapter
 * is built. The adapter inflates one card layout per row and hands it to AbilityViewHolder.
 * Binding sets the icon from the lesson's ability, the type and title texts, three star images
 * from the user's star count, and a flag image from the lock and finish states. The position bound
 * last is kept in the holder, so a click reports the row the holder currently shows.
 */
package com.gartera.chiease.page.specific.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.Lesson2;
import com.gartera.chiease.course2.ScoredLesson;

public class AbilityAdapter extends ItemListAdapter<Lesson2> {

    /**
     * Passed to every holder this adapter creates, so all rows share one icon size.
     */
    private boolean large;

    public AbilityAdapter(Context context,boolean large) {
        super(context);
        this.large = large;
    }

    @NonNull
    @Override
    public AbilityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_home_ability_skill, parent, false);
        return new AbilityViewHolder(itemView,itemClickListener,large);
    }

    public static class AbilityViewHolder extends BindingViewHolder<Lesson2>{

        /**
         * Indexed by ability minus one, so abilities 1 to 5 map to entries 0 to 4; largeIconResIds
         * follows the same order for large rows.
         */
        private static final int[] iconResIds = new int[]{
                R.drawable.ic_ability_1,
                R.drawable.ic_ability_2,
                R.drawable.ic_ability_3,
                R.drawable.ic_ability_4,
                R.drawable.ic_ability_5,
        };

        private static final int[] largeIconResIds = new int[]{
                R.drawable.ic_ability_large_1,
                R.drawable.ic_ability_large_2,
                R.drawable.ic_ability_large_3,
                R.drawable.ic_ability_large_4,
                R.drawable.ic_ability_large_5,
        };

        @BindView(R.id.skill_type)
        private TextView type;
        @BindView(R.id.title)
        private TextView title;
        @BindView(R.id.star_1)
        private ImageView star1;
        @BindView(R.id.star_2)
        private ImageView star2;
        @BindView(R.id.star_3)
        private ImageView star3;
        @BindView(R.id.icon)
        private ImageView icon;
        @BindView(R.id.skill_flag)
        private ImageView flag;

        /**
         * Rewritten on every bind because a holder is reused for other rows; the click handler
         * reads it.
         */
        private int position;
        private boolean large;

        public AbilityViewHolder(View itemView,ItemClickListener clickListener,boolean large) {
            super(itemView,clickListener);

            if(clickListener != null){
                itemView.setOnClickListener(v->onItemClick(clickListener,v));
            }

            this.large = large;
            // Large rows get a 64 dp tall card and a 73 by 64 dp icon; icon must already be bound
            // when the super constructor returns.
            if(large){
                itemView.getLayoutParams().height = icon.getLayoutParams().height = DensityUtil.dpToPx(64f);
                icon.getLayoutParams().width = DensityUtil.dpToPx(73f);
            }
        }


        private void onItemClick(ItemClickListener clickListener,View v){
            // Reports itemView rather than the clicked view, with 0 as the third argument.
            clickListener.onItemClick(itemView,position,0);
        }

        @Override
        public void bindItem(Context context, int position, Lesson2 item) {

            this.position = position;

            int ability = item.getAbility();
            // Any ability outside 1 to the length of ScoredLesson.ABILITIES is shown with the
            // first icon.
            if(ability < 1 || ability > ScoredLesson.ABILITIES.length){
                ability = 1;
            }

            icon.setImageResource(large?largeIconResIds[ability-1]:iconResIds[ability-1]);

            type.setText(item.getType());
            title.setText(item.getNameMulti().getValue());

            // A star is filled once the user's stars reach its rank: with 2 stars, stars 1 and 2
            // are filled and star 3 is empty.
            star1.setImageResource(item.getUserStar()>=1? R.drawable.ic_star_big_1: R.drawable.ic_star_big_0);
            star2.setImageResource(item.getUserStar()>=2? R.drawable.ic_star_big_1: R.drawable.ic_star_big_0);
            star3.setImageResource(item.getUserStar()>=3? R.drawable.ic_star_big_1: R.drawable.ic_star_big_0);

            // Locked wins over finished, so a lesson that is both shows the locked flag.
            flag.setImageResource(item.isLocked()? R.drawable.ic_cell_flag_locked : (item.isFinish()? R.drawable.ic_cell_flag_finish:R.drawable.ic_cell_flag_normal));
        }

        public void setDisabledIcon(){
            icon.setImageResource(large ? R.drawable.ic_ability_large_0:R.drawable.ic_ability_0);
        }
    }

}
