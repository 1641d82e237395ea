/*
 * Asks the user to confirm unlocking a CourseItem, showing its name and its unlock coin cost, and
 * reports the answer through an Action<Boolean>. The confirm button reports true. The two close
 * views and a cancel by back press or outside touch report false.
 */
package com.gartera.chiease.page.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callback.Action;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.localized.CourseItem;
import com.gartera.chiease.view.BaseDialog;

/** 解锁弹窗 */
public class UnlockDialog extends BaseDialog {
  @BindView(R.id.coin_text)
  private TextView coinView;

  @BindView(R.id.item_name)
  private TextView nameView;
  private CourseItem item;
  private Action<Boolean> callback;

  public UnlockDialog(Context context, CourseItem item) {
    super(context);
    this.item = item;
  }

  /**
   * This is the cancel listener. The click handlers close with dismiss(), which does not fire it,
   * so each closing path reports only once.
   */
  private void onDismissed(DialogInterface dialog) {
    if (callback != null) {
      callback.accept(Boolean.FALSE);
    }
  }

  @OnViewClick({
      R.id.close_btn,
      R.id.dialog_btn_close
  })
  private void onCancelClick(View v) {
    dismiss();
    if (this.callback != null) {
      this.callback.accept(false);
    }
  }

  @OnViewClick(R.id.btn_confirm)
  private void onConfirmClick(View v) {
    dismiss();
    if (this.callback != null) {
      this.callback.accept(true);
    }
  }

  @Override
  protected int getHorizontalMargin() {
    return DensityUtil.dpToPx(24);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.dialog_unlock, parent, false);
  }

  /**
   * Returns this for chaining. Call it before the dialog closes, because while the callback is
   * null every result is dropped.
   */
  public UnlockDialog setCallback(Action<Boolean> callback) {
    this.callback = callback;
    return this;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setOnCancelListener(this::onDismissed);
    nameView.setText(item.getNameMulti().getValue());
    // The coin cost is shown as a plain number through String.valueOf.
    coinView.setText(String.valueOf(item.getUnlockCoin()));
  }
}
