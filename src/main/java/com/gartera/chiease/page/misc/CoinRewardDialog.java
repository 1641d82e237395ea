/*
 * Shows a small reward popup that displays a title and a coin count over a translucent black
 * window background. The constructor stores both values and posts "event_punch_update" on the
 * default EventBus, so listeners are notified as soon as the dialog is built, even before it is
 * shown. onCreate copies the stored values into the bound views, and the close and OK buttons both
 * just dismiss.
 */
package com.gartera.chiease.page.misc;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.R;
import com.gartera.chiease.view.SingleInstanceDialog;

import org.simple.eventbus.EventBus;

public class CoinRewardDialog extends SingleInstanceDialog {

    @BindView(R.id.titleTextView)
    private TextView titleView;

    @BindView(R.id.countTextView)
    private TextView coinView;

    /**
     * A string resource id, not text: it goes to the setText(int) overload, so it must be a valid
     * resource id.
     */
    private int title;
    private int coins;

    public CoinRewardDialog(Context context, int title, int coins) {
        super(context);
        this.title = title;
        this.coins = coins;
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0x3F000000));
        }
        // Posted from the constructor, so every construction fires the event once, whether or not
        // show() is ever called.
        EventBus.getDefault().post("event_punch_update");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_coin_tip, parent, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(title);
        // Converted to a String first, because setText(int) would treat the count as a resource id
        // and fail to find it.
        coinView.setText(String.valueOf(coins));
    }

    // consumes clicks on the content so they do not reach the background
    @OnViewClick(R.id.contentContainer)
    private void clickBg() {

    }

    @OnViewClick(R.id.closeButton)
    private void clickClose() {
        dismiss();
    }

    @OnViewClick(R.id.okButton)
    private void clickAction() {
        dismiss();
    }
}
