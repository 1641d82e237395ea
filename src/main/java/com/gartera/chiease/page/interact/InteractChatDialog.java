/*
 * Shows a full-screen, transparent chat panel over an InteractLiveActivity. The message list is
 * the activity's own chatMessages list, displayed through a ChatAdapter. Text is sent from the
 * input field or by tapping quick-phrase chips; both paths share one 2-second throttle on
 * lastSendTime and end in sendMessage. sendMessage appends each confirmed message to the activity,
 * and onMessageInserted then refreshes the adapter and may scroll to the end. Auto-scrolling
 * pauses for 5 seconds after the user touches the list, and onCreate must inflate the binding
 * before setupViews and setupQuickPhrases use it.
 */
package com.gartera.chiease.page.interact;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.TagSpan;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.RecyclerListBinding;
import com.gartera.chiease.page.live.LiveChatFragment;
import com.gartera.chiease.util.AnalyticsUtil;

public class InteractChatDialog extends Dialog {
    /**
     * String resources shown in this order as tappable chips in the phrase row; with an empty
     * array, setupQuickPhrases hides the row and its arrow.
     */
    private final static int[] quickPhraseIds = new int[] {
            R.string.ffos,
            R.string.ffrt,
            R.string.ffgs,
            R.string.ffna,
            R.string.fffv,
            R.string.fffa,
            R.string.fflu,
            R.string.ffsv,
            R.string.ffpea,
            R.string.fftlp
    };

    private RecyclerListBinding binding;
    LiveChatFragment.ChatAdapter adapter;
    private LinearLayoutManager layoutManager;
    private final String selfId;
    private final String roomId;
    private final InteractLiveActivity activity;
    /**
     * Time of the last touch on the list; onMessageInserted holds off auto-scrolling until more
     * than 5000 ms have passed since it.
     */
    private long lastTouchTime = 0;
    /**
     * The no-argument Handler posts to the looper of the thread that builds the dialog.
     */
    private final Handler handler = new Handler();
    /**
     * One shared Runnable instance, so removeCallbacks can cancel earlier posts; a fresh method
     * reference at each call would be a different object and would not match.
     */
    private final Runnable scrollToLatest = this::scrollToLatest;

    public InteractChatDialog(InteractLiveActivity activity, String roomId, String selfId) {
        super(activity, R.style.FullScreenDialog);

        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            getWindow().getAttributes().screenOrientation = 0;

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.activity = activity;
        this.roomId = roomId;
        this.selfId = selfId;
    }

    /**
     * Shared by sendWithThrottle and clickSend; zero means nothing has been sent yet, so the first
     * send always passes.
     */
    private long lastSendTime;

