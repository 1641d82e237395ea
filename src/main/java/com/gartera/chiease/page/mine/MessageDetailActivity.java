/*
 * Shows one message or notice, and routes any message to its target screen. openMessageTarget is
 * the static entry point: it marks an unread non-notice message as read, then picks a destination
 * by target type, falling back to this activity when there is something to display. Inside this
 * activity, notices are reloaded through getNoticeDetail and shown as HTML in a web view. Plain
 * messages are rendered straight from the intent extra as text with a dot image at the start. Both
 * paths that mark a message read post "event_message_read" with the message.
 */
package com.gartera.chiease.page.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.binding.WebPageBinding4;
import com.gartera.chiease.model.Message2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.base.GeneralWebViewActivity;
import com.gartera.chiease.page.dub.DubCourseDetailActivity;
import com.gartera.chiease.page.live.LiveDetailActivity;
import com.gartera.chiease.page.misc.DailyReportActivity;
import com.gartera.chiease.page.misc.LoginActivity;
import com.gartera.chiease.page.oral.OralCourseDetailActivity;
import com.gartera.chiease.page.specific.book.BookGrammarActivity;
import com.gartera.chiease.page.specific.course.CourseDetailActivity;
import com.gartera.chiease.page.specific.trial.CompositeCourseDetailActivity;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;
import com.gartera.chiease.page.zero.ConsultActivity;
import com.gartera.chiease.view.ActivityProgressDialog;

import org.simple.eventbus.EventBus;

/**
 * 通知公告
 */
public class MessageDetailActivity extends BaseActivity
{
	private Message2 message;
	private WebPageBinding4 binding;

	/**
	 * Callback for the notice detail request. On success with data, message is replaced and its
	 * notice flag forced on so renderMessage takes the HTML branch, then the read event is posted;
	 * any other outcome closes the screen.
	 */
	private void onMarkReadResult(ActivityProgressDialog dialog, Boolean success, Message2 info)
	{
		dialog.dismiss();
		if (success && info != null)
		{
			message = info;
			message.setNotice(true);
			renderMessage();
			EventBus.getDefault().post(message, "event_message_read");
		}
		else
		{
			finish();
		}
	}

	private void requestMessageDetail()
	{
		ActivityProgressDialog dialog = new ActivityProgressDialog(this);
		dialog.show();

		UserApi userApi = new UserApi(this, true);
		userApi.getNoticeDetail(message.getMsgId(), (success, info) -> onMarkReadResult(dialog, success, info));
	}

	private void renderMessage()
	{
		// The title and date are set for both message kinds; only the body differs below.
		binding.topBar.setCenterText(message.getTitleMulti().getValue());
		binding.subtitleText.setText(message.getDateTimeString());
		if (message.isNotice())
		{
			binding.titleText.setVisibility(View.GONE);
			binding.webView.setVisibility(View.VISIBLE);
			BookGrammarActivity.loadHtmlContent(binding.webView, message.getContentMulti().getValue());
		}
		else
		{
			// The drawable's bounds are set to its intrinsic size because ImageSpan measures and
			// draws from those bounds.
			Drawable dw = getResources().getDrawable(2131232032);
			dw.setBounds(0, 0, dw.getIntrinsicWidth(), dw.getIntrinsicHeight());

			// 段首的未读标记，向下偏移对齐文字
			ImageSpan dot = new ImageSpan(dw)
			{
				private int padding = DensityUtil.dpToPx(2);

				// The drawable's bottom is placed at the baseline y plus padding; for a 24 px tall
				// drawable, y = 50 and padding 4, its top is drawn at 30.
				@Override
				public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
				{
					Drawable dw1 = getDrawable();
					canvas.save();
					canvas.translate(x, y - dw1.getBounds().bottom + padding);
					dw1.draw(canvas);
					canvas.restore();
				}

				// Width comes from the superclass, while ascent/top and descent/bottom are shifted
				// down by padding so the line leaves room for the lowered dot.
				@Override
				public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
				{
					int textWidth = super.getSize(paint, text, start, end, fm);
					if (fm != null)
					{
						fm.top = fm.ascent += padding;
						fm.bottom = fm.descent += padding;
					}
					return textWidth;
				}
			};
			SpannableStringBuilder ssb = new SpannableStringBuilder(message.getContentMulti().getValue());
			// Two full-width spaces are inserted: the span turns the first into the dot and the
			// second stays as a gap before the text.
			ssb.insert(0, "　　");
			ssb.setSpan(dot, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			binding.titleText.setText(ssb, TextView.BufferType.SPANNABLE);
		}
	}

	/**
	 * The mark-read request is sent only for unread non-notice messages that have an id; it is not
	 * awaited, so navigation starts at once, and the read event is posted only if the request
	 * succeeds.
	 */
	public static void openMessageTarget(Context context, Message2 msg)
	{
		// 先标记已读
		if (!msg.isNotice() && !msg.isRead() && !TextUtils.isEmpty(msg.getMsgId()))
		{
			UserApi userApi = new UserApi(context, true);
			userApi.markMessageRead(msg.getMsgId(), isSuccess -> {
				if (isSuccess)
				{
					EventBus.getDefault().post(msg, "event_message_read");
				}
			}).disableSlowLog(true);
		}

		String targetId = msg.getTargetAddress();
		// A null target type is treated as an empty string and so falls to the default branch.
		switch (msg.getTargetType() == null ? "" : msg.getTargetType()) {
			// "plan" messages open no screen.
			case "plan":
				break;

			case "simpleCourse":
				CompositeCourseDetailActivity.start(context, targetId);
				break;

			case "oralCourse":
				OralCourseDetailActivity.start(context, targetId, null);
				break;

			case "dubCourse":
				DubCourseDetailActivity.startWithId(context, targetId, null);
				break;

			case "customCourse":
				CourseDetailActivity.startById(context, targetId);
				break;

			case "liveCourse":
				LiveDetailActivity.startById(context, targetId);
				break;

			case "videoCourse":
				VideoCourseDetailActivity.startCourse(context, targetId, null, null);
				break;

			case "url":
				GeneralWebViewActivity.start(context, "", targetId);
				break;

			case "consult":
				ConsultActivity.launch(context, "", targetId);
				break;

			case "studyReport":
				DailyReportActivity.start(context);
				break;

			case "registerLogin":
				// registerLogin opens the login screen only when nobody is logged in; otherwise
				// the tap does nothing.
				if (!MyApplication.isLoggedIn())
				{
					LoginActivity.start(context, null);
				}
				break;

			default:
				// Falls back to this activity for notices, or for messages whose content text is
				// non-empty; anything else opens nothing. The message travels as a Serializable
				// under "param_data", which onCreate reads back.
				if (msg.isNotice() || (msg.getContentMulti() != null && !TextUtils.isEmpty(msg.getContentMulti().getValue())))
				{
					Intent intent = new Intent(context, MessageDetailActivity.class);
					intent.putExtra("param_data", msg);
					context.startActivity(intent);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		binding = WebPageBinding4.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// The extra must be a Message2 stored under "param_data", as openMessageTarget puts it
		// there.
		message = (Message2)getIntent().getSerializableExtra("param_data");
		if (message.isNotice())
		{
			requestMessageDetail();
		}
		else
		{
			renderMessage();
		}
	}
}
