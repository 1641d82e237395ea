/*
 * Dialog that lists lookup entries for a word. Each row shows the word, pinyin and definition,
 * with buttons to play audio, toggle the collected state and open the full word screen. show2
 * fetches the entries behind a cancelable progress dialog and builds this dialog only when the
 * result is non-empty.
 */
package com.gartera.chiease.page.dict;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.NetRequest;

import com.common.lib.app.BaseActivity;
import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.BaseDialog;

import java.util.List;

public class ExplainDialog extends BaseDialog {

    private List<Word2> words;

    @BindView(R.id.container)
    private ViewGroup container;
    /**
     * Shared by all rows; it is created in the constructor so it exists before onCreate wires up
     * the sound buttons.
     */
    private ExoAudioPlayer player;

    public ExplainDialog(BaseActivity activity, List<Word2> words) {
        super(activity, true);
        if (getWindow() != null) {
            // A zero color is fully transparent, so only the inflated layout's own background
            // shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        this.words = words;

        player = new ExoAudioPlayer(activity, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {

            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }

            @Override
            public void onPrepared(long veDuration) {

            }

            @Override
            public void onError(int errorType, int errorCode) {

            }
        });
    }

    @OnViewClick(R.id.close)
    private void clickClose() {
        dismiss();
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.dialog_explain, parent, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater fromContext = LayoutInflater.from(getContext());
        // Adds one cell_explain row per word to container, in list order.
        for (Word2 word : words) {
            View view = fromContext.inflate(R.layout.cell_explain, container, false);
            ((TextView) view.findViewById(R.id.word)).setText(word.getWord());
            ((TextView) view.findViewById(R.id.meaning)).setText(word.getDefinition());
            TextView sound = view.findViewById(R.id.sound);
            sound.setText(word.getPinyin());
            // Without an audio path, the speaker icon is removed and no click handler is set.
            if (TextUtils.isEmpty(word.getVoicePath())) {
                sound.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                sound.setOnClickListener((event) -> onVoiceClick(word, event));
            }
            TextView collect = view.findViewById(R.id.collect);
            // Hanzi entries get no favorite button; other entries show an icon that matches their
            // current collected state.
            if (word.isHanzi()) {
                collect.setVisibility(View.GONE);
            } else {
                int drawableId = word.isCollected() ? R.drawable.explain_collect_on : R.drawable.explain_collect_off;
                collect.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                collect.setOnClickListener((event) -> onFavoriteClick(word, collect, event));
            }
            view.findViewById(R.id.detail).setOnClickListener((event) -> onLexiconClick(word, event));
            container.addView(view);
        }
    }

    private void onVoiceClick(Word2 word, View event) {
        playVoice(word);
    }

    private void onFavoriteClick(Word2 word, TextView view, View event) {
        toggleFavorite(word, view);
    }

    private void onLexiconClick(Word2 word, View event) {
        openLexicon(word);
    }

    private void playVoice(Word2 item) {
        player.play(item.getVoicePath());
    }

    /**
     * Asks the server for the opposite of the current state. The local flag and icon flip only
     * after the server reports success, so a failure leaves both unchanged.
     */
    private void toggleFavorite(Word2 word, TextView collect) {
        ActivityProgressDialog pd = new ActivityProgressDialog(getContext());
        pd.show();
        new MiscServerApi(getContext(), true).setLexiconCollection(word.getId(),
                !word.isCollected(), success -> {
            pd.dismiss();
            if (success) {
                word.setCollected(!word.isCollected());
                int drawableId = word.isCollected() ? R.drawable.explain_collect_on : R.drawable.explain_collect_off;
                collect.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
            }
        });

    }


    private void openLexicon(Word2 word) {
        // The dialog closes before WordActivity is started with the dialog's context.
        dismiss();
        WordActivity.start(getContext(), word);
        AnalyticsUtil.logEvent("lexicon_explain");
    }

    /**
     * No dialog is shown when the request fails or returns no entries; both cases are logged as
     * not found.
     */
    public static void show2(BaseActivity activity, String word) {
        ActivityProgressDialog pd = new ActivityProgressDialog(activity);
        NetRequest request = new MiscServerApi(activity, true).getLexiconList(word, (success, data) -> {
            pd.dismiss();
            if (success && data != null && data.size() > 0) {
                ExplainDialog dialog = new ExplainDialog(activity, data);
                dialog.show();
                AnalyticsUtil.logEventWithPairs("lexicon_open", "word", word);
            } else { // 未找到数据
                AnalyticsUtil.logEventWithPairs("lexicon_unfound", "word", word);
            }
        });
        // Canceling the progress dialog, for example with back, cancels the pending request.
        pd.setOnCancelListener(dialog -> request.cancel());
        pd.show();


    }


}
