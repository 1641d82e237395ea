/*
 * Runs a consultation chat screen that loads past messages from the server and lets the user send
 * text or a picked image. Messages are held in one flat list that also holds time-header strings,
 * and that list backs the adapter directly. A picked image is first queued for upload, and its
 * resulting URL is then submitted as a separate message. Each sent message is shown locally only
 * after the server reports success. If loading the history fails, the screen closes.
 */
package com.gartera.chiease.page.zero;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;
import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.FileUtil;
import com.common.lib.util.IntentUtil;
import com.common.lib.util.MediaUtils;
import com.common.lib.util.UploadQueue;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.SearchPanelBinding2;
import com.gartera.chiease.model.Feedback;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.ImageViewerActivity;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.util.DownloadTask;
import com.gartera.chiease.util.PermissionUtils;
import com.gartera.chiease.util.SoftKeyboardWatcher;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConsultActivity extends BaseActivity implements UploadQueue.TaskListener {

    /**
     * Adapter over the shared message list, where String items are time headers and Feedback items
     * are chat bubbles.
     */
    private static class ConsultAdapter extends ItemListAdapter<Object> {

        public ConsultAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            Object o = getItem(position);
            if (o instanceof String) {
                return 0;
            }
            return ((Feedback) o).isTeacher() ? 1 : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new SystemMessageHolder(inflater.inflate(R.layout.item_cs_message_plain, parent, false), itemClickListener);
            }

            int resId = viewType == 1 ? R.layout.item_cs_message_left : R.layout.item_cs_message_right;
            return new MessageHolder(inflater.inflate(resId, parent, false), itemClickListener);
        }

    }

    private static class SystemMessageHolder extends ItemListAdapter.BindingViewHolder<String> {

        @BindView(R.id.tv_text)
        TextView tv_text;

        public SystemMessageHolder(View itemView, ItemListAdapter.ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
        }

        @Override
        public void bindItem(Context context, int position, String str) {
            tv_text.setText(str);
        }
    }

    private static class MessageHolder extends ItemListAdapter.BindingViewHolder<Feedback> {

        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.tv_text)
        TextView tv_text;

        @BindView(R.id.iv_image)
        ImageView iv_image;

        public MessageHolder(View itemView, ItemListAdapter.ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            if (itemClickListener != null) {
                // The image tap is reported with type 1, which onItemClick uses to tell it apart
                // from other item clicks.
                iv_image.setOnClickListener(v -> onImageClick(itemClickListener, v));
            }
            // The read marker is hidden on every bubble.
            tv_read.setVisibility(View.INVISIBLE);
        }

        @BindView(R.id.tv_read)
        TextView tv_read;

        private void onImageClick(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        @Override
        public void bindItem(Context context, int position, Feedback feedback) {
            if (feedback.isTeacher()) {
                iv_avatar.setImageResource(R.drawable.main_avatar_teacher);
            } else {
                if (TextUtils.isEmpty(MyApplication.getUser().getAvatar())) {
                    iv_avatar.setImageResource(R.drawable.main_avatar_6);
                } else {
                    ImageLoader2.load(MyApplication.getUser().getAvatar(), iv_avatar, R.drawable.main_avatar_6);
                }
            }

            tv_name.setText(feedback.isTeacher() ? feedback.getReplyBy() : MyApplication.getUser().getName());
            if (TextUtils.isEmpty(feedback.getContent())) {
                tv_text.setVisibility(View.GONE);
            } else {
                tv_text.setVisibility(View.VISIBLE);
                tv_text.setText(feedback.getContent());
            }
            if (feedback.getImagePaths() == null || feedback.getImagePaths().length == 0) {
                iv_image.setVisibility(View.GONE);
            } else {
                iv_image.setVisibility(View.VISIBLE);
                ImageLoader2.load(feedback.getImagePaths()[0], iv_image);
            }
        }
    }

    private MiscServerApi serverApi;
    private SearchPanelBinding2 binding;

    /**
     * Mixed list of header strings and Feedback items, shared with the adapter. Every header is
     * added right before a Feedback, so the list never ends with a String, and addMessage relies
     * on this when it casts the last item.
     */
    private ArrayList<Object> messages = new ArrayList<>();

    private ConsultAdapter adapter;
    private DownloadTask imageUploader;
    /**
     * True while an image upload is queued; it blocks picking another image until the task
     * finishes.
     */
    private boolean uploading;
    private ValueAnimator spinAnimator;
    private String consultType;
    private String consultId;

    /**
     * Header format with a medium date and short time in the app's current language locale.
     */
    private DateFormat timeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, AppLanguage.current().getLocale());

    /**
     * Only the context is forwarded; valueType and valueId are not passed on.
     */
    public static void launch(Context context, String valueType, String valueId) {
        SocialFragment.openCustomerService(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consultType = getIntent().getStringExtra("param_value");
        // Without a type extra, "plan" is used as the consult type.
        if (TextUtils.isEmpty(consultType)) {
            consultType = "plan";
        }
        consultId = getIntent().getStringExtra("param_id");
        binding = SearchPanelBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initViews needs the binding, and fetchHistory needs serverApi, so this order must hold.
        initViews();
        serverApi = new MiscServerApi(this);
        fetchHistory();
    }

    private void initViews() {
        binding.title.requestFocus();
        new SoftKeyboardWatcher(this).setListener(this::onKeyboardShown);

        adapter = new ConsultAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.list.setAdapter(adapter);
        adapter.setItems(messages);

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button's selected state tracks whether the trimmed input is non-blank,
                // and clickSend uses it as its guard.
                binding.imageMore.setSelected(!TextUtils.isEmpty(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageUploader = new DownloadTask(this, this);
        imageUploader.setMode(1);
        // While an upload is running, the image button spins one full turn every 3 seconds,
        // restarting forever until it is ended.
        spinAnimator = ObjectAnimator.ofFloat(binding.imageBack, "rotation", 0f, 360f);
        spinAnimator.setDuration(3000).setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @OnViewClick(R.id.image_more)
    private void clickSend() {
        if (!binding.imageMore.isSelected()) {
            return;
        }

        // Disabled until the server answers, so a second tap cannot submit the same text twice.
        binding.imageMore.setEnabled(false);
        String str = binding.searchInput.getText().toString().trim();
        // The image argument is empty for a text message.
        serverApi.submitConsult(consultType, consultId, str, "", success -> onTextSent(str, success));
    }

    private void onTextSent(String str, Boolean success) {
        binding.imageMore.setEnabled(true);
        // On failure, the input text is kept so the user can retry.
        if (success) {
            Feedback feedback = new Feedback();
            feedback.setContent(str);
            feedback.setImagePaths(null);
            feedback.setFeedbackTime(new Date().getTime());
            addMessage(feedback);

            binding.searchInput.setText("");
            DensityUtil.hideKeyboard(binding.searchInput);
        }
    }

    @OnViewClick(R.id.image_back)
    private void clickImage() {
        if (uploading) {
            return;
        }
        // On API 33 and above, READ_MEDIA_IMAGES is requested instead of READ_EXTERNAL_STORAGE.
        PermissionUtils.requestStoragePermissions(this, this::openGallery, new int[]{R.string.bot, R.string.write_storage_tips}, Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
    }
    
    private void openGallery(Boolean success) {
        if (!success) {
            return;
        }
        
        try {
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(IntentUtil.pickImageIntent(), 1);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        // SUCCEEDED deliberately falls through, so after the URL is submitted the busy flag and
        // spinner are reset just as for FAILED and CANCELLED.
        switch (task.getStatus2()) {
            case SUCCEEDED:
                sendImage(((DownloadTask.DownloadResult) task.getResult()).getUrlPath());
            case FAILED:
            case CANCELLED:
                uploading = false;
                spinAnimator.end();
                break;
        }
    }

    private void addMessage(Feedback feedback) {
        // A time header is added before the new message when the list is empty or the last message
        // is not near in time.
        if (messages.isEmpty()) {
            messages.add(feedback.getTimeString(timeFormat));
        } else {
            if (!feedback.isTimeNearTo((Feedback) messages.get(messages.size() - 1))) {
                messages.add(feedback.getTimeString(timeFormat));
            }
        }
        messages.add(feedback);
        adapter.notifyDataSetChanged();
        // Posted so the scroll runs after the list has taken in the data change.
        binding.list.post(this::scrollToLatest);
    }

    private void scrollToLatest() {
        binding.list.smoothScrollToPosition(messages.size() - 1);
    }

    private void uploadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        UploadQueue.UploadTask task = new UploadQueue.UploadTask(path);
        // Only absolute paths are queued; any other path is silently dropped, leaving uploading
        // false.
        if (path.startsWith("/")) {
            imageUploader.addTask(task);
            uploading = true;
            spinAnimator.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // A cancelled picker returns no data and is ignored.
            if (data == null || data.getData() == null) {
                return;
            }
            String path = MediaUtils.getPath(this, data.getData());
            if (!TextUtils.isEmpty(path)) {
                path = FileUtil.getPath(new File(path));
                uploadImage(path);
            }
        }
    }

    private void fetchHistory() {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        // The dialog is passed along so the callback can dismiss it.
        serverApi.getConsultFeedback(consultId, (success, messages) -> onHistoryFetched(dialog, success, messages));
    }

    private void onHistoryFetched(ActivityProgressDialog dialog, Boolean success, List<Feedback> list) {
        dialog.dismiss();
        // A failed or null response closes the activity instead of showing an empty chat.
        if (!success || list == null) {
            finish();
        } else {
            showHistory(list);
        }
    }

    private void showHistory(List<Feedback> feedbacks) {
        // 每条feedback可能有两条，一条feedback，一条reply
        List<Feedback> list = new ArrayList<>();
        for (Feedback feedback : feedbacks) {
            // A feedback with neither text nor images adds no user bubble, but its reply can still
            // be shown; for example, an empty feedback with a reply contributes exactly one item.
            if (!TextUtils.isEmpty(feedback.getContent()) || (feedback.getImagePaths() != null && feedback.getImagePaths().length > 0)) {
                list.add(feedback);
            }
            if (feedback.isReplied()) {
                list.add(feedback.toReply());
            }
        }
        // 然后按照近时分组
        for (int i = 0; i < list.size(); i++) {
            Feedback f = list.get(i);
            // The first message always gets a header. For example, with messages A, B, C where
            // only B is near A, the result is header, A, B, header, C.
            if (i == 0 || !f.isTimeNearTo(list.get(i - 1))) {
                messages.add(f.getTimeString(timeFormat));
            }
            messages.add(f);
        }
        adapter.notifyDataSetChanged();
        // The initial jump is instant, unlike the smooth scroll used for newly sent messages.
        binding.list.post(this::scrollToBottom);
    }

    private void scrollToBottom() {
        binding.list.scrollToPosition(messages.size() - 1);
    }

    private void onKeyboardShown(Boolean shown, Integer height) {
        // When the keyboard closes, focus is moved back to the title view, which takes it off the
        // input field.
        if (!shown) {
            binding.title.post(this::requestInputFocus);
        }
    }

    private void requestInputFocus() {
        binding.title.requestFocus();
    }

    private void onItemClick(View v, int position, int type, Object[] objects) {
        // Type 1 comes from MessageHolder's image tap; position indexes messages because the
        // adapter shows that same list.
        if (type == 1) {
            previewImage(((Feedback) messages.get(position)).getImagePaths()[0]);
        }
    }

    private void previewImage(String url) {
        ImageViewerActivity.start(this, url);
    }

    private void sendImage(String url) {
        // Sends the uploaded URL with empty text, the mirror image of clickSend.
        serverApi.submitConsult(consultType, consultId, "", url, success -> onImageSent(url, success));
    }

    private void onImageSent(String image, Boolean success) {
        // The local bubble shows the remote URL as its only image, and nothing is added on
        // failure.
        if (success) {
            Feedback feedback = new Feedback();
            feedback.setContent(null);
            feedback.setImagePaths(new String[]{image});
            feedback.setFeedbackTime(new Date().getTime());
            addMessage(feedback);
        }
    }
}
