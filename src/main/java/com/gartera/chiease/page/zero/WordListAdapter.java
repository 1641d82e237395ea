/*
 * Binds WordEntry items to rounded, coloured cards in a RecyclerView, and cycles the background
 * through a fixed palette by position. Each holder remembers the colour it was last drawn with and
 * passes it as the extra value of a click, so the click receiver gets the card's colour. A click
 * handler is set only when the adapter has an item click listener.
 */
package com.gartera.chiease.page.zero;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.BindView;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.course.word.WordEntry;

public class WordListAdapter extends ItemListAdapter<WordEntry> {
    public WordListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordViewHolder(inflater.inflate(R.layout.item_word, parent, false), itemClickListener);
    }

    private static class WordViewHolder extends BindingViewHolder<WordEntry> {

        /**
         * Packed colour ints, chosen in turn by position in bindItem.
         */
        private static final int[] palette = {-1784965, -8731444, -8337220, -2315380, -2899559, -7297096, -7027794, -6318652};
        /**
         * 5 dp in pixels, taken from the system display metrics once when the class loads.
         */
        private static final float cornerRadius = 5 * Resources.getSystem().getDisplayMetrics().density;
        /**
         * RoundRectShape needs eight values, an x and a y radius for each of the four corners, all
         * set to the same radius here.
         */
        private static final float[] cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        @BindView(R.id.tv_word)
        TextView tv_word;
        @BindView(R.id.tv_intro)
        TextView tv_intro;
        @BindView(R.id.tv_pinyin)
        TextView tv_pinyin;
        /**
         * Used only until the first bindItem call replaces it.
         */
        int color = palette[1];

        WordViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            if (itemClickListener != null) {
                itemView.setOnClickListener(v -> onItemClick(itemClickListener, v));
            }
        }

        private void onItemClick(ItemClickListener listener, View v) {
            // Reports the holder's layout position, item type 0 and the card colour as the extra
            // value.
            listener.onItemClick(itemView, getLayoutPosition(), 0, color);
        }

        @Override
        public void bindItem(Context context, int position, WordEntry item) {
            // Cycles the palette: position 9 gives 9 % 8 = 1, so palette[1]. A new ShapeDrawable
            // is made on each bind, so no two cards share a paint.
            color = palette[position % palette.length];
            ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(cornerRadii, null, null));
            shape.getPaint().setColor(color);
            itemView.setBackground(shape);
            tv_word.setText(item.getWordMulti().getZh());
            tv_pinyin.setText(item.getPinyin());
            tv_intro.setText(item.getWordMulti().getValueOrEn());
        }
    }
}
