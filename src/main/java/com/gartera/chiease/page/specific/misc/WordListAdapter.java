/*
 * Renders a mixed list in which Word2 entries become word rows and every other item becomes a
 * plain title row. getItemViewType tags each position, onCreateViewHolder uses that tag to pick
 * both the layout and the holder, and each holder's bindItem then fills its views. Title items are
 * bound through a holder typed for String.
 */
package com.gartera.chiease.page.specific.misc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.BindView;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.model.Word2;

public class WordListAdapter extends ItemListAdapter<Object> {

    public WordListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // The tag is only ever 1 or 0, and onCreateViewHolder tests for exactly 1, so both methods
        // must change together if a new row kind is added.
        return item instanceof Word2 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == 1 ? R.layout.byme_item_word : R.layout.byme_item_word_title;
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still lets the layout's params resolve.
        View itemView = inflater.inflate(layoutId, parent, false);
        return viewType == 1 ? new WordViewHolder(itemView, itemClickListener) :
                new TextViewHolder(itemView, itemClickListener);
    }

    private static class TextViewHolder extends BindingViewHolder<String> {

        private TextView textView;

        public TextViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            // The title layout's root view is cast straight to TextView, so that layout must have
            // a TextView as its root.
            textView = (TextView) itemView;
        }

        @Override
        public void bindItem(Context context, int position, String item) {
            textView.setText(item);
        }
    }

    private static class WordViewHolder extends BindingViewHolder<Word2> {

        /**
         * star and text are never assigned in the constructor; they rely on the BindView
         * annotations to be filled.
         */
        @BindView(R.id.star)
        private View star;
        @BindView(R.id.text)
        private TextView text;

        public WordViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
        }

        @Override
        public void bindItem(Context context, int position, Word2 item) {
            // GONE rather than INVISIBLE, so the star's space collapses on words that are not key
            // points.
            star.setVisibility(item.isKeyPoint() ? View.VISIBLE : View.GONE);
            text.setText(item.getWord());
        }
    }

}
