/*
 * Shows the user's invite details in one of two modes, fixed when the screen opens: an entry form
 * for binding someone else's code while the user still may, or a display of the user's own code
 * with share and copy actions. onCreate sets the top bar text and starts loadInviteInfo. Its
 * callback stores inviteInfo and calls renderInviteInfo; if the load fails, the screen closes. The
 * main button either submits the typed code through UserApi or shares the user's code through a
 * ShareController that is built on first use. Copying, sharing and rendering all read inviteInfo,
 * so they need the load to have succeeded first.
 */
package com.gartera.chiease.page.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.binding.SearchPanelBinding;
import com.gartera.chiease.model.InviteInfo;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.ArticleActivity;
import com.gartera.chiease.util.ShareController;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.CircleBulletSpan;
import com.gartera.chiease.view.IconMessageDialog;

import org.simple.eventbus.EventBus;

/**
 * 邀请码
 */
public class InviteActivity extends BaseActivity
{
	private SearchPanelBinding binding;
	private InviteInfo inviteInfo;
	private ShareController inviteCodeHelper;
	/**
	 * Read once when the activity is constructed, so renderInviteInfo and clickAction keep the
	 * mode chosen at opening even after onBindResult stores a bound code on the user.
	 */
	private boolean canBindInviteCode = MyApplication.getUser().canBindInviteCode();
	/**
	 * Wall-clock time of the last accepted submission, with 0 meaning none yet; submitInviteCode
	 * uses it to drop repeats within 2000 ms.
	 */
	private long lastSubmitTime;

	private void finishOnRewardDismiss(DialogInterface dialog)
	{
		finish();
	}

	/**
	 * The progress dialog is dismissed whatever the result. Only on success is the code recorded
	 * on the user, "event_purchase_success" posted and a result dialog shown; dismissing that
	 * dialog finishes the activity.
	 */
	private void onBindResult(ActivityProgressDialog loading, String inviteCode, Boolean success)
	{
		loading.dismiss();
		if (success)
		{
			MyApplication.getUser().setBindInviteCode(inviteCode);
			EventBus.getDefault().post("event_purchase_success");
			IconMessageDialog dialog = new IconMessageDialog(this).setTitleText(getString(2131886124));
			String tip = getString(2131886791);
			// The reward message is used only when invite info has loaded and its invitee reward
			// is positive; with a reward of 0 the plain tip string is kept.
			if (inviteInfo != null && inviteInfo.getInviteeReward() > 0)
			{
				tip = StringUtils.format(getString(2131886792), inviteInfo.getInviteeReward());
			}
			dialog = dialog.setMessageText(tip).setIconRes(2131231961);
			dialog.setOnDismissListener(v -> finishOnRewardDismiss(v));
			dialog.show();
		}
	}

	private void submitInviteCode()
	{
		String inviteCode = binding.inputField.getText().toString().trim();
		if (inviteCode.isEmpty())
		{
			return;
		}
		// 防止连续提交
		if (lastSubmitTime > 0 && System.currentTimeMillis() - lastSubmitTime < 2000)
		{
			return;
		}
		// The time is stamped before the request is sent, so a second tap is dropped even while
		// the first is still pending; taps at 10000 and 11500 ms differ by 1500 < 2000, so the
		// second returns early.
		lastSubmitTime = System.currentTimeMillis();
		DensityUtil.hideKeyboard(binding.inputField);
		ActivityProgressDialog dialog = new ActivityProgressDialog(this);
		dialog.show();

		UserApi userApi = new UserApi(this, true);
		// The code captured here, not the field's later content, is what onBindResult stores on
		// success.
		userApi.bindInviteCode(inviteCode, isSuccess -> onBindResult(dialog, inviteCode, isSuccess));
	}

	/**
	 * ShareController calls this with an api instance and a result parser; the user's own code
	 * from inviteInfo is sent through shareInvite.
	 */
	private void sendInviteCode(MiscServerApi api, JsonResultParser actionCallback)
	{
		api.shareInvite(inviteInfo.getInviteCode(), actionCallback);
	}

	/**
	 * A successful load with non-null info is stored, the user's bound code is synced from it and
	 * the page is rendered; any other outcome finishes the activity, because rendering needs
	 * inviteInfo.
	 */
	private void onInviteInfoLoaded(ActivityProgressDialog dialog, Boolean success, InviteInfo info)
	{
		dialog.dismiss();
		if (success && info != null)
		{
			inviteInfo = info;
			MyApplication.getUser().setBindInviteCode(inviteInfo.getBindInviteCode());
			renderInviteInfo();
		}
		else
		{
			finish();
		}
	}

