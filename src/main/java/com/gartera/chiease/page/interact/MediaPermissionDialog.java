/*
 * Asks whether to use the microphone and the camera before entering a course's live room, and
 * remembers both choices in preferences that default to enabled. On confirm it saves the check
 * boxes and requests runtime permissions for the checked devices. It then launches
 * InteractLiveActivity with the course id; when nothing is checked, it launches at once.
 */
package com.gartera.chiease.page.interact;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.app.BaseActivity;
import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.CheckItemBinding;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.util.BackgroundTasks;
import com.gartera.chiease.util.PermissionUtils;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.BaseDialog;

import java.util.ArrayList;

public class MediaPermissionDialog extends BaseDialog {

    private final CourseInfo courseInfo;
    private final BaseActivity activity;
    private CheckItemBinding binding;


    public MediaPermissionDialog(BaseActivity context, CourseInfo courseInfo) {
        super(context);
        this.activity = context;
        this.courseInfo = courseInfo;
        // When the live controller is not yet initialised, a user fetch starts in the background
        // as soon as the dialog is built.
        if (!MyApplication.getLiveController().isInitialized()) {
            BackgroundTasks.runTask(getContext(), new BackgroundTasks.FetchUserTask());
        }
    }

    @OnViewClick(R.id.enter)
    private void clickAction(View view) {
        // The choices are saved before any permission request, so they persist even if the request
        // is denied. secondBox maps to the microphone and selectBox to the camera.
        setMicEnabled(getContext(), binding.secondBox.isChecked());
        setCameraEnabled(getContext(), binding.selectBox.isChecked());

        ArrayList<Integer> strings = new ArrayList<>();
        ArrayList<String> permission = new ArrayList<>();

        // Each checked device adds two hint strings and one permission, so with both boxes checked
        // the request carries four hints and two permissions.
        if (binding.secondBox.isChecked()) {
            strings.add(R.string.video_permission_hint1);
            strings.add(R.string.video_permission_hint3);
            permission.add(Manifest.permission.RECORD_AUDIO);
        }
        if (binding.selectBox.isChecked()) {
            strings.add(R.string.video_permission_hint2);
            strings.add(R.string.video_permission_hint4);
            permission.add(Manifest.permission.CAMERA);
        }
        if (permission.isEmpty()) {
            enterLiveAndDismiss();
        } else {
            // Unboxes the hint ids into an int array and copies the permission names into a String
            // array for PermissionUtils.
            int[] ints = new int[strings.size()];
            for (int i = 0; i < strings.size(); i++) {
                ints[i] = strings.get(i);
            }
            String[] strings1 = new String[permission.size()];
            permission.toArray(strings1);
            // The live room is entered whatever the permission result is
            PermissionUtils.requestStoragePermissions(activity, aBoolean -> onPermissionResult(aBoolean), ints, strings1);
        }
    }


    @OnViewClick(R.id.close)
    private void clickClose(View view) {
        dismiss();
    }

    /**
     * Package-visible and static, so other classes in this package can read the saved choice. It
     * returns true when nothing has been stored yet.
     */
    static boolean isCameraEnabled(Context context) {
        return PrefsUtil.getBoolean(context, "key_lc_camera", true);
    }

    static boolean isMicEnabled(Context context) {
        return PrefsUtil.getBoolean(context, "key_lc_mic", true);
    }


    /**
     * Dismisses first, then launches the live screen from the activity with the course's id.
     */
    private void enterLiveAndDismiss() {
        dismiss();
        InteractLiveActivity.launchWithId(activity, courseInfo.getCourseId());
    }

    private void onPermissionResult(Boolean aBoolean) {
        enterLiveAndDismiss();
    }

    static void setCameraEnabled(Context context, boolean enabled) {
        PrefsUtil.putBoolean(context, "key_lc_camera", enabled);
    }

    static void setMicEnabled(Context context, boolean enabled) {
        PrefsUtil.putBoolean(context, "key_lc_mic", enabled);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        binding = CheckItemBinding.inflate(inflater, parent, false);
        // The check boxes start from the saved choices, so both are checked the first time.
        binding.secondBox.setChecked(isMicEnabled(inflater.getContext()));
        binding.selectBox.setChecked(isCameraEnabled(inflater.getContext()));
        return binding.getRoot();
    }
}
