/*
 * Shows the words of one chapter passed in the intent, reusing the word adapter from
 * HotWordIndexActivity. onCreate reads the chapter, sets up the adapter, then loads the chapter's
 * lexicon behind a progress dialog. A successful load fills the list and appends a bottom spacer.
 * Tapping a word opens its detail screen, and the test button only closes this screen.
 */
package com.gartera.chiease.page.specific.book;

import android.os.Bundle;
import android.view.View;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.widget.HeaderRecyclerView;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.zero.HotWordDetailActivity;
import com.gartera.chiease.page.zero.HotWordIndexActivity;
import com.gartera.chiease.view.ActivityProgressDialog;

public class BookWordActivity extends BaseActivity {

    private Chapter chapter;

    @BindView(R.id.recyclerView)
    private HeaderRecyclerView recyclerView;

    private HotWordIndexActivity.WordAdapter wordAdapter;

    private View footerView;

    private void addFooterIfNeeded() {
        // The spacer is added only once, even if words are loaded again.
        if (recyclerView.getFooterCount() == 0)
            recyclerView.addFooterView(footerView);
    }

    private void initAdapter() {
        wordAdapter = new HotWordIndexActivity.WordAdapter(this, 0);
        wordAdapter.setOnItemClickListener(this::onWordItemClick);
        recyclerView.setAdapter(wordAdapter);
        // Inflated once here so the same view can be attached as the footer after loading.
        footerView = View.inflate(this, R.layout.enc_import_spacer_3, null);
    }

    private void onWordItemClick(View itemView, int position, int action, Object[] extras) {
        HotWordDetailActivity.startWithMode(this, wordAdapter.getItem(position).getId(), position + 3, false);
    }

    private void loadWords() {
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
        progressDialog.show();
        new CourseApi(this, true).getChapterLexicon(chapter.getChapterId(), (success, data) -> {
            progressDialog.dismiss();
            // On failure the dialog closes, the list stays empty and the screen stays open.
            if (success && data != null) {
                wordAdapter.setItems(data);
                addFooterIfNeeded();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before loadWords, which needs the chapter's id for its request.
        chapter = (Chapter) getIntent().getSerializableExtra("param_data");

        setContentView(R.layout.book_word_screen);

        initAdapter();
        loadWords();
    }

    @OnViewClick(R.id.text_test)
    private void clickTest() {
        finish();
    }

}
