/*
 * Shows the intro screen of an evaluation with the user's current level on a read-only seek bar.
 * The seek bar's thumb shows the user's avatar clipped to a circle over a thumb background. Study
 * status is fetched from the server on create, and again whenever the "event_evaluate_finish"
 * event arrives. After the fetch, or directly when no user is logged in, updateDegreeView redraws
 * the labels, tagged items and bar. The action button starts Evaluate2Activity with the course
 * string passed in through start.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.net.NetResponse;
import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.PlayerControlBinding;
import com.gartera.chiease.model.StudyStatus;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class EvaluateIntroActivity extends BaseActivity {
    private PlayerControlBinding binding;


    private void setupViews() {
        binding.topBar.setLeftIcon(R.drawable.ic_nav_back, this::onBackClick);
        // The seek bar is disabled so it only displays the level and can't be dragged.
        binding.seekBar.setEnabled(false);

    }

    /**
     * 返回
     */
    private void onBackClick(View v) {
        onBackPressed();
    }

    private void loadStudyStatus() {
        // With no logged-in user no request is made and the view goes straight to the no-level
        // state.
        if (MyApplication.getUser() != null) {
            final ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
            progressDialog.show();
            // The progress dialog is dismissed in onSuccess.
            new MiscServerApi(this, true).getStudyData(new JsonResultParser<StudyStatus>() {
                @Override
                public void onSuccess(NetResponse<StudyStatus> response) {
                    progressDialog.dismiss();
                    // The user is checked again because they may have logged out while the request
                    // was running; other screens are told through "event_user_update".
                    if (!response.hasError() && MyApplication.getUser() != null) {
                        MyApplication.getUser().setStudyStatus(response.getData());
                        EventBus.getDefault().post("event_user_update");
                    }
                    // The view is redrawn even on an error response, using whatever status the
                    // user already had.
                    updateDegreeView();
                }
            }).disableSlowLog(true);
        } else {
            updateDegreeView();
        }
    }

    private void updateDegreeView() {

        if (MyApplication.hasDegree()) {
            // The degree is kept as a string so it can be compared with the view tags below.
            final String degree = String.valueOf(MyApplication.getUser().getStudyStatus().getDegree());
            binding.label2.setText("L" + degree);
            binding.label2.setVisibility(View.VISIBLE);
            binding.label3.setText(R.string.evaluate_level_info_4);

            // Selects every root child whose tag string equals the degree. For example, degree 3
            // selects the child tagged "3". Other tagged children are deselected.
            for (int i = 0; i < binding.getRoot().getChildCount(); i++) {
                View item = binding.getRoot().getChildAt(i);
                if (item.getTag() != null) {
                    item.setSelected(degree.equals(item.getTag().toString()));
                }
            }
            if (!TextUtils.isEmpty(MyApplication.getUser().getAvatar())) {
                ImageLoader2.load(MyApplication.getUser().getAvatar(), new SimpleImageLoadingListener() {


                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        final int padding = DensityUtil.dpToPx(4);
                        final int w = DensityUtil.dpToPx(22);
                        // Below API 23, setLayerSize is not available, so the bitmap itself is
                        // scaled to 22 dp; from API 23 the layer size and gravity are set instead.
                        if (Build.VERSION.SDK_INT < 23) {
                            bitmap = Bitmap.createScaledBitmap(bitmap, w, w, false);
                        }
                        Drawable thumb = ResourcesCompat.getDrawable(getResources(), R.drawable.evaluate_thumb, null);

                        final RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        drawable.setCircular(true);

                        // Layer 0 is the thumb background and layer 1 the round avatar, inset by 4
                        // dp on the sides and bottom and 8 dp on top.
                        final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{thumb, drawable});
                        layerDrawable.setBounds(0, 0, DensityUtil.dpToPx(30), DensityUtil.dpToPx(35));
                        layerDrawable.setLayerInset(1, padding, padding * 2, padding, padding);
                        if (Build.VERSION.SDK_INT >= 23) {
                            layerDrawable.setLayerGravity(1, Gravity.CENTER);
                            layerDrawable.setLayerSize(1, w, w);
                        }
                        binding.seekBar.setThumb(layerDrawable);
                    }
                });
            }

            // Progress is the degree minus one, so level 1 sits at position 0 and level 3 at 2.
            binding.seekBar.setProgress(MyApplication.getUser().getStudyStatus().getDegree() - 1);
        } else {
            // Without a degree the level label is hidden and the thumb removed, leaving a bare
            // bar.
            binding.label3.setText(R.string.evaluate_level_info_5);
            binding.label2.setVisibility(View.GONE);
            binding.seekBar.setThumb(null);
        }
    }


    /**
     * The course string travels under "param_data" and is handed on unchanged when the evaluation
     * starts.
     */
    public static void start(Context context, String course) {
        final Intent intent = new Intent(context, EvaluateIntroActivity.class);
        intent.putExtra("param_data", course);
        context.startActivity(intent);
    }

    @OnViewClick({R.id.action})
    private void clickAction() {
        Evaluate2Activity.start(this, getIntent().getStringExtra("param_data"));
    }


    @Subscriber
    private void onEvent(String string) {
        // A finished evaluation may have changed the level, so status is reloaded from the server.
        if ("event_evaluate_finish".equals(string)) {
            loadStudyStatus();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        // The binding must be set before setupViews and loadStudyStatus, which both use it.
        binding = PlayerControlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
        loadStudyStatus();
    }

}