    /**
     * Quick-phrase send path. A call within 2000 ms of the last accepted send is dropped: with a
     * send at 10000, a tap at 11500 is ignored, but one at 12000 passes because 2000 is not below
     * 2000.
     */
    private void sendWithThrottle(String text) {
        if (lastSendTime > 0 && System.currentTimeMillis() - lastSendTime < 2000) {
            return;
        }
        lastSendTime = System.currentTimeMillis();
        DensityUtil.pulse(binding.iconView);
        sendMessage(text, 3);
        // A max-lines value other than 1 means the phrase row is expanded, so it is folded back
        // after sending.
        if (binding.emptyText.getMaxLines() != 1) {
            clickArrow();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveChatFragment.ChatAdapter(getContext());
        adapter.setNotice(selfId);
        adapter.setItems(activity.chatMessages);
        binding.recyclerView.setAdapter(adapter);
        // Any non-UP touch event cancels a pending scroll, and lifting the finger schedules one 5
        // seconds later. Returning false leaves the event to the RecyclerView, so manual scrolling
        // still works.
        binding.recyclerView.setOnTouchListener((v, event) -> {
            lastTouchTime = System.currentTimeMillis();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                handler.postDelayed(scrollToLatest, 5000);
            }
            else {
                handler.removeCallbacks(scrollToLatest);
            }
            return false;
        });

        // A blank 12dp footer after the last message.
        View bottomPadding = new View(getContext());
        bottomPadding.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(12f)));
        binding.recyclerView.addFooterView(bottomPadding);

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send icon's selected state tracks whether the trimmed input has text;
                // clickSend uses this flag as its gate.
                binding.iconView.setSelected(!TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // no-op
            }
        });
        // Send, Done or an Enter key event all post clickSend, which runs it after the current
        // event has been handled; returning true consumes the action.
        binding.searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                handler.post(this::clickSend);
                return true;
            }
            return false;
        });
        // Action is not checked, so both the down and the up event of Enter post clickSend; the
        // 2-second throttle in clickSend keeps a successful first post from sending twice.
        binding.searchInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                handler.post(this::clickSend);
                return true;
            }
            return false;
        });
        // Posted so the first scroll runs after the list has been attached and laid out.
        handler.post(scrollToLatest);
    }

    /**
     * Toggles the phrase row between one line and practically unlimited lines. When a layout
     * exists, setLines fixes the height to the wrapped line count; before the first layout, only
     * the max-lines value changes. The arrow icon shows the current state.
     */
    @OnViewClick(R.id.image_view_2)
    private void clickArrow() {
        if (binding.emptyText.getMaxLines() == 1) {
            binding.emptyText.setMaxLines(999);
            if (binding.emptyText.getLayout() != null) {
                binding.emptyText.setLines(binding.emptyText.getLayout().getLineCount());
            }
            binding.imageView.setImageResource(R.drawable.ic_arrow_up);
        }
        else {
            binding.emptyText.setMaxLines(1);
            binding.emptyText.setLines(1);
            binding.imageView.setImageResource(R.drawable.ic_arrow_down2);
        }
    }

    @OnViewClick(R.id.close)
    private void clickClose(View v) {
        dismiss();
    }

    @OnViewClick(R.id.icon_view_2)
    private void clickSend() {
        // Selected is true only while the trimmed input is non-empty.
        if (!binding.iconView.isSelected()) {
            return;
        }
        if (lastSendTime > 0 && System.currentTimeMillis() - lastSendTime < 2000) {
            return;
        }
        lastSendTime = System.currentTimeMillis();
        DensityUtil.pulse(binding.iconView);
        // The input is cleared only later, when sendMessage succeeds; this path, unlike
        // sendWithThrottle, leaves the phrase row as it is.
        sendMessage(binding.searchInput.getText().toString().trim(), 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLanguage.applyLocale(getContext().getResources(), AppLanguage.current());
        // The outer frame closes the dialog when tapped, so a tap outside the content dismisses
        // it.
        FrameLayout layout = new FrameLayout(getContext());
        layout.setOnClickListener(this::clickClose);
        binding = RecyclerListBinding.inflate(getLayoutInflater(), layout, true);
        // An empty listener consumes clicks on the content, so they do not reach the outer frame's
        // close handler.
        binding.getRoot().setOnClickListener(v -> {});
        setContentView(layout);
        // Binds the @OnViewClick methods to views in the inflated layout.
        ViewBinder.bindView(this, layout);
        setupViews();
        setupQuickPhrases();
        AnalyticsUtil.logEventWithPairs("dialog_show","dialog",InteractChatDialog.class.getSimpleName());
    }

    /**
     * Expects the new message at the end of activity.chatMessages. A pending scroll is cancelled
     * first so only one is posted. The list then scrolls if it has not been touched for over 5
     * seconds, or if the user is near the end: with 50 messages and last visible position 47, 47
     * >= 47 qualifies.
     */
    public void onMessageInserted() {
        adapter.notifyItemInserted(activity.chatMessages.size() - 1);
        handler.removeCallbacks(scrollToLatest);
        if (System.currentTimeMillis() - lastTouchTime > 5000 || (layoutManager.findLastVisibleItemPosition()) >= activity.chatMessages.size() - 3) {
            handler.post(scrollToLatest);
        }
    }

    public void setupQuickPhrases() {
        if (quickPhraseIds.length == 0) {
            binding.emptyText.setVisibility(View.GONE);
            binding.imageView.setVisibility(View.GONE);
        }
        else {
            binding.emptyText.setVisibility(View.VISIBLE);
            binding.imageView.setVisibility(View.VISIBLE);
            // All phrases go into one spannable string with no separators; each span's GAP
            // supplies the spacing, and each click lambda captures its own phrase text.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int resId : quickPhraseIds) {
                String text = getContext().getString(resId);
                int start = builder.length();
                builder.append(text);
                builder.setSpan(new QuickPhraseSpan(binding.emptyText, () -> onQuickPhraseClick(text)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            binding.emptyText.setText(builder, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Draws a phrase as a white rounded chip with a light grey outline and centred text. getSize
     * fills bounds, and draw then uses them, so draw relies on a prior getSize call for the same
     * span.
     */
    private static class QuickPhraseSpan extends TagSpan {

        private final static int MIN_WIDTH = DensityUtil.dpToPx(58f);
        private final static int HEIGHT = DensityUtil.dpToPx(22f);
        private final static int GAP = DensityUtil.dpToPx(8f);
        private final static int TEXT_OFFSET = DensityUtil.dpToPx(7f);
        private final static int PADDING_H = DensityUtil.dpToPx(10f);
        private final static int PADDING_V = DensityUtil.dpToPx(3f);
        private final static int RADIUS = DensityUtil.dpToPx(11f);

        /**
         * Distance from the line top to the text baseline; set in getSize whenever font metrics
         * are passed in.
         */
        private int textBaseline;
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Runnable onClick;

        QuickPhraseSpan(TextView textView, Runnable onClick) {
            super(textView);
            this.onClick = onClick;
            fillPaint.setColor(0xffffffff);
            fillPaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(0xffe0e0e0);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(DensityUtil.dpToPx(0.5f));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // Moves the rectangle sized in getSize to where the span is drawn.
            bounds.offsetTo(x, top);
            canvas.drawRoundRect(bounds, RADIUS, RADIUS, fillPaint);
            canvas.drawRoundRect(bounds, RADIUS, RADIUS, strokePaint);
            paint.setTextAlign(Paint.Align.CENTER);
            // Centres the text horizontally in the chip, textBaseline below the line top.
            canvas.drawText(text, start, end, x + (float) bounds.width() / 2, textBaseline + top, paint);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            // Font metrics are overridden to give each chip line a fixed height. In dp, before
            // pixel rounding: 22 - 2*3 = 16, baseline 16*3/4 + 3 = 15, so the ascent is -15; 16/4
            // = 4, so the descent is 4 + 3 + 7 = 14. That makes a 29dp line, leaving 7dp under
            // each 22dp chip as row spacing.
            if (fontMetricsInt != null) {
                int height = HEIGHT;
                int padding = PADDING_V;
                height -= padding * 2;
                fontMetricsInt.ascent = fontMetricsInt.top = -(textBaseline = height * 3/4 + padding);
                height /= 4;
                fontMetricsInt.descent = fontMetricsInt.bottom = height + padding + TEXT_OFFSET;
                // Sets only the height here, keeping the current width; the next statement sets
                // the width and keeps this height.
                bounds.set(0, 0, bounds.width(), HEIGHT);
            }
            // Chip width is the text width plus 10dp padding on each side, with a minimum of 58dp.
            // A 30dp text gives 50, raised to 58; the method returns 66 because the 8dp gap after
            // the chip is added.
            int right = Math.max((int) paint.measureText(text, start, end) + PADDING_H * 2, MIN_WIDTH);
            bounds.set(0, 0, right, bounds.height());
            return right + GAP;
        }

        @Override
        public void onTagClick(View widget) {
            onClick.run();
        }
    }

    private void onQuickPhraseClick(String text) {
        sendWithThrottle(text);
    }

    /**
     * retryCount 3 allows up to four attempts in all. The send icon is disabled for each request
     * and re-enabled in its callback.
     */
    private void sendMessage(String text, int retryCount) {
        binding.iconView.setEnabled(false);
        MyApplication.getLiveController().sendGroupTextMessage2(activity, roomId, text, false, (result, message) -> {
            binding.iconView.setEnabled(true);
            if (result) {
                // The input is cleared only if it still holds the text just sent, so a
                // quick-phrase send or newer typing is not erased.
                if (text.equals(binding.searchInput.getText().toString().trim())) binding.searchInput.setText("");
                // The confirmed message is added to the activity with the id, sender, nickname and
                // sequence from the server's reply, and with the locally sent text.
                activity.addChatMessage(new LiveChatFragment.ChatMessage(message.getMsgID(), message.getSender(), message.getNickName(), text), message.getSeq());
            } else {
                // Failures retry recursively with one fewer attempt left; after the last failure
                // nothing is shown.
                if (retryCount > 0) sendMessage(text, retryCount - 1);
            }
        });
    }

    /* 滚动到最后一条 */
    private void scrollToLatest() {
        int count = binding.recyclerView.getAdapter().getItemCount();
        // With no items, count - 1 would be -1, so this returns first.
        if (count == 0) return;

        // If the last visible item is more than ten behind the end, the list first jumps to ten
        // from the end, so the smooth scroll covers at most ten rows. With 100 items and position
        // 40 visible, it jumps to 90 and then glides to 99.
        int lastPos = layoutManager.findLastVisibleItemPosition();
        if (lastPos < count - 10) {
            binding.recyclerView.scrollToPosition(count - 10);
        }
        binding.recyclerView.smoothScrollToPosition(count - 1);
    }

}