	private void loadInviteInfo()
	{
		ActivityProgressDialog dialog = new ActivityProgressDialog(this);
		dialog.show();

		UserApi userApi = new UserApi(this, true);
		userApi.getInviteInfo((success, info) -> onInviteInfoLoaded(dialog, success, info));
	}

	/**
	 * In binding mode a tap submits the typed code; otherwise the share controller is created on
	 * the first tap and reused on later taps.
	 */
	@OnViewClick(R.id.r_main)
	private void clickAction()
	{
		if (canBindInviteCode)
		{
			submitInviteCode();
		}
		else
		{
			if (inviteCodeHelper == null)
			{
				inviteCodeHelper = new ShareController(this, (api, actionCallback) -> sendInviteCode(api, actionCallback));
			}
			inviteCodeHelper.startShare();
		}
	}

	@OnViewClick(R.id.r_copy)
	private void clickCopy()
	{
		// getSystemService may return null here, in which case nothing is copied and no toast is
		// shown.
		ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		if (cmb != null)
		{
			cmb.setPrimaryClip(ClipData.newPlainText(getString(2131886793), inviteInfo.getInviteCode()));
			showToastRes(2131886800);
		}
	}

	@OnViewClick(R.id.r_rule)
	private void clickRule()
	{
		ArticleActivity.start(this, "invite", 2131886811);
	}

	private void updateBindButton()
	{
		// Unlike renderInviteInfo, this asks the user object for canBindInviteCode() at call time.
		binding.topBar.setCenterText(MyApplication.getUser().canBindInviteCode() ? 2131886793 : 2131886801);
	}

	private void renderInviteInfo()
	{
		if (canBindInviteCode)
		{
			binding.titleView.setVisibility(View.GONE);
			binding.label1.setVisibility(View.GONE);
			binding.inputField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			binding.inputField.setGravity(Gravity.CENTER);

			String tipText = StringUtils.format(getString(2131886805), inviteInfo.getInviteeReward());
			binding.label2.setText(StringUtils.fromHtmlColored(tipText, 0xFF940000));

			binding.label3.setText(2131887907);

			binding.inputField.setTextSize(14);
			// The input text grows from size 14 to 19 once the field has content and returns to 14
			// when it is emptied; the change is posted to the view's queue rather than applied
			// inside afterTextChanged.
			binding.inputField.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void afterTextChanged(Editable s) {
					binding.inputField.post(() -> {
						Editable editable = s;
						binding.inputField.setTextSize(editable.length() > 0 ? 19 : 14);
					});
				}
			});

			// 隐藏按钮之后的其他元素
			ViewGroup parent = (ViewGroup)binding.label3.getParent();
			// Every sibling after label3 in the same parent is hidden, so any view placed after it
			// in the layout disappears in binding mode.
			for (int i = parent.indexOfChild(binding.label3)+1; i < parent.getChildCount(); i++)
			{
				parent.getChildAt(i).setVisibility(View.GONE);
			}
		}
		else
		{
			// In display mode the field holds the user's own code, and TYPE_NULL keeps the
			// keyboard from editing it.
			binding.inputField.setText(inviteInfo.getInviteCode());
			binding.inputField.setInputType(InputType.TYPE_NULL);

			String tipText = StringUtils.format(getString(2131886807), inviteInfo.getInviterRewardVip());
			binding.label2.setText(tipText);
			binding.label3.setText(2131886801);
		}

		// Both modes build label4 as two bulleted lines, each with a CircleBulletSpan over its
		// first character: 8 dp text gap, 3 dp padding, theme color.
		int padding = DensityUtil.dpToPx(3);
		int textRight = DensityUtil.dpToPx(8);
		int color = AppConstants.themeColorOne;

		String tip1 = StringUtils.format(getString(2131886794), inviteInfo.getInviterRewardVip(), inviteInfo.getInviterReward());
		SpannableStringBuilder ssb = new SpannableStringBuilder(tip1);
		CircleBulletSpan span = new CircleBulletSpan(0, textRight, padding, color);
		ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append('\n');
		// pos is the index just past the newline, so the second bullet covers the first character
		// of tip2; if tip1 has 20 characters, the newline sits at 20 and the span covers 21 to 22.
		int pos = ssb.length();
		String tip2 = StringUtils.format(getString(2131886797), inviteInfo.getInviterReward());
		ssb.append(tip2);
		span = new CircleBulletSpan(0, textRight, padding, color);
		ssb.setSpan(span, pos, pos+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		binding.label4.setText(ssb, TextView.BufferType.SPANNABLE);

		// label5 and label6 get the same two tips as plain text without bullets.
		binding.label5.setText(tip1);
		binding.label6.setText(tip2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The binding must exist before updateBindButton and loadInviteInfo run, since both touch
		// its views.
		binding = SearchPanelBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		updateBindButton();
		loadInviteInfo();
	}
}
