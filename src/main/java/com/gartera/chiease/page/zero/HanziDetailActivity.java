/*
 * Shows the details of one hanzi entry, fetched by the id in the "param_id" extra, with the top
 * area tinted by the "param_value" colour; start() builds that intent. onCreate sets up the fading
 * top bar and the audio player, then loadWord fetches the entry behind a dialog, finishing the
 * activity on failure. bindWord fills the texts, makes the definition collapsible and builds two
 * horizontal lists, derivatives and phrases. List rows report clicks with a mode code that chooses
 * the list and the action. Play requests go through playVoice, which attaches a ripple drawable to
 * a mask view that the player callbacks start and stop.
 */
package com.gartera.chiease.page.zero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.course.word.WordEntry;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.RippleBackgroundDrawable;
import com.gartera.chiease.view.TopBar;

import java.util.List;

public class HanziDetailActivity extends BaseActivity {

	@BindView(R.id.topbar)
	private TopBar topBar;
	@BindView(R.id.scroll_view)
	private NestedScrollView scrollView;

	@BindView(R.id.v_mask)
	private View v_mask;
	@BindView(R.id.tv_word)
	private TextView tv_word;
	@BindView(R.id.tv_pinyin)
	private TextView tv_pinyin;
	@BindView(R.id.tv_intro)
	private TextView tv_intro;
	@BindView(R.id.tv_definition)
	private TextView tv_definition;
	@BindView(R.id.vg_extend)
	private View vg_extend;
	@BindView(R.id.tv_extend)
	private TextView tv_extend;
	@BindView(R.id.vg_derivation)
	private RecyclerView vg_derivation;
	@BindView(R.id.vg_phrase)
	private RecyclerView vg_phrase;

	private RippleBackgroundDrawable maskDrawable;
	private ExoAudioPlayer audioPlayer;

