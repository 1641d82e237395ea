/*
 * Lets the user write feedback with up to three attached images and submit it; with the param_mode
 * extra set, the form hides the options and images. Picked images become UploadTasks in the images
 * list, which ImageAdapter renders with an extra add cell while under the limit. The uploader
 * uploads each local file and reports status changes through onTaskUpdated, which rebinds the
 * matching cell. Submitting is refused until the uploader reports that every upload succeeded.
 * After the text checks, the uploaded URLs are joined and sent with the content, a tagged title
 * and a type code.
 */
package com.gartera.chiease.page.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.FileUtil;
import com.common.lib.util.IntentUtil;
import com.common.lib.util.MediaUtils;
import com.common.lib.util.StringUtils;
import com.common.lib.util.UploadQueue;
import com.common.lib.util.UploadQueue.TaskStatus;
import com.common.lib.util.UploadQueue.UploadTask;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.binding.SettingsFormBinding2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.DownloadTask;
import com.gartera.chiease.util.PermissionUtils;
import com.gartera.chiease.view.ActivityProgressDialog;
import app.net.NetResponse;
import app.res.image.loader.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FeedbackActivity extends BaseActivity implements UploadQueue.TaskListener {

    private SettingsFormBinding2 binding;
    private boolean isViewMode;
    private ImageAdapter adapter;
    /**
     * Shared with the adapter; its order is the cell order, and the add cell follows its last
     * entry.
     */
    private ArrayList<UploadTask> images = new ArrayList<>();
    private DownloadTask uploader;
    private UserApi api;

    /**
     * One image cell with a delete button and a status mask over the picture; taps report type 1
     * for delete and type 2 for the mask.
     */
    public static class ImageViewHolder extends ItemListAdapter.BindingViewHolder<UploadTask> {

        @BindView(R.id.close_view)
        private View delete;
        @BindView(R.id.content_image)
        private ImageView content;
        @BindView(R.id.message)
        private TextView mask;

        public ImageViewHolder(View itemView, ItemListAdapter.ItemClickListener listener) {
            super(itemView, listener);

            // Without a listener the delete button and mask stay inert.
            if (listener != null) {
                delete.setOnClickListener(v -> onDeleteClick(listener, v));
                mask.setOnClickListener(v -> onMaskClick(listener, v));
            }

            {
                // RoundRectShape takes four x/y radius pairs in the order top-left, top-right,
                // bottom-right, bottom-left. Indexes 2 and 3 therefore round only the top-right
                // corner by 8dp, and the fill is semi-transparent black.
                float[] radii = new float[8];
                Arrays.fill(radii, 0);
                radii[2] = radii[3] = DensityUtil.dpToPx(8f);
                RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
                ShapeDrawable bg = new ShapeDrawable(roundRectShape);
                bg.getPaint().setColor(0x99000000);
                delete.setBackground(bg);
            }
        }

        private CharSequence getStatusText(Context context, UploadTask task) {
            // Uploads still in progress show the uploading label, failed or cancelled ones show
            // the retry prompt, and any other status returns null.
            switch (task.getStatus2()) {
                case WAITING:
                case PENDING:
                case UPLOADING:
                    return context.getString(R.string.label_uploading);
                case FAILED:
                case CANCELLED:
                    return context.getString(R.string.upload_failed_tap_to_retry);
                default:
                    return null;
            }
        }

        private void onDeleteClick(ItemListAdapter.ItemClickListener listener, View v) {
            listener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        private void onMaskClick(ItemListAdapter.ItemClickListener listener, View v) {
            listener.onItemClick(itemView, getLayoutPosition(), 2);
        }

        @Override
        public void onRecycled() {
            // Clears the picture so a reused cell does not keep showing the previous image while
            // the next one loads.
            content.setImageResource(0);
        }

        @Override
        public void bindItem(Context context, int index, UploadTask task) {
            ImageLoader2.load(task.getUri(), content);

            CharSequence status = getStatusText(context, task);
            // A null status hides the mask, so a finished upload shows just the image.
            if (status == null) {
                mask.setVisibility(View.GONE);
            } else {
                mask.setVisibility(View.VISIBLE);
                mask.setText(status);
            }
        }
    }

    public static class ImageAdapter extends ItemListAdapter<UploadTask> {

        private int maxCount;

        public ImageAdapter(Context context, int maxCount) {
            super(context);
            this.maxCount = maxCount;
        }

        @Override
        public int getItemCount() {
            // Adds one cell for the add button and caps the total at maxCount. With a limit of 3,
            // 0 images give 1 cell, 2 images give 3 cells, and 3 images give 3 cells with no add
            // cell.
            return Math.min(maxCount, super.getItemCount() + 1);
        }

        // view type 1 is the trailing "add image" cell, shown while below the limit
        @Override
        public int getItemViewType(int position) {
            return position == super.getItemCount() && position < maxCount ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = inflater.inflate(R.layout.grid_item_add_image, parent, false);
                // The add cell's holder is built with -1, and onItemAction treats position -1 as a
                // request to pick an image.
                return new ItemListAdapter.ClickViewHolder(view, itemClickListener, -1);
            }
            View view = inflater.inflate(R.layout.grid_item_image, parent, false);
            return new ImageViewHolder(view, itemClickListener);
        }
    }

    private void addImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (path.startsWith("file://")) {
            path = path.substring(7);
        }

        UploadTask task = new UploadTask(path);

        // Comparing item counts before and after picks the notification. From 1 image the count
        // goes from 2 to 3 and a cell is inserted. From 2 images the count stays at 3 because the
        // new image takes the add cell's place, so that cell is changed instead.
        int before = adapter.getItemCount();
        images.add(task);
        if (adapter.getItemCount() > before) {
            adapter.notifyItemInserted(images.size() - 1);
        } else {
            adapter.notifyItemChanged(images.size() - 1);
        }

        // Only absolute paths starting with / are queued for upload.
        if (path.startsWith("/")) {
            uploader.addTask(task);
        }
    }

    /**
     * Cancels the task's upload and removes its cell. When the list was full, 3 images and 3 cells
     * become 2 images and still 3 cells, so the add cell that reappears at index images.size() is
     * announced as an insertion.
     */
    private void removeImage(int position) {
        int before = adapter.getItemCount();
        UploadTask task = images.remove(position);
        uploader.cancel(task);
        adapter.notifyItemRemoved(position);
        if (adapter.getItemCount() == before) {
            adapter.notifyItemInserted(images.size());
        }
    }

    private void pickImages() {
        // Android 13 and later ask for READ_MEDIA_IMAGES, and older versions ask for
        // READ_EXTERNAL_STORAGE; a grant continues in onPermissionResult.
        PermissionUtils.requestStoragePermissions(this, this::onPermissionResult, new int[]{R.string.permission_denied__storage, R.string.permission_pick_image}, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void initViews() {
        binding.topBar.setCenterText(isViewMode ? R.string.feedback_list_title : R.string.feedback_submit_title);

        // The reduced form hides the option group and the image strip and drops the container's
        // top margin.
        if (isViewMode) {
            binding.groupView.setVisibility(View.GONE);
            binding.list.setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams container_ps = (ViewGroup.MarginLayoutParams) binding.container.getLayoutParams();
            container_ps.topMargin = 0;
        } else {
            // The two options exclude each other: tapping one unchecks the other.
            binding.option2.setOnClickListener(this::onNoneOptionClick);
            binding.option3.setOnClickListener(this::onOtherOptionClick);

            // option2 takes the initial focus instead of a text field.
            binding.option2.setFocusableInTouchMode(true);
            binding.option2.requestFocus();
        }

        binding.input2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the length counter in step with the text, for example "37/200".
                binding.label1.setText(s.length() + "/" + 200);
            }
        });
        binding.input2.setHint(StringUtils.replacePlaceholders(getString(R.string.feedback_text_hint), 200));
        // Setting the text fires the watcher once, so the counter starts at "0/200".
        binding.input2.setText(null);

        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        adapter = new ImageAdapter(this, 3);
        adapter.setItems(images);
        adapter.setOnItemClickListener(this::onItemAction);
        binding.list.setAdapter(adapter);

        // The activity is the uploader's listener and receives onTaskUpdated for each task change.
        uploader = new DownloadTask(this, this);
        uploader.setMode(1);
    }

    private void onPermissionResult(Boolean result) {
        if (result) {
            try {
                // Request code 1 is matched in onActivityResult. Any exception from starting the
                // picker is ignored, so the screen simply stays unchanged.
                startActivityForResult(IntentUtil.pickImageIntent(), 1);
            } catch (Exception ex) {
            }
        }
    }

    private void onNoneOptionClick(View v) {
        binding.option3.setChecked(false);
    }

    private void onOtherOptionClick(View v) {
        binding.option2.setChecked(false);
    }


    private void onItemAction(View v, int position, int type, Object[] data) {
        if (position == -1) {
            pickImages();
        } else if (type == 1) {
            removeImage(position);
        } else if (type == 2) { // mask click
            UploadTask task = images.get(position);
            // Only failed tasks are retried; a mask tap while an upload is still running does
            // nothing.
            if (task.getStatus2() == TaskStatus.FAILED) {
                uploader.retry(task);
            }
        }
    }

    @OnViewClick(R.id.service_text)
    private void clickService() {
        // Opens a chooser of mail apps addressed to the support mailbox, with a localized chooser
        // title.
        Uri email = Uri.parse("mailto:support@service.example");
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, email),
                getResources().getString(R.string.label_services_mail_title)));
    }

    @OnViewClick(R.id.caption_view)
    private void clickSubmit() {

        // The checks run in order: every upload finished, at least 10 characters of content after
        // trimming, then a non-empty subject; the first failure shows a toast and stops.
        if (!uploader.allSucceeded()) {
            showToastRes(R.string.please_wait_for_the_images_to_finish_uploading);
            return;
        }

        String content = binding.input2.getText().toString().trim();
        if (content.length() < 10) {
            showToast(StringUtils.replacePlaceholders(getString(R.string.feedback_text_limit_prompt), 10));
            return;
        }

        String input = binding.input1.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            showToastRes(R.string.feedback_options_special);
            return;
        }

        int checkedId = binding.optionGroup.getCheckedRadioButtonId();
        // The checked option's view tag goes in brackets before the subject: tag Bug and subject
        // crash give "[Bug]crash".
        String title = "[" + findViewById(checkedId).getTag().toString() + "]" + input;

        // Uploaded URLs are joined with commas, for example "u1,u2"; with no images the attachment
        // is an empty string.
        StringBuilder urls = new StringBuilder();
        for (int i = 0, count = images.size(); i < count; i++) {
            UploadTask task = images.get(i);
            if (urls.length() > 0) {
                urls.append(',');
            }
            urls.append(task.getUrl2());
        }

        String attach = urls.toString();

        String type;
        // The reduced form always sends F; otherwise option2 sends A and anything else sends B.
        if (isViewMode) {
            type = "F";
        } else if (binding.option2.isChecked()) {
            type = "A";
        } else {
            type = "B";
        }

        // The submit button stays disabled while the request runs and is enabled again only when
        // the response has an error.
        binding.captionView.setEnabled(false);

        ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
        progressDialog.show();

        api.submitFeedback(type, content, title, attach, new JsonResultParser<Void>() {
            @Override
            public void onSuccess(NetResponse<Void> response) {
                // The dialog is dismissed only while it is showing and the activity is not
                // finishing.
                if (progressDialog.isShowing() && !FeedbackActivity.this.isFinishing()) {
                    progressDialog.dismiss();
                }

                if (!response.hasError()) {
                    showToastRes(R.string.feedback_submitted_prompt);
                    // On success the screen closes after the confirmation toast.
                    finish();
                } else {
                    binding.captionView.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onTaskUpdated(UploadTask task) {
        // Tasks already removed from images give -1 and are ignored.
        int position = images.indexOf(task);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && data != null && data.getData() != null) {

            // Converts the picked content Uri to a file path; an empty result adds nothing.
            String path = MediaUtils.getPath(this, data.getData());
            if (!TextUtils.isEmpty(path)) {
                addImage(FileUtil.getPath(new File(path)));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isViewMode must be read before initViews, which lays out the form according to it.
        isViewMode = getIntent().getBooleanExtra("param_mode", false);
        binding = SettingsFormBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();

        api = new UserApi(this);
    }
}
