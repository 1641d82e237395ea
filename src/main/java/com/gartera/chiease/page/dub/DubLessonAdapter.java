/*
 * Binds each Lesson to a row showing its cover, name and degree. The row also shows either a lock
 * icon or a coin count, and unlocked lessons with a positive score get a score badge. The adapter
 * only inflates rows and creates holders; the inflater and click listener it passes along come
 * from ItemListAdapter.
 */
package com.gartera.chiease.page.dub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.BindView;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ItemListAdapter.BindingViewHolder;
import com.common.lib.widget.ItemListAdapter.ItemClickListener;
import com.gartera.chiease.R;
import com.gartera.chiease.course.Lesson;

public class DubLessonAdapter extends ItemListAdapter<Lesson> {

  public DubLessonAdapter(Context context) {
    super(context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.rv_item_dub_lesson, parent, false);
    return new DubLessonViewHolder(view, itemClickListener);
  }

  private static class DubLessonViewHolder extends BindingViewHolder<Lesson> {

    @BindView(R.id.coin_view)
    private TextView coin;
    @BindView(R.id.cover_view)
    private ImageView cover;
    @BindView(R.id.grade_view)
    private TextView grade;
    @BindView(R.id.score_view)
    private TextView score;
    @BindView(R.id.title_view)
    private TextView title;

    DubLessonViewHolder(View itemView, ItemClickListener itemClickListener) {
      super(itemView, itemClickListener);
    }

    @Override
    public void bindItem(Context context, int pos, Lesson data) {
      ImageLoader2.load(data.getCover(), cover, R.drawable.bg_holder_cover2);
      title.setText(data.getName());
      grade.setText(data.getDegreeName(context));
      if (data.isLocked()) {
        coin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logo_lock_fill, 0, 0, 0);
        coin.setText("");
      } else {
        coin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logo_coin_fill, 0, 0, 0);
        coin.setText(data.getUserCoin() + "/" + data.getCoin());
        // Scores of 70 and up get the normal badge and lower ones the low badge, so a score of 65
        // shows the low badge. Returning here skips the hide at the end.
        if (data.getScore() > 0) {
          score.setVisibility(View.VISIBLE);
          score.setBackgroundResource(
              data.getScore() >= 70 ? R.drawable.oval_score : R.drawable.oval_score_low);
          score.setText(String.valueOf(data.getScore()));
          return;
        }
      }
      // Reached for locked lessons and for unlocked ones without a positive score.
      score.setVisibility(View.GONE);
    }
  }
}