	private void setupViews() {
		// Falls back to 0xFF7AC4CC when the caller passed no colour.
		int colorId = getIntent().getIntExtra("param_value", 0xFF7AC4CC);
		View topLayout = findViewById(R.id.vg_top);
		topLayout.setBackgroundColor(colorId);

		int scrollThreshold = DensityUtil.dpToPx(100f);
		scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
			// Opacity rises linearly over the first 100dp of scroll and then stays at 1. With a
			// 300px threshold and scrollY 150, alpha is 0.5, the alpha byte is 127, and the bar
			// colour becomes 0x7FFFFFFF (half-transparent white).
			float alpha = Math.min(scrollY, scrollThreshold) * 1f / scrollThreshold;
			topBar.setBackgroundColor(((int) (255 * alpha) << 24) | 0xFFFFFF);
			topBar.getDefaultCenterView().setAlpha(alpha);
			topBar.getLine().setAlpha(alpha);
		});

		// The listener fires only on scroll, so the initial fully transparent state is set here.
		topBar.setBackgroundColor(0x0);
		topBar.getDefaultCenterView().setAlpha(0);
		topBar.getLine().setAlpha(0);

		audioPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
			@Override
			public void onPlayingChanged(boolean isPlaying) {
				// Any change in playing state stops the ripple; onError reuses this path with
				// false.
				if (maskDrawable != null) {
					maskDrawable.stop();
				}
			}

			@Override
			public void onSeekProcessed() {
				PlayerCallbackHelper.attachCallback(this);
			}

			@Override
			public void onPrepared(long progress) {
				// The ripple starts only once the player reports the audio prepared, not when play
				// is requested.
				if (maskDrawable != null) {
					maskDrawable.start();
				}
			}

			@Override
			public void onError(int what, int extra) {
				onPlayingChanged(false);
			}
		});
	}

	private WordEntry word;

	private void onWordLoaded(ActivityProgressDialog dialog, boolean success, WordEntry ret) {
		dialog.dismiss();
		if (!success || ret == null) {
			finish();
			return;
		}

		word = ret;
		bindWord();
	}

	private void onWordItemClick(View view, int position, int mode, Object[] params) {
		// bit 1 selects the phrase list, bit 0 plays the voice instead of showing details
		List<WordEntry> words = (mode & 0x2) == 0 ? word.getDerivativeList() : word.getAssembleList();
		// The lists have no headers, so position indexes the chosen list directly. The derivative
		// holder sends modes 0 and 1 and the phrase holder sends 2 and 3; play modes pass the
		// row's mask view as params[0].
		WordEntry selectedWord = words.get(position);
		if ((mode & 0x1) == 0) {
			new WordDetailDialog(view.getContext(), selectedWord).show();
		} else {
			playVoice(selectedWord.getVoicePath(), (View) params[0]);
		}
	}

	private void loadWord() {
		ActivityProgressDialog dialog = new ActivityProgressDialog(this);
		dialog.show();
		String hanziId = getIntent().getStringExtra("param_id");
		CourseApi2 hanziApi = new CourseApi2(this, true);
		hanziApi.getHanziCourseDetail(hanziId, (b, ret) -> onWordLoaded(dialog, b, ret));
	}

	private void playVoice(String path, View maskView) {
		if (TextUtils.isEmpty(path)) {
			return;
		}

		// Any current playback is stopped first. maskDrawable is then replaced, so the callbacks
		// and onDestroy act only on the ripple of the latest request.
		if (audioPlayer.isPlaying()) {
			audioPlayer.stopPlayback();
		}
		maskDrawable = RippleBackgroundDrawable.attachTo(maskView, Integer.MAX_VALUE);
		audioPlayer.play(path);
	}

	private void bindWord() {
		topBar.getDefaultCenterView().setText(word.getWordMulti().getZh());
		tv_word.setText(word.getWordMulti().getZh());
		tv_pinyin.setText(word.getPinyin());
		tv_intro.setText(word.getWordMulti().getValueOrEn());
		tv_definition.setText(word.getDefinitionMulti().getValue());
		// The line count is known only after layout, so a one-shot pre-draw listener checks it and
		// then removes itself. At 6 lines or fewer the expand control is hidden; above that the
		// text is clamped to 6 lines.
		tv_definition.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (tv_definition.getLineCount() <= 6) {
					vg_extend.setVisibility(View.GONE);
				} else {
					tv_definition.setMaxLines(6);
				}
				tv_definition.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});

		final int edgePadding = DensityUtil.dpToPx(16f);
		final int innerPadding = DensityUtil.dpToPx(12f);

		// One decoration instance serves both lists; parent.getAdapter() gives each list's own
		// count. For 3 items the left offsets are 16, 12, 12dp and the right offsets are 0, 0,
		// 16dp, so only the outer edges get 16dp.
		RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
				int position = lp.getViewLayoutPosition();
				outRect.left = position == 0 ? edgePadding : innerPadding;
				outRect.right = position < parent.getAdapter().getItemCount() - 1 ? 0 : edgePadding;
			}
		};

		// Tracks whether either list was shown; if neither was, the whole bottom section is
		// hidden.
		boolean hasData = false;
		ItemListAdapter.ItemClickListener itemClickListener = this::onWordItemClick;

		if (word.getDerivativeList() != null && !word.getDerivativeList().isEmpty()) {
			hasData = true;
			DerivativeAdapter adapter = new DerivativeAdapter(this);
			adapter.setOnItemClickListener(itemClickListener);
			adapter.setItems(word.getDerivativeList());
			vg_derivation.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
			vg_derivation.setAdapter(adapter);
			vg_derivation.addItemDecoration(itemDecoration);
		} else {
			((View) vg_derivation.getParent()).setVisibility(View.GONE);
		}

		if (word.getAssembleList() != null && !word.getAssembleList().isEmpty()) {
			hasData = true;
			AssembleAdapter adapter = new AssembleAdapter(this);
			adapter.setOnItemClickListener(itemClickListener);
			adapter.setItems(word.getAssembleList());
			vg_phrase.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
			vg_phrase.setAdapter(adapter);
			vg_phrase.addItemDecoration(itemDecoration);
		} else {
			((View) vg_phrase.getParent()).setVisibility(View.GONE);
		}

		if (!hasData) {
			findViewById(R.id.vg_bottom).setVisibility(View.GONE);
		}

		// Returns to the top after binding, so the top bar starts in its transparent state.
		scrollView.scrollTo(0,0);
	}

	/**
	 * The two adapters differ only in item layout and view holder type.
	 */
	private static class DerivativeAdapter extends ItemListAdapter<WordEntry> {
		DerivativeAdapter(Context context) {
			super(context);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.list_derivative_item, parent, false);
			return new DerivativeViewHolder(view, itemClickListener);
		}
	}

	private static class AssembleAdapter extends ItemListAdapter<WordEntry> {
		AssembleAdapter(Context context) {
			super(context);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.list_assemble_item, parent, false);
			return new AssembleViewHolder(view, itemClickListener);
		}
	}

	private static class DerivativeViewHolder extends ItemListAdapter.BindingViewHolder<WordEntry> {
		@BindView(R.id.tv_word)
		TextView tv_word;
		@BindView(R.id.tv_link)
		TextView tv_link;
		@BindView(R.id.tv_pinyin)
		TextView tv_pinyin;
		@BindView(R.id.tv_intro)
		TextView tv_intro;
		@BindView(R.id.v_mask)
		View v_mask;

		DerivativeViewHolder(View itemView, ItemListAdapter.ItemClickListener clickListener) {
			super(itemView, clickListener);
			// Click handlers are attached only when a listener exists. A row click asks for
			// details; the play icon asks for audio and passes the row's mask view.
			if (clickListener != null) {
				itemView.setOnClickListener(v -> onItemClick(clickListener, v));
				itemView.findViewById(R.id.img_play).setOnClickListener(v -> onPlayClick(clickListener, v));
			}
			// Underlines the text by adding the flag to the paint, keeping the paint's existing
			// flags.
			tv_link.getPaint().setFlags(tv_link.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}

		private void onItemClick(ItemListAdapter.ItemClickListener clickListener, View v) {
			clickListener.onItemClick(itemView, getLayoutPosition(), 0);
		}

		private void onPlayClick(ItemListAdapter.ItemClickListener clickListener, View v) {
			clickListener.onItemClick(itemView, getLayoutPosition(), 1, v_mask);
		}

		@Override
		public void onRecycled() {
			// A recycled row resets any ripple left on its mask, so a reused view does not show
			// the old animation.
			if (v_mask.getBackground() != null && v_mask.getBackground() instanceof RippleBackgroundDrawable) {
				((RippleBackgroundDrawable) v_mask.getBackground()).reset();
			}
		}

		@Override
		public void bindItem(Context context, int position, WordEntry item) {
			tv_word.setText(item.getWordMulti().getZh());
			tv_pinyin.setText(item.getPinyin());
			tv_intro.setText(item.getWordMulti().getValueOrEn());
		}
	}

	private static class AssembleViewHolder extends ItemListAdapter.BindingViewHolder<WordEntry> {
		@BindView(R.id.tv_link)
		TextView tv_link;
		@BindView(R.id.vg_container)
		LinearLayout vg_container;
		@BindView(R.id.tv_intro)
		TextView tv_intro;
		@BindView(R.id.v_mask)
		View v_mask;

		AssembleViewHolder(View itemView, ItemListAdapter.ItemClickListener clickListener) {
			super(itemView, clickListener);
			if (clickListener != null) {
				itemView.setOnClickListener(v -> onItemClick(clickListener, v));
				itemView.findViewById(R.id.img_play).setOnClickListener(v -> onPlayClick(clickListener, v));
			}
			tv_link.getPaint().setFlags(tv_link.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}

		private void onItemClick(ItemListAdapter.ItemClickListener clickListener, View v) {
			clickListener.onItemClick(itemView, getLayoutPosition(), 2);
		}

		private void onPlayClick(ItemListAdapter.ItemClickListener clickListener, View v) {
			clickListener.onItemClick(itemView, getLayoutPosition(), 3, v_mask);
		}

		@Override
		public void onRecycled() {
			if (v_mask.getBackground() != null && v_mask.getBackground() instanceof RippleBackgroundDrawable) {
				((RippleBackgroundDrawable) v_mask.getBackground()).reset();
			}
		}

		@Override
		public void bindItem(Context context, int position, WordEntry item) {
			tv_intro.setText(item.getWordMulti().getValueOrEn());

			String word = item.getWordMulti().getZh();
			// The pinyin is split on single spaces to give one syllable per character. Cells are
			// built only when the counts match: "你好" with "nǐ hǎo" gives two cells, while a
			// mismatch leaves the container empty. removeAllViews runs first because recycled
			// holders keep their old cells.
			String[] pinyin = item.getPinyin().split(" ");
			vg_container.removeAllViews();
			if (word.length() == pinyin.length) {
				for (int i = 0; i < word.length(); ++i) {
					View child = LayoutInflater.from(context).inflate(R.layout.list_assemble_sub_item, vg_container, false);
					((TextView) child.findViewById(R.id.tv_word)).setText(word.substring(i, i + 1));
					((TextView) child.findViewById(R.id.tv_pinyin)).setText(pinyin[i]);
					vg_container.addView(child);
				}
			}
		}
	}

	@OnViewClick(R.id.vg_extend)
	private void clickExtend() {
		// 999 serves as the expanded state. Each click toggles between 6 and 999 lines and swaps
		// the arrow icon to match.
		if (tv_definition.getMaxLines() == 999) {
			tv_definition.setMaxLines(6);
			tv_extend.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_go_down_sm, 0);
		} else {
			tv_definition.setMaxLines(999);
			tv_extend.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_go_up_sm, 0);
		}
	}

	@OnViewClick(R.id.img_play)
	private void clickPlay() {
		// word stays null until loading succeeds, so a tap before that is ignored.
		if (word != null) {
			playVoice(word.getVoicePath(), v_mask);
		}
	}

	public static void start(Activity activity, String id, int color) {
		Intent intent = new Intent(activity, HanziDetailActivity.class);
		intent.putExtra("param_id", id);
		intent.putExtra("param_value", color);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarHelper.setLightStatusBar(getWindow(), true, true);
		setContentView(R.layout.activity_zero_basic_hanzi_detail);
		setupViews();
		loadWord();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the ripple from the last play request so it does not outlive the activity.
		if (maskDrawable != null) {
			maskDrawable.reset();
		}
	}
}
