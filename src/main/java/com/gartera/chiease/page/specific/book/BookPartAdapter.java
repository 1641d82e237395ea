/*
 * Renders a book's units as a list in which each unit row builds its own stack of part rows, with
 * thin separators between parts. The adapter creates one unit holder per list item. Binding that
 * holder inflates a part layout for every part in the unit and binds it through a fresh part
 * holder that knows the parent unit. Part rows show an icon, a lock or progress line, and a title
 * that may start with a coin, free or VIP tag image. Those tag images are rendered from inflated
 * TextViews and kept in a map shared by all rows, and taps on part rows reach the adapter's
 * listener with the part index and the unit.
 */
package com.gartera.chiease.page.specific.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.CenteredImageSpan;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course2.CourseUnit;

import java.util.HashMap;

public class BookPartAdapter extends ItemListAdapter<CourseUnit> {
    /**
     * Tag bitmaps keyed by the icon flag joined to the text (for example "true12" for a 12-coin
     * tag with the coin icon) or by the VIP label string; entries stay for the adapter's lifetime.
     */
    private final HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Fixed 18dp tag height, used both as the exact measured height and as the layout bottom, so
     * every tag image has the same height.
     */
    private final int itemHeight = DensityUtil.dpToPx(18f);

    /**
     * Returns an image span showing text in the tag layout, with the coin icon on the left when
     * icon is true, reusing the cached bitmap when the same icon/text pair was rendered before.
     */
    private CenteredImageSpan buildTagDrawable(Context context, String text, boolean icon) {
        String key = icon + text;
        Bitmap bitmap;
        if (bitmapCache.containsKey(key)) {
            bitmap = bitmapCache.get(key);
        } else {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_tag, null);
            tv.setText(text);
            if (icon) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_coin, 0, 0, 0);
            }
            // Width is unspecified so the TextView measures to its natural text width, while the
            // height is forced to itemHeight.
            tv.measure(View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            // The view is never attached to a window, so it is laid out by hand at its measured
            // size before its drawing cache is built.
            tv.layout(0, 0, tv.getMeasuredWidth(), itemHeight);
            tv.buildDrawingCache();
            bitmap = tv.getDrawingCache();
            bitmapCache.put(key, bitmap);
        }
        return new CenteredImageSpan(context, bitmap, CenteredImageSpan.alignCenter);
    }

    /**
     * Same rendering path as buildTagDrawable but from the VIP tag layout with no text set here;
     * the key is the localized VIP label, so one bitmap serves every VIP row.
     */
    private CenteredImageSpan buildVipDrawable(Context context) {
        String key = context.getString(R.string.label_super_vip);
        Bitmap bitmap;
        if (bitmapCache.containsKey(key)) {
            bitmap = bitmapCache.get(key);
        } else {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_vip_tag, null);
            tv.measure(View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            tv.layout(0, 0, tv.getMeasuredWidth(), itemHeight);
            tv.buildDrawingCache();
            bitmap = tv.getDrawingCache();
            bitmapCache.put(key, bitmap);
        }
        return new CenteredImageSpan(context, bitmap, CenteredImageSpan.alignCenter);
    }

    /**
     * Binds one part row; bindUnit must be called before bindItem because the test-unlock check
     * and the locked intro read the unit.
     */
    private class PartViewHolder extends BindingViewHolder<CoursePart> {
        private final int[] iconResIds;
        @BindView(R.id.title)
        private TextView title;
        @BindView(R.id.intro)
        private TextView intro;
        @BindView(R.id.arrow)
        private ImageView arrow;
        @BindView(R.id.go)
        private ImageView go;
        @BindView(R.id.icon)
        private ImageView icon;

        private CourseUnit unit;

        public PartViewHolder(View itemView, ItemClickListener clickCallback) {
            super(itemView, clickCallback);
            // Order matters: resIndex adds 1 for locked, 2 for culture and 4 for test, so
            // unlocked/locked icon pairs sit at 0-1, 2-3 and 4-5.
            this.iconResIds = new int[]{R.mipmap.p_vocabulary, R.mipmap.p_vocabulary_lock, R.mipmap.p_read, R.mipmap.p_read_lock, R.mipmap.p_quiz, R.mipmap.p_quiz_lock};
        }

        public PartViewHolder bindUnit(CourseUnit unit) {
            this.unit = unit;
            return this;
        }

        @Override
        public void bindItem(Context context, int position, CoursePart part) {
            boolean locked = part.isLocked();
            // A locked test part is shown as unlocked once any ordinary part of the same unit
            // (neither test nor culture) is available.
            if (part.isTest() && locked) {
                for (CoursePart p : unit.getPartList()) {
                    if (p.isAvailable() && !p.isTest() && !p.isCulture()) {
                        locked = false;
                        break;
                    }
                }
            }
            // Example: a locked culture part gives 1 + 2 = 3, p_read_lock; an unlocked test gives
            // 4, p_quiz; a locked test gives 5, p_quiz_lock.
            int resIndex = (locked ? 1 : 0) + (part.isCulture() ? 2 : 0) + (part.isTest() ? 4 : 0);
            icon.setImageResource(iconResIds[resIndex]);
            // 内容
            SpannableStringBuilder ssb = new SpannableStringBuilder(part.getNameMulti().getValue());
            // The plain title is set first so the early returns below still leave a title on
            // screen; tagged titles are set again at the end.
            title.setText(ssb);
            // 样式
            if (part.isCurrent()) {
                // The current part is tinted and shows the go icon in place of the arrow.
                itemView.setBackgroundColor(0xfff0f7fc);
                go.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.GONE);
            } else {
                itemView.setBackgroundColor(0xffffffff);
                go.setVisibility(View.GONE);
                arrow.setVisibility(View.VISIBLE);
            }
            // Locked rows swap the arrow for a lock icon and explain the lock only when the unit
            // itself is open and the part is not a culture part.
            if (locked) {
                arrow.setImageResource(R.mipmap.icon_lock_tiny);
                if (unit.isLocked() || part.isCulture()) {
                    intro.setVisibility(View.GONE);
                } else {
                    intro.setVisibility(View.VISIBLE);
                    if (part.isTest()) {
                        intro.setText(context.getString(R.string.tip_pass_part));
                    } else {
                        intro.setText(R.string.tip_finish_first);
                    }
                }
                CenteredImageSpan span;
                // A locked non-VIP part gets a coin tag with its price; with no coin price the
                // title stays plain. Two spaces are inserted so the image replaces the first while
                // the second keeps a gap before the name.
                if (!part.isForVip()) {
                    if (part.getCoin() <= 0) return;
                    ssb.insert(0, "  ");
                    span = buildTagDrawable(context, String.valueOf(part.getCoin()), true);
                } else {
                    ssb.insert(0, "  ");
                    span = buildVipDrawable(context);
                }
                ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                arrow.setImageResource(R.mipmap.icon_arrow_grey);
                if (part.isCulture()) {
                    intro.setVisibility(View.GONE);
                    title.setMaxLines(3);
                } else if (part.isTest()) {
                    // A test counts as passed only with a positive score; otherwise the intro is
                    // not changed here.
                    boolean pass = part.getScore() > 0;
                    if (pass) {
                        String tip = context.getString(R.string.tip_score_part);
                        // The ① placeholder is replaced by the score and only those digits are
                        // coloured and enlarged; for a score of 85, num is 2 and both spans cover
                        // index to index + 2.
                        int index = tip.indexOf("①");
                        int num = String.valueOf(part.getScore()).length();
                        SpannableStringBuilder ssb2 = new SpannableStringBuilder(tip);
                        ssb2.replace(index, index + 1, String.valueOf(part.getScore()));
                        ssb2.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo), index, index + num, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb2.setSpan(new RelativeSizeSpan(1.14f), index, index + num, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        intro.setText(ssb2);
                        // Clears any star icon so the score line shows no drawable.
                        intro.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        intro.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Progress reads earned/total, e.g. 2/3, with the earned count highlighted
                    // only above zero, and a full or empty star icon beside it.
                    SpannableStringBuilder sb = new SpannableStringBuilder(String.valueOf(part.getUserStar()));
                    if (part.getUserStar() > 0) {
                        sb.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.setSpan(new RelativeSizeSpan(1.14f), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    sb.append('/').append(String.valueOf(part.getStar()));
                    intro.setText(sb);
                    int starIconResId = R.drawable.icon_star_none;
                    if (part.getUserStar() > 0) {
                        starIconResId = R.drawable.icon_star_full;
                    }
                    intro.setCompoundDrawablesWithIntrinsicBounds(starIconResId, 0, 0, 0);
                    intro.setVisibility(View.VISIBLE);
                }
                // An unlocked part that is neither free nor VIP and has a coin price is tagged
                // with the label_free text, rendered without the coin icon; other non-VIP parts
                // keep the plain title. The tag text plus a space is inserted and the span covers
                // the whole tag text, so the image replaces those characters.
                if (!part.isForVip()) {
                    if (part.isFree()) return;
                    if (part.getCoin() <= 0) return;
                    String tag = context.getString(R.string.label_free);
                    ssb.insert(0, " ").insert(0, tag);
                    CenteredImageSpan span = buildTagDrawable(context, tag, false);
                    ssb.setSpan(span, 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // VIP parts get the VIP tag the same way as in the locked branch.
                    ssb.insert(0, "  ");
                    CenteredImageSpan span = buildVipDrawable(context);
                    ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            title.setText(ssb);
        }
    }

    /**
     * Binds one unit row: its title, a lock tip shown only for locked units, and the rebuilt list
     * of its parts.
     */
    private class UnitViewHolder extends BindingViewHolder<CourseUnit> {
        @BindView(R.id.title)
        private TextView title;
        @BindView(R.id.tip)
        private TextView tip;
        @BindView(R.id.container)
        private LinearLayout container;

        public UnitViewHolder(View itemView, ItemClickListener clickCallback) {
            // The holder gets no click callback; clicks are wired on each part row instead.
            super(itemView, null);
        }

        /**
         * Reports action 1 with the part index held in the view tag and the unit as argument; the
         * tag is set only where this handler is attached.
         */
        private void onPartClick(CourseUnit unit, View v) {
            BookPartAdapter.this.itemClickListener.onItemClick(v, (int) v.getTag(), 1, unit);
        }

        @Override
        public void bindItem(Context context, int position, CourseUnit unit) {
            title.setText(unit.getNameMulti().getValue());
            tip.setVisibility(unit.isLocked() ? View.VISIBLE : View.GONE);
            // Unit rows are recycled, so old part views are removed before rebuilding; otherwise
            // parts from a previous unit would remain.
            container.removeAllViews();
            // -1 is MATCH_PARENT width; the 0.5dp lines go between parts, never before the first.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(0.5f));
            for (int i = 0; i < unit.getPartList().size(); i++) {
                if (i > 0) {
                    View line = new View(context);
                    line.setBackgroundColor(context.getResources().getColor(R.color.colorLine));
                    container.addView(line, lp);
                }
                View v = BookPartAdapter.this.inflater.inflate(R.layout.layout_book_part, container, false);
                // A fresh holder per part row, tied to this unit, since the test-unlock rule looks
                // at sibling parts.
                PartViewHolder holder = new PartViewHolder(v, null).bindUnit(unit);
                holder.bindItem(context, i, unit.getPartList().get(i));
                container.addView(v);
                if (BookPartAdapter.this.itemClickListener != null) {
                    v.setTag(i);
                    v.setOnClickListener(v1 -> onPartClick(unit, v1));
                }
            }
        }
    }

    public BookPartAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every list item uses the unit layout, so there is a single view type.
        View v = inflater.inflate(R.layout.layout_book_unit, parent, false);
        return new UnitViewHolder(v, itemClickListener);
    }
}
