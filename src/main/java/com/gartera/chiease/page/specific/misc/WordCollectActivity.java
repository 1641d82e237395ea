/*
 * Loads the word list of the lesson whose id arrives in the "param_id" extra, sorts it and shows
 * it as a list where a String header row comes before each run of words with the same label. An
 * index bar on the side jumps to a header when a letter is picked, and follows the first visible
 * row while scrolling. Tapping a word opens WordPracticeActivity with the whole sorted list and
 * that word's position. Collect events posted under "event_lexicon_collect" update the matching
 * word's row.
 */
package com.gartera.chiease.page.specific.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.DividerItemDecoration;
import com.common.lib.widget.LineDrawable;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.IndexListView;
import com.gartera.chiease.view.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class WordCollectActivity extends BaseActivity implements IndexListView.OnIndexSelectedListener {

    @BindView(R.id.topBar)
    private TopBar topBar;
    @BindView(R.id.countView)
    private TextView countView;
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @BindView(R.id.indexListView)
    private IndexListView indexListView;

    /**
     * The adapter's rows mix String headers and Word2 items, while words holds only the words, so
     * the two use different positions.
     */
    private WordListAdapter wordAdapter;
    private List<Word2> words;
    private CourseApi studyApi;
    private LinearLayoutManager layoutManager;

    private void setupList() {
        indexListView.setIndexListViewListener(this);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (indexListView.getVisibility() == View.VISIBLE) {
                    // Any non-idle scroll state marks the index bar as touched; state 0 is
                    // RecyclerView.SCROLL_STATE_IDLE.
                    indexListView.setTouched(newState != 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (indexListView.getVisibility() == View.VISIBLE) {
                    // The first visible row may be a header or a word; either way its label picks
                    // the letter highlighted in the index bar.
                    Object o = wordAdapter.getItem(layoutManager.findFirstVisibleItemPosition());
                    String letter = o instanceof String ? o.toString() : ((Word2) o).getLabel();
                    indexListView.selectItem(letter);
                }
            }
        });
        wordAdapter = new WordListAdapter(this);
        wordAdapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(wordAdapter);
        int leftInset = 0;
        int rightInset = 0;
        // Zero insets let each divider run the full row width, and the filter draws one under
        // every row, headers included.
        LineDrawable lineDrawable = new LineDrawable(leftInset, rightInset,
                getResources().getColor(R.color.splitLine));
        DividerItemDecoration decoration = new DividerItemDecoration(lineDrawable);
        decoration.setFilter((itemView, child, position) -> true);
        recyclerView.addItemDecoration(decoration);
    }

    private void onItemClick(View itemView, int pos, int viewType, Object[] args) {
        Object item = wordAdapter.getItem(pos);
        // Header rows are ignored. The tapped word's position is looked up in the sorted words
        // list, which is what the practice screen receives.
        if (item instanceof Word2) {
            Word2 target = (Word2) item;
            int index = words.indexOf(target);
            WordPracticeActivity.launch(this, words, index);
        }
    }

    private void onWordsLoaded(ActivityProgressDialog dialog, Boolean success, List<Word2> items) {
        dialog.dismiss();
        // A failed, null or empty result shows a message and closes the screen, since there is
        // nothing to list.
        if (success && items != null && items.size() > 0) {
            showWords(items);
        } else {
            showToastRes(R.string.empty_msg);
            finish();
        }
    }

    private void loadWords() {
        String lessonId = getIntent().getStringExtra("param_id");
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        studyApi.getLexicon(lessonId, (success, items) -> onWordsLoaded(dialog, success, items));
    }

    private void showWords(List<Word2> items) {
        this.words = items;
        // re-sort by spell
        Collections.sort(items, (o1, o2) -> ((o1.getLabel() + o1.getPy()).compareTo(o2.getLabel() + o2.getPy())));
        List<Object> objects = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        String label = "";
        boolean hasCollect = false;
        for (Word2 item : items) {
            if (item.isCollected()) {
                hasCollect = true;
            }
            // A header is added whenever the label differs from the previous word's: labels A, A,
            // B give rows A, w1, w2, B, w3 and letters A, B.
            if (!label.equals(item.getLabel())) {
                label = item.getLabel();
                letters.add(label);
                objects.add(label);
            }
            objects.add(item);
        }
        wordAdapter.setItems(objects);
        // The index bar appears only with more than 10 rows and more than 2 letters. Otherwise it
        // is hidden, which also stops the scroll handlers from updating it.
        if (objects.size() > 10 && letters.size() > 2) {
            indexListView.setIndexes(letters);
        } else {
            indexListView.setVisibility(View.GONE);
        }
        // When at least one word is collected, a favourite label with a star icon replaces the top
        // bar's right view.
        if (hasCollect) {
            TextView collectView = new TextView(this);
            collectView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.tb_action_text_size));
            collectView.setTextColor(AppConstants.themeColorSeven);
            collectView.setText(R.string.word_favorite);
            collectView.setPadding(10, 10, DensityUtil.dpToPx(13.0F), 10);
            collectView.setCompoundDrawablePadding(DensityUtil.dpToPx(4.0F));
            collectView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.word_collect_star, 0, 0, 0);
            collectView.setOnClickListener(v -> {
            });
            topBar.replaceRightView(collectView, false);
        }
        // The count uses the number of words, not rows, so headers are not counted.
        countView.setText(StringUtils.fromHtmlColored(
                StringUtils.replacePlaceholders(
                        getString(R.string.tip_word_count),
                        items.size()),
                AppConstants.themeColorTwo));
    }

    /**
     * Passes the lesson id under "param_id", the key loadWords reads back.
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, WordCollectActivity.class);
        intent.putExtra("param_id", id);
        context.startActivity(intent);
    }

    /**
     * 收藏或取消收藏
     */
    @Subscriber(tag = "event_lexicon_collect")
    private void onLexiconCollect(Word2 word) {
        // The matching word is found by equals. Its collected flag is copied, and its row, located
        // in the adapter's mixed list, is redrawn; words not in this list are ignored.
        int index = words.indexOf(word);
        if (index >= 0) {
            Word2 x = words.get(index);
            x.setCollected(word.isCollected());
            wordAdapter.notifyItemChanged(wordAdapter.getItems().indexOf(x));
        }
    }

    @Override
    public void onItemSelected(String letter, int downY) {
        // The letter is searched among the adapter's rows, where it matches a header String, so
        // that header scrolls to the top; an unknown letter does nothing.
        int index = wordAdapter.getItems().indexOf(letter);
        if (index >= 0) {
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_collect);
        setupList();
        // studyApi is created before loadWords, which uses it.
        studyApi = new CourseApi(this);
        loadWords();
    }
}
