/*
 * Profile editing screen. Each edit is applied to the in-memory user returned by
 * MyApplication.getUser and sets profileChanged, and a single submission happens in onDestroy.
 * Nickname, signature, region and avatar go through other activities using request codes 1 to 5,
 * while sex and birthdate use dialogs. The avatar path runs: permission, image picker (1), clipper
 * (2), upload through a DownloadTask with concurrency 1, and the result is stored in
 * onTaskUpdated. On destroy, a clone of the user carrying the local avatar path is handed to a
 * retrying background task, and "event_user_update" is posted.
 */
package com.gartera.chiease.page.mine;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.IntentUtil;
import com.common.lib.util.MediaUtils;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ProfileBinding6;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.ClipImageActivity;
import com.gartera.chiease.util.BackgroundTasks;
import com.gartera.chiease.util.DownloadTask;
import com.gartera.chiease.util.PermissionUtils;
import com.gartera.chiease.view.wheel.WheelDatePickerDialog;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.simple.eventbus.EventBus;

/**
 * 个人信息
 */
public class MyInfoActivity extends BaseActivity implements UploadQueue.TaskListener
{
	private UserProfile user;
	/**
	 * Set by every kind of edit; onDestroy submits the profile only when it is true.
	 */
	private boolean profileChanged;
	private ProfileBinding6 binding;
	private DownloadTask avatarUploader;
	private UploadQueue.UploadTask avatarUploadTask;
	/**
	 * Local file path from the last successful upload, placed on the submitted clone; it stays
	 * null if the avatar was not changed.
	 */
	private String newAvatarPath;

	private void onSexSelected(DialogInterface dialog, int sex)
	{
		user.setSex(sex);
		// Three-way label: female, male, or a third label for any other value.
		binding.likeCount.setText(user.isFemale() ? 2131887309 : user.isMale() ? 2131887310 : 2131886451);
		profileChanged = true;
	}

	private void refreshBirthdateText()
	{
		// A birthdate of 0 or less counts as unset, and the view keeps whatever text it already
		// had.
		if (user.getBirthdate() > 0)
		{
			String date = DateFormat.getDateInstance(DateFormat.MEDIUM, AppLanguage.current().getLocale()).format(new Date(user.getBirthdate()));
			binding.joinDate.setText(date);
		}
	}

	private void onBirthdateSet(WheelDatePickerDialog dialog, long millis, Calendar date)
	{
		user.setBirthdate(millis);
		refreshBirthdateText();
		profileChanged = true;
	}

	/**
	 * Only one avatar upload is kept: a pending earlier task is cancelled before the new one is
	 * queued, and avatarUploadTask always refers to the newest. This needs avatarUploader, which
	 * renderProfile creates.
	 */
	private void startAvatarUpload(String clippedHeaderFile)
	{
		UploadQueue.UploadTask task = new UploadQueue.UploadTask(clippedHeaderFile);
		if (avatarUploadTask != null)
		{
			avatarUploader.cancel(avatarUploadTask);
		}
		avatarUploader.addTask(task);
		avatarUploadTask = task;
	}

	private void onAvatarPermissionResult(Boolean granted)
	{
		if (granted)
		{
			try
			{
				// The picked image comes back in onActivityResult with code 1; if launching the
				// picker throws, the exception is swallowed and the tap does nothing.
				startActivityForResult(IntentUtil.pickImageIntent(), 1);
			}
			catch (Exception ignore) {}
		}
	}

	private void renderProfile()
	{
		if(!TextUtils.isEmpty(user.getAvatar()))
		{
			ImageLoader2.load(user.getAvatar(), binding.avatar, 2131231982);
		}
		binding.followCount.setText(user.getUserId());
		binding.fansCount.setText("Lv.1");
		binding.nickname.setText(user.getNickname());
		binding.likeCount.setText(user.isFemale() ? 2131887309 : user.isMale() ? 2131887310 : 2131886451);
		refreshBirthdateText();
		SelectRegionActivity.Region region = SelectRegionActivity.findRegion(user.getRegion());
		if (region != null)
		{
			binding.location.setText(AppLanguage.current() == AppLanguage.ZH ? region.cn : region.en);
		}
		binding.signature.setText(user.getSignature());
		// The uploader reports to this activity as its TaskListener, and concurrency 1 makes
		// uploads run one at a time.
		avatarUploader = new DownloadTask(this, this);
		avatarUploader.setConcurrency(1);
	}

