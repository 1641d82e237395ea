/*
 * Runs the account deletion flow on the settings screen. A confirmation dialog leads, on confirm,
 * to a progress dialog and serverApi.cancel. On success, the discard event is posted, the stored
 * user and id are cleared, and a timed alert closes itself after 4000 ms. When the alert is
 * dismissed, the app config is fetched again, then the activity finishes and "event_restart" is
 * posted. On failure only the progress dialog is dismissed.
 */
package com.gartera.chiease.page.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.common.lib.bind.OnViewClick;
import com.common.lib.widget.CenteredImageSpan;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.ToolbarContentBinding;
import com.gartera.chiease.page.SplashActivity;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.MessageDialog;
import com.gartera.chiease.view.TimedAlertDialog;

import org.simple.eventbus.EventBus;

/**
 * 设置
 */
public class OtherSettingActivity extends BaseActivity
{
	private ToolbarContentBinding binding;
	/**
	 * Created in onCreate; requestAccountDeletion relies on it being set.
	 */
	private MiscServerApi serverApi;

	private void restartApp()
	{
		finish();
		// Posts an Integer payload tagged "event_restart" after finishing; what happens next
		// depends on the subscriber.
		EventBus.getDefault().post(Integer.valueOf(2131362803), "event_restart");
	}

	private void onDiscardTipDismissed(DialogInterface dialog)
	{
		// The restart waits until fetchAppConfig calls back, so it runs with the config reloaded.
		SplashActivity.fetchAppConfig(this, () -> restartApp());
	}

	private void onAccountDiscarded()
	{
		EventBus.getDefault().post("event_discard_account");
		// The user and user id are cleared right after the broadcast and before the alert is
		// shown.
		MyApplication.setUser(null);
		MyApplication.setUserId(null);
		SpannableStringBuilder ssb = new SpannableStringBuilder(getString(2131886395));
		// Two spaces are inserted: the span turns the first into a centered icon and the second
		// stays as a gap before the title text.
		ssb.insert(0, "  ");
		CenteredImageSpan span = new CenteredImageSpan(this, 2131232506, CenteredImageSpan.alignCenter);
		ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TimedAlertDialog dialog = new TimedAlertDialog(this)
				.setDismissDelay(4000L)
				.setTitleText(ssb);
		dialog.setOnDismissListener(v -> onDiscardTipDismissed(v));
		dialog.show();
	}

	private void requestAccountDeletion()
	{
		ActivityProgressDialog dialog = new ActivityProgressDialog(this);
		dialog.show();
		// The progress dialog is captured in the callback so onDeleteResult can dismiss it
		// whatever the result.
		serverApi.cancel(isSuccess -> onDeleteResult(dialog, isSuccess));
	}

	private void onDeleteConfirmed(Boolean isOk)
	{
		if (isOk)
		{
			requestAccountDeletion();
		}
	}

	private void onDeleteResult(ActivityProgressDialog dialog, Boolean success)
	{
		dialog.dismiss();
		if (success)
		{
			onAccountDiscarded();
		}
	}

	@OnViewClick(R.id.r_main5)
	private void clickDiscard()
	{
		new MessageDialog(this)
				.setLayoutRes(2131558599)
				.setTitleRes(2131886397)
				.setMessageRes(2131886398)
				.setConfirmTextRes(2131886393)
				.setCancelTextRes(2131887692)
				.setMessageGravity(1)
				.setConfirmCallback(v -> onDeleteConfirmed(v))
				.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		binding = ToolbarContentBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		serverApi = new MiscServerApi(this);
	}
}
