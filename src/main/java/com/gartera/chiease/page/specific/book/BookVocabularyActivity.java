/*
 * Lists the vocabulary of a unit, grouped by chapter. loadWords fetches the unit's chapters behind
 * a progress dialog, and fillItems flattens them into one list in which each chapter name string
 * is followed by its Word2 entries. The adapter picks a header or word row from the runtime type
 * of each item, and the item decoration reads the same list to space consecutive words. A failed
 * or empty response closes the screen.
 */
package com.gartera.chiease.page.specific.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class BookVocabularyActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    private HeaderRecyclerView recyclerView;

    private WordAdapter adapter;

    /**
     * A mixed list of String chapter headers and Word2 words. The adapter and the decoration both
     * index into it, so it must match what the adapter was given.
     */
    private List<Object> items = new ArrayList<>();

    private List<Word2> lexiconWords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.book_word_index_screen);

        initRecycler();
        loadWords();
    }

    private void fillItems(List<Chapter> chapters) {
        items.clear();
        // A chapter with a null word list is skipped entirely, header included, while a chapter
        // with an empty list still adds its header.
        for (Chapter chapter : chapters) {
            if (chapter.getLexiconList() != null) {
                items.add(chapter.getNameMulti().getValue());
                items.addAll(chapter.getLexiconList());
                lexiconWords.addAll(chapter.getLexiconList());
            }
        }
        adapter.setItems(items);
        // The bottom spacer is added only for lists longer than eight rows, e.g. one header and
        // eight words.
        if (items.size() > 8)
            recyclerView.addFooterView(View.inflate(this, R.layout.enc_import_spacer_3, null));
    }

    private void initRecycler() {
        adapter = new WordAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // One dp is converted to pixels once for the whole decoration.
            private int dividerHeight = DensityUtil.dpToPx(1f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // A 1 dp gap goes above a word only when the row before it is also a word, so a
                // header sits flush against its first word. Position 0, footer rows past the list
                // and an unknown position (-1) get no gap.
                if (position > 0
                        && position < items.size()
                        && items.get(position) instanceof Word2
                        && items.get(position - 1) instanceof Word2) {
                    outRect.top = dividerHeight;
                }
            }
        });
    }

    private void loadWords() {
        String unitId = getIntent().getStringExtra("param_id");
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
        progressDialog.show();
        new CourseApi(this, true).getCourseLexicon(unitId, (success, chapters) -> onWordsLoaded(progressDialog, success, chapters));
    }

    private void onWordsLoaded(ActivityProgressDialog progressDialog, Boolean success, List<Chapter> data) {
        progressDialog.dismiss();
        // An empty chapter list is handled the same way as a failed request.
        if (success && data != null && !data.isEmpty())
            fillItems(data);
        else
            finish();
    }

    private static class WordViewHolder extends ItemListAdapter.BindingViewHolder<Word2> {

        @BindView(R.id.tv_chinese)
        private TextView tv_chinese;

        @BindView(R.id.tv_dialect)
        private TextView tv_dialect;

        WordViewHolder(View itemView, ItemListAdapter.ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
        }

        @Override
        public void bindItem(Context context, int position, Word2 data) {
            tv_chinese.setText(data.getWordMulti().getZh());
            tv_dialect.setText(data.getWordMulti().getValueOrEn());
        }

    }

    private static class TextViewHolder extends ItemListAdapter.BindingViewHolder<String> {

        private TextView textView;

        TextViewHolder(View itemView, ItemListAdapter.ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            // The header layout's root is used directly as the TextView, so enc_tag_section_3 must
            // inflate to a bare TextView.
            this.textView = (TextView) itemView;
        }

        @Override
        public void bindItem(Context context, int position, String data) {
            textView.setText(data);
        }

    }

    private static class WordAdapter extends ItemListAdapter<Object> {

        WordAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 1 for chapter headers and 2 for words, matching the branches in
            // onCreateViewHolder.
            return (getItem(position) instanceof Word2)
                    ? 2
                    : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than 1 gets a word row.
            if (viewType == 1) {
                View itemView = inflater.inflate(R.layout.enc_tag_section_3, parent, false);
                return new TextViewHolder(itemView, itemClickListener);
            }

            View itemView = inflater.inflate(R.layout.enc_card_small, parent, false);
            return new WordViewHolder(itemView, itemClickListener);
        }

    }

    public static void start(Context context, String unitId) {
        Intent intent = new Intent(context, BookVocabularyActivity.class);
        intent.putExtra("param_id", unitId);
        context.startActivity(intent);
    }

}