	@OnViewClick(R.id.r_avatar)
	private void clickAvatar()
	{
		// API 33 and above asks for READ_MEDIA_IMAGES; older versions ask for
		// READ_EXTERNAL_STORAGE.
		String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
		PermissionUtils.requestStoragePermissions(this, v -> onAvatarPermissionResult(v), new int[]{2131887179, 2131887178}, permission);
	}

	@OnViewClick(R.id.r_sex)
	private void clickSex()
	{
		GenderDialog dialog = new GenderDialog(this, user.getSex(), (di, sex) -> onSexSelected(di, sex));
		dialog.show();
	}

	@OnViewClick(R.id.r_birthday)
	private void clickBirthday()
	{
		// 默认选中两年前的今天
		Calendar cal = new GregorianCalendar();
		cal.add(Calendar.YEAR, -2);
		WheelDatePickerDialog dialog = new WheelDatePickerDialog(this);
		// With current year Y, the default date falls in Y-2 and the wheel's maximum year is Y-1.
		dialog.setMaxYear(cal.get(Calendar.YEAR) + 1);
		// An existing birthdate takes priority over the two-years-ago default.
		dialog.setSelectedMillis(user.getBirthdate() > 0 ? user.getBirthdate() : cal.getTimeInMillis());
		dialog.setSelectListener((dlg, millis, date) -> onBirthdateSet(dlg, millis, date));
		dialog.show();
	}

	@OnViewClick(R.id.r_hometown)
	private void clickHometown()
	{
		Intent intent = SelectRegionActivity.buildIntent(this, user.getRegion());
		startActivityForResult(intent, 5);
	}

	@OnViewClick(R.id.r_nickname)
	private void clickNickname()
	{
		startActivityForResult(ChangeNicknameActivity.createIntent(this, user.getNickname()), 3);
	}

	@OnViewClick(R.id.r_signature)
	private void clickSignature()
	{
		startActivityForResult(ChangeSignatureActivity.createIntent(this, user.getSignature()), 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 returns from the picker and forwards the resolved path to the clipper
		// (2), whose result starts the upload. Codes 3, 4 and 5 return nickname, signature and
		// region from their editors.
		if (requestCode == 1 && data != null && data.getData() != null)
		{
			String path = MediaUtils.getPath(this, data.getData());
			if (!TextUtils.isEmpty(path))
			{
				Intent intent = ClipImageActivity.newIntent(this, new File(path).getPath());
				startActivityForResult(intent, 2);
			}
		}
		else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null)
		{
			String path = data.getStringExtra("param_imagefile");
			if (path != null)
			{
				startAvatarUpload(path);
			}
		}
		else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null)
		{
			String nickname = data.getStringExtra("param_data");
			binding.nickname.setText(nickname);
			user.setNickname(nickname);
			profileChanged = true;
		}
		if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null)
		{
			String signature = data.getStringExtra("param_data");
			binding.signature.setText(signature);
			user.setSignature(signature);
			profileChanged = true;
		}
		if (requestCode == 5 && resultCode == Activity.RESULT_OK && data != null)
		{
			// The region comes back as a Serializable under the same "param_data" key that the
			// text editors use.
			SelectRegionActivity.Region region = (SelectRegionActivity.Region)data.getSerializableExtra("param_data");
			if (region != null)
			{
				binding.location.setText(AppLanguage.current() == AppLanguage.ZH ? region.cn : region.en);
				user.setRegion(region.code);
				profileChanged = true;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		user = MyApplication.getUser();
		binding = ProfileBinding6.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		renderProfile();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (profileChanged)
		{
			// A clone is submitted so the avatar can be set to the local path without changing the
			// shared user, whose avatar keeps the uploaded URL.
			UserProfile profile = user.clone();
			profile.setAvatar(newAvatarPath);
			BackgroundTasks.SubmitWithRetryTask task = new BackgroundTasks.SubmitWithRetryTask(profile);
			BackgroundTasks.runTask(this, task);
			EventBus.getDefault().post("event_user_update");
		}
	}

	@Override
	public void onTaskUpdated(UploadQueue.UploadTask task)
	{
		// Only a SUCCEEDED task is handled. Its result is cast to DownloadResult, which supplies
		// the local file path for the submission and the URL path shown in the view and stored on
		// the user.
		if (task.getStatus2() == UploadQueue.TaskStatus.SUCCEEDED)
		{
			DownloadTask.DownloadResult responseData = (DownloadTask.DownloadResult)task.getResult();
			newAvatarPath = responseData.getFilePath();
			user.setAvatar(responseData.getUrlPath());
			ImageLoader2.load(user.getAvatar(), binding.avatar);
			profileChanged = true;
		}
	}
}
