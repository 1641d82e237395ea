/*
 * Shows a single-instance dialog for one CourseItem, with the item's image, its name and a
 * subtitle highlighted line by line. createContentView inflates the layout binding and then calls
 * bindContent, so the binding exists before any view is filled. Clicking the action view dismisses
 * the dialog and opens VipPayActivity with the source "qrcode_exceed". Clicking avatar_image only
 * dismisses. The mail view opens an email chooser whose subject is the subtitle string.
 */
package com.gartera.chiease.page.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ListItemUserBinding;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.view.SingleInstanceDialog;

public class CoinUnlockDialog extends SingleInstanceDialog {

  private ListItemUserBinding binding;
  private CourseItem item;

  public CoinUnlockDialog(Context context, CourseItem item) {
    super(context);
    this.item = item;
  }

  /**
   * Must run after binding is inflated. The span covers the whole string, so every wrapped line
   * gets the highlight. The image is loaded only when a path is present; otherwise the layout's
   * own avatar stays.
   */
  private void bindContent() {
    SpannableStringBuilder sb = new SpannableStringBuilder(getContext().getString(R.string.insufficient_coins_desc));
    sb.setSpan(new LineHighlightSpan(), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    binding.subtitleText.setText(sb, TextView.BufferType.SPANNABLE);
    if (!TextUtils.isEmpty(item.getImagePath())) {
      ImageLoader2.load(item.getImagePath(), binding.avatar);
    }
    binding.titleText.setText(item.getNameMulti().getValue());
    // When MyApplication.isVip2() is true, the count and status views are set to GONE, so they
    // take no space rather than just being hidden.
    if (MyApplication.isVip2()) {
      binding.countText.setVisibility(View.GONE);
      binding.statusText.setVisibility(View.GONE);
    }
  }

  @OnViewClick(R.id.click_action)
  private void clickAction() {
    dismiss();
    VipPayActivity.start(getContext(), "qrcode_exceed");
  }

  @OnViewClick(R.id.divider1)
  private void clickBg() {
  }

  @OnViewClick(R.id.avatar_image)
  private void clickClose() {
    dismiss();
  }

  @OnViewClick(R.id.click_mail)
  private void clickMail() {
    Uri uri = Uri.parse("mailto:support@app.example");
    // ACTION_SENDTO with a mailto URI limits the handlers to email apps. The chooser title comes
    // from a string resource.
    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
    it.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.insufficient_coins_desc));
    getContext().startActivity(Intent.createChooser(it, getContext().getString(R.string.popup_contact_email)));
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
    binding = ListItemUserBinding.inflate(inflater, parent, false);
    bindContent();
    return binding.getRoot();
  }

  /** Draws a thick highlight line under each text line. */
  private static class LineHighlightSpan implements LineBackgroundSpan {
    private int horizontalPadding = DensityUtil.dpToPx(2);
    private int verticalPadding = DensityUtil.dpToPx(1);
    private Paint paint;

    LineHighlightSpan() {
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(0xFFD2EEFF);
      paint.setStrokeWidth(DensityUtil.dpToPx(7));
      paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
      // Width is measured with the TextView paint passed in, while drawing uses the span's own 7dp
      // stroke. The line runs from -2dp to the text width plus 2dp, so at 1dp per pixel a 100px
      // line gets a bar about 104px long.
      int endX = (int) (paint.measureText(text.subSequence(start, end).toString()));
      canvas.drawLine(-horizontalPadding, baseline + verticalPadding, endX + horizontalPadding, baseline + verticalPadding, this.paint);
    }
  }

}
