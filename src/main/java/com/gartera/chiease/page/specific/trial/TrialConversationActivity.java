/*
 * Shows a chapter's dialogue as a vertical list of rows. Each row has an avatar, the Chinese line
 * with pinyin labels over its words, an optional translation and a speaker icon that plays that
 * line's audio. onCreate reads the Chapter from the intent, builds the intro text, creates the
 * audio player and then requests the sentence list. A successful, non-empty result makes
 * showSentences add one ConversationItem view per sentence; any other result closes the screen.
 * All rows share one static LinkMovementMethod, which onCreate assigns and onDestroy clears.
 */
package com.gartera.chiease.page.specific.trial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callback.Action;
import app.res.image.loader.ImageLoader2;

import com.common.lib.widget.CenteredImageSpan;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.binding.ContainerBinding;
import com.gartera.chiease.binding.ListItemAvatarBinding;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.pay.VipPayActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.LabelSpan;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class TrialConversationActivity extends BaseActivity {

    private ContainerBinding binding;
    private Chapter chapter;
    private List<Section> sentences;
    private ExoAudioPlayer soundPlayer;

    /**
     * The chapter travels as a Serializable extra under "param_data", the same key onCreate reads
     * back.
     */
    public static void start(Context ctx, Chapter chapter) {
        Intent intent = new Intent(ctx, TrialConversationActivity.class);
        intent.putExtra("param_data", chapter);
        ctx.startActivity(intent);
    }

    public void clickAction(View v) {
        AnalyticsUtil.logEvent("trial_conversation_vip_click");
        VipPayActivity.start(TrialConversationActivity.this, "trial");
    }

    /**
     * setupIntroText also calls this with a null view, so the body must not use v.
     */
    public void clickClose(View v) {
        AnalyticsUtil.logEvent("trial_conversation_vip_close");
        binding.footerInclude.getRoot().setVisibility(View.GONE);
    }

    public void clickLink(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadSentences calls chapter.getChapterId(), so the activity expects to be launched
        // through start with a chapter extra.
        chapter = (Chapter) getIntent().getSerializableExtra("param_data");
         binding = ContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupIntroText();
        initSoundPlayer();
        loadSentences();
        // Each row passes this static instance to setMovementMethod when it is built. Without it,
        // the ClickableSpan on the speaker icon gets no taps.
        ConversationItem.movementMethod = new LinkMovementMethod();
    }

    private void setupIntroText() {
        // Two spaces are inserted at the front but the image span covers only index 0, so the
        // second space is a gap before the text. The two appended spaces work the same way, with
        // the span on the last character only. For an intro of "Learn" the text becomes "  Learn
        // " (length 9), with the heart at [0,1) and the arrow at [8,9).
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.conversation_intro));
        builder.insert(0, "  ");
        builder.setSpan(new CenteredImageSpan(this, R.drawable.icon_heart_small, CenteredImageSpan.alignCenter), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("  ");
        builder.setSpan(new CenteredImageSpan(this, R.drawable.icon_arrow_right_two, CenteredImageSpan.alignCenter), builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.titleText.setText(builder, TextView.BufferType.SPANNABLE);

        // VIP users never see the purchase footer.
        if (MyApplication.isVip2()) {
            clickClose(null);
        }
    }

    private void initSoundPlayer(){
        soundPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback(){
            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onPrepared(long duration) {
                onPlayingChanged(false);
            }

            @Override
            public void onError(int i, int i1) {
                onPlayingChanged(false);
            }
        });
    }

    private void loadSentences() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        // The progress dialog stays up until the callback runs, which dismisses it on both
        // outcomes.
        new CourseApi(this, true).getChapterText(chapter.getChapterId(), (successCount, data) -> onSentencesLoaded(dialog, successCount, data));
    }

    private void onSentencesLoaded(ActivityProgressDialog dialog, Boolean successCount, List<Section> data) {
        dialog.dismiss();
        // A failed request, a null list and an empty list all end the activity instead of showing
        // an empty screen.
        if (successCount && data != null && !data.isEmpty()) {
            this.sentences = data;
            showSentences();
        } else {
            finish();
        }
    }

    /**
     * offset is the row index that ConversationItem reports, which is also the index into
     * sentences. Stopping first means tapping another row cuts off the line that is playing. The
     * speed 1f plays at normal rate.
     */
    private void playSentenceAudio(int offset) {
        soundPlayer.stopPlayback();
        soundPlayer.playWithSpeed(sentences.get(offset).getOriginalSoundPath(), 1f);
    }

    private void showSentences() {
        // The header image is shown only when the chapter has an image path.
        if (!TextUtils.isEmpty(chapter.getImagePath())) {
            binding.imageView.setVisibility(View.VISIBLE);
            ImageLoader2.load(chapter.getImagePath(), binding.imageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String path, View v, Bitmap image) {
                    // The view height follows the bitmap's aspect ratio at the view's current
                    // width, capped at a third of the screen height. Example: a 1080px-wide view
                    // and a 600x400 image give 1080*400/600 = 720. On a 2400px screen the cap is
                    // 800, so 720 is kept.
                    int width = binding.imageView.getWidth();
                    int height = image.getHeight();
                    int imageWidth = image.getWidth();
                    // The zero check avoids dividing by zero and skips resizing when the view has
                    // not been laid out yet. In that case the layout height stays as it is.
                    if(width == 0 || imageWidth == 0){
                        return;
                    }
                    int viewHeight = width * height / imageWidth;
                    binding.imageView.getLayoutParams().height = Math.min(viewHeight, getResources().getDisplayMetrics().heightPixels/3);
                    binding.imageView.requestLayout();
                }
            });
        }

        // One Action is shared by all rows; each row tells it apart by the position it passes.
        Action<Integer> onSpeak = this::playSentenceAudio;

        // Rows are added in list order, so position i matches sentences.get(i) in
        // playSentenceAudio.
        for (int i=0; i<sentences.size(); i++) {
            Section sentence = sentences.get(i);
            ConversationItem item = new ConversationItem(binding.containerLayout, i, sentence, onSpeak);
            binding.containerLayout.addView(item.binding.getRoot());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops it from holding a movement method after this activity is
        // gone.
        ConversationItem.movementMethod = null;
    }

    /**
     * Inflates and binds a single row. Only its binding's root view is kept in the container; the
     * object keeps the position and listener that its icon's click span uses.
     */
    private static class ConversationItem {
        private static LinkMovementMethod movementMethod;
        private final ListItemAvatarBinding binding;
        private int position;
        private Action<Integer> clickListener;

        ConversationItem(ViewGroup parent, int position, Section sentence, Action<Integer> clickListener) {
            this.position = position;
            this.clickListener = clickListener;
            binding = ListItemAvatarBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // A non-empty avatar URL is loaded with default_avatar as the placeholder. Otherwise
            // the sentence's role avatar resource is used.
            if (!TextUtils.isEmpty(sentence.getAvatar())) {
                ImageLoader2.load(sentence.getAvatar(), binding.avatar, R.drawable.default_avatar);
            } else {
                binding.avatar.setImageResource(sentence.getRoleAvatar());
            }
            setChineseText(binding.nameText, sentence);
            String spRole = sentence.getContentMulti().getValueNonZh();
            // When there is no non-Chinese text, both the translation and the language-name views
            // are hidden. Otherwise dateText shows the translation and timeText shows the display
            // name of the language that whatLangIs finds for it.
            if (TextUtils.isEmpty(spRole)) {
                binding.dateText.setVisibility(View.GONE);
                binding.timeText.setVisibility(View.GONE);
            } else {
                binding.dateText.setText(spRole);
                binding.timeText.setText(sentence.getContentMulti().whatLangIs(spRole).getDisplayName());
            }
        }

        /**
         * The appended space carries both the speaker image span and the click span, so only the
         * icon responds to taps and reports this row's position.
         */
        void appendSpeakIcon(TextView view, SpannableStringBuilder builder) {
            builder.append(' ');
            builder.setSpan(new CenteredImageSpan(view.getContext(), R.drawable.icon_speak_dark, CenteredImageSpan.alignCenter),
                    builder.length() - 1, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    clickListener.accept(position);
                }
            }, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(builder, TextView.BufferType.SPANNABLE);
            view.setMovementMethod(movementMethod);
        }

        void setChineseText(TextView view, Section sentence){
            String text = sentence.getChinese();
            String participle = sentence.getParticiple();
            String pinyin = sentence.getPinyin();

            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // If the text, the word list or the pinyin list is missing, the line is shown with no
            // pinyin labels, but the speaker icon is still added.
            if(TextUtils.isEmpty(text)||TextUtils.isEmpty(participle)||TextUtils.isEmpty(pinyin)){
                appendSpeakIcon(view, builder);
                return;
            }
            String[] words = participle.split(",");
            String[] pinyins = pinyin.split(",");
            // The comma-separated word and pinyin lists must pair up one to one. If the counts
            // differ, no labels are added.
            if(words.length!=pinyins.length){
                appendSpeakIcon(view, builder);
                return;
            }
            // start moves past each match, so a repeated word labels its next occurrence. Example:
            // text "你好你好" with words "你好,你好": the first search from 0 finds 0, giving span [0,2)
            // and start 2; the second finds 2, giving span [2,4). A word that is not found keeps
            // start unchanged, and its pinyin is dropped.
            int start = 0;
            for(int i=0; i<words.length; i++){
                String word = words[i];
                int offset = text.indexOf(word, start);
                if (offset >= 0) {
                    // trim removes spaces left around the commas in the pinyin list, such as "ni
                    // hao, ni hao".
                    builder.setSpan(new LabelSpan(view, pinyins[i].trim()), offset, offset + words[i].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start = offset + word.length();
                }
            }
            appendSpeakIcon(view, builder);
        }
    }
}
