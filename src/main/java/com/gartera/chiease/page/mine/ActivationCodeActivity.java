/*
 * Redeems activation codes and shows what earlier codes unlocked. On creation it loads the banner
 * configuration and the activation history in parallel. Submitting a code sends it to the server,
 * and the reply becomes either a toast or a dialog chosen by the redeemed item's type. A
 * successful redeem also reloads the history. The banner is a ViewPager that loops by padding the
 * image list with copies at both ends. A handler advances it every 3 seconds; this stops in
 * onPause, restarts in onResume and pauses while the user drags.
 */
package com.gartera.chiease.page.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.image.loader.ImageLoader2;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.IconTextBinding;
import com.gartera.chiease.binding.SearchTabBinding;
import com.gartera.chiease.model.CourseItem2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.util.FlutterRouter;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.BaseDialog;
import com.gartera.chiease.view.IconMessageDialog;
import com.gartera.chiease.view.MessageDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 激活码
 */
public class ActivationCodeActivity extends BaseActivity {

    private SearchTabBinding binding;
    /**
     * Time of the last accepted submit, used for a 2-second double-tap guard; zero before the
     * first submit.
     */
    private long lastClickTime;
    private MiscServerApi api;
    /**
     * Banner image URLs read live by the pager adapter, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<String> coverImages = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * True for 100 ms after a page selection, during which onPageSelected skips the wrap-around
     * check.
     */
    private boolean scrolling = false;
    /**
     * One shared runnable instance, so removeCallbacks in stopAutoScroll can cancel a pending
     * advance.
     */
    private final Runnable scrollRunnable = this::scrollToNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SearchTabBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initPlaceholder();
        api = new MiscServerApi(this);
        loadDetail();
        loadEquities();
    }

    private void initPlaceholder() {

    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
    }

    @OnViewClick(R.id.submitButton)
    private void clickSubmit() {
        // Blank input is ignored. A tap within 2000 ms of the last accepted one is dropped, so a
        // tap at +1500 ms is ignored and one at +2500 ms is sent. The progress dialog is closed in
        // onSubmitResult.
        String code = binding.searchInput.getText().toString().trim();
        if (code.isEmpty()) {
            return;
        }
        if (lastClickTime > 0L && System.currentTimeMillis() - lastClickTime < 2000L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        DensityUtil.hideKeyboard(binding.searchInput);
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        api.getActive(code, (success, jsonObject) -> onSubmitResult(dialog, success, jsonObject));
    }

    private void onSubmitResult(ActivityProgressDialog dialog, Boolean success, JsonObject jsonObject) {
        // The progress dialog closes on every outcome, but a failed request or empty body shows
        // nothing.
        dialog.dismiss();
        if (success && jsonObject != null) {
            String toastMessage = handleActivationResponse(jsonObject);
            if (!TextUtils.isEmpty(toastMessage)) {
                showToast(toastMessage);
            }
        }
    }

    /**
     * 处理激活码返回的激活结果。
     *
     * <p>当返回码为 0 时，解析课程信息、刷新权益列表，
     * 并按课程类型弹出不同的成功对话框；若失败，则返回提示文案给外层统一展示。</p>
     *
     * @param jsonObject 服务器返回的激活码结果对象
     * @return 需要外层 Toast 的提示文案；如果弹窗已经处理完成，则返回 {@code null}
     */
    private String handleActivationResponse(JsonObject jsonObject) {
        // The message is prepared before the code check: the server's "msg" if it is a non-empty
        // primitive, else the generic failure text. A non-zero code returns it for the toast.
        String errorMessage = null;
        JsonElement msgElement;
        if (jsonObject.has( "msg" ) && (msgElement = jsonObject.get( "msg" )).isJsonPrimitive()) {
            errorMessage = msgElement.getAsString();
        }
        if (TextUtils.isEmpty( errorMessage )) {
            errorMessage = getString( R.string.hint_activation_failed );
        }
        if (jsonObject.get( "code" ).getAsInt() != 0) {
            return errorMessage;
        }

        Gson gson = new Gson();
        // Only code 0 reaches here, where "data" is parsed into a course item whose type picks the
        // dialog below.
        CourseItem2 courseItem = gson.fromJson( jsonObject.get( "data" ), CourseItem2.class );
        boolean isVip = "vip".equals( courseItem.getType() );
        // 刷新权益列表
        loadEquities();
        BaseDialog dialog;

        // Online courses: a customer-service dialog with no cancel button, whose confirm opens
        // customer service through onLoginResult.
        if ("online".equals( courseItem.getType() ) || "online_v2".equals( courseItem.getType() )) {
            // 成功弹窗：线上课或新版线上课
            dialog = new MessageDialog( this ).setLayoutRes( R.layout.dialog_customer_service ).setMessageRes( R.string.label_activation_result ).setConfirmTextRes( R.string.btn_view_course ).setCancelText( null ).setConfirmCallback( this::onLoginResult ).setContentInitializer( view -> {
                ImageView imageView = view.findViewById( R.id.imageView );
                imageView.setImageResource( R.drawable.g_customer );
            } );
        } else if ("elec_data".equals( courseItem.getType() )) {
            String imagePath = courseItem.getImagePath();
            String subject = courseItem.getSubject();

            // Electronic materials: the result is reported to the Flutter side with an empty
            // retValue when the field is absent. The dialog then shows the subject, shows the icon
            // only for a non-empty image path, and closes the screen from its button.
            String retValue = jsonObject.has( "retValue" ) ? jsonObject.get( "retValue" ).getAsString() : "";
            FlutterRouter.sendActivationResult( retValue, "success" );
            // 成功弹窗：电子资料
            dialog = new IconMessageDialog( this ).setLayoutRes( R.layout.dialog_layout_17 ).setTitleRes( R.string.dialog_title_success ).setMessageText( getString( R.string.hint_activation_result ) + "\n" + subject ).setMessageGravity( Gravity.CENTER ).setButtonRes( R.string.btn_goto_mine_dub ).setCustomizer( view -> {
                if (!TextUtils.isEmpty( imagePath )) {
                    ImageView imageView = view.findViewById( R.id.iconView );
                    imageView.setVisibility( View.VISIBLE );
                    ImageLoader2.load( imagePath, imageView );
                }
            } ).setButtonListener( this::finishOnDismiss );
        } else if ("online_v2_pre_sale".equals( courseItem.getType() )) {
            // 成功弹窗：预售课程
            EventBus.getDefault().post( "event_purchase_success" );
            // Presale courses post the purchase event and show an extra login hint; the button
            // opens customer service.
            dialog = new IconMessageDialog( this ).setLayoutRes( R.layout.dialog_layout_17 ).setTitleRes( R.string.dialog_title_success ).setMessageText( getString( R.string.hint_add_preselling ) + "\n" + courseItem.getNameMulti().getValue() ).setMessageGravity( Gravity.CENTER ).setButtonRes( R.string.btn_view_course ).setCustomizer( view -> {
                if (!TextUtils.isEmpty( courseItem.getImagePath() )) {
                    ImageView imageView = view.findViewById( R.id.iconView );
                    imageView.setVisibility( View.VISIBLE );
                    ImageLoader2.load( courseItem.getImagePath(), imageView );
                }
                TextView textView = view.findViewById( R.id.messageText2 );
                textView.setVisibility( View.VISIBLE );
                textView.setText( R.string.hint_login_for_study );
            } ).setButtonListener( this::goToLogin );
        } else {
            // 成功弹窗：其他类型
            IconMessageDialog messageDialog = new IconMessageDialog( this ).setTitleText( getString( R.string.hint_activation_success ) ).setIconRes( R.drawable.ic_warning ).setButtonText( getString( R.string.btn_goto_study ) );
            dialog = messageDialog;
            // VIP activations finish the screen on dismiss and post the purchase event. Other
            // items show the course name and, on dismiss, finish this screen and then start the
            // course.
            if (isVip) {
                messageDialog.setMessageText( getString( R.string.hint_vip_add_successful ) );
                dialog.setOnDismissListener( dialog2 -> finish() );
                EventBus.getDefault().post( "event_purchase_success" );
            } else {
                messageDialog.setMessageText( StringUtils.replacePlaceholders( getString( R.string.hint_name_title_get_spec_shop_s ), courseItem.getNameMulti().getValue() ) ).setOnDismissListener( dialog2 -> {
                    finish();
                    courseItem.start( ActivationCodeActivity.this );
                } );
            }
            // Centering is applied when the dialog is shown.
            dialog.setOnShowListener( dialog2 -> messageDialog.getMessageView().setGravity( Gravity.CENTER_HORIZONTAL ) );
        }
        dialog.show();
        // 弹窗自处理展示，Toast 不再重复提示
        return null;
    }

    private void goToLogin(DialogInterface dialog, int which) {
        // Opens customer service; the dialog arguments are ignored.
        SocialFragment.openCustomerService( this );
    }

    private void onLoginResult(Boolean status) {
        // 打开客服页面
        if (status) {
            SocialFragment.openCustomerService( this );
        }
    }

    private void finishOnDismiss(DialogInterface dialogInterface, int i) {
        finish();
    }

    private void loadDetail() {
        // The progress dialog is closed in onDetailResult; on failure the banner and intro stay
        // empty.
        ActivityProgressDialog dialog = new ActivityProgressDialog( this );
        dialog.show();
        api.getActiveEnterConfig( (success, jsonObject) -> onDetailResult( dialog, success, jsonObject ) );
    }

    private void onDetailResult(ActivityProgressDialog dialog, Boolean success, JsonObject jsonObject) {
        dialog.dismiss();
        if (success && jsonObject != null) {
            bindBannerInfo( jsonObject );
        }
    }

    private void bindBannerInfo(JsonObject jsonObject) {
        // The "coverImages" array takes precedence over a single "coverImg". With neither present,
        // the banner has no pages.
        coverImages.clear();
        if (jsonObject.has( "coverImages" )) {
            JsonArray coverImgArray = jsonObject.get( "coverImages" ).getAsJsonArray();
            for (int i = 0; i < coverImgArray.size(); i++) {
                coverImages.add( coverImgArray.get( i ).getAsString() );
            }
        } else if (jsonObject.has( "coverImg" )) {
            coverImages.add( jsonObject.get( "coverImg" ).getAsString() );
        }

        // Auto-scroll is stopped before the data changes. The first call installs the adapter and
        // later calls only notify it.
        stopAutoScroll();
        if (binding.viewPager.getAdapter() == null) {
            setupBanner();
        } else {
            binding.viewPager.getAdapter().notifyDataSetChanged();
        }
        // 圆点指示器
        binding.contentLayout.removeAllViews();
        // Dots and looping are used only for two or more images: one 11×4 dp dot per image with 3
        // dp side margins.
        if (coverImages.size() > 1) {
            int dw = DensityUtil.dpToPx( 11.0F );
            int dh = DensityUtil.dpToPx( 4.0F );
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( dw, dh );
            layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil.dpToPx( 3.0F );
            for (int i = 0; i < coverImages.size(); i++) {
                View indicatorView = new View( this );
                indicatorView.setBackgroundResource( R.drawable.icon_dot );
                binding.contentLayout.addView( indicatorView, layoutParams );
            }

            binding.viewPager.requestLayout();
            // Page 1 is the first real image, because page 0 is a copy of the last.
            int pos = 1;
            // 设置初始位置
            binding.viewPager.setCurrentItem( pos );
            // 延迟进行自动滚动
            startAutoScroll();
        }
        // The intro text is set whatever the banner data contained.
        String intro = jsonObject.get( "intro" ).getAsString();
        binding.cancelText.setText( intro );
    }


    /**
     * 显示已激活的权益列表
     */
    private void showEquities(JsonArray jsonArray) {
        // A null or empty array hides the title and list; otherwise the rows are rebuilt from
        // scratch each time.
        if (jsonArray != null && jsonArray.size() != 0) {
            binding.titleText.setVisibility( View.VISIBLE );
            binding.tabLayout.setVisibility( View.VISIBLE );
            binding.tabLayout.removeAllViews();
            View.OnClickListener onClickListener = this::onEquityClick;
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject = jsonArray.get( i ).getAsJsonObject();
                IconTextBinding iconTextBinding = IconTextBinding.inflate( getLayoutInflater(), binding.tabLayout, true );
                iconTextBinding.subtitleView.setText( jsonObject.has( "entitySubject" ) ? jsonObject.get( "entitySubject" ).getAsString() : null );
                iconTextBinding.titleView.setText( jsonObject.has( "createTime" ) ? jsonObject.get( "createTime" ).getAsString() : null );
                // A row is clickable only if it has a non-empty equityIntro or is a presale item.
                // It then carries its JSON as the view tag for onEquityClick, and all other rows
                // hide their arrow icon.
                if (jsonObject.has( "equityIntro" ) && jsonObject.get( "equityIntro" ).getAsString().length() > 0 ||
                        jsonObject.has( "entityType" ) && "online_v2_pre_sale".equals( jsonObject.get( "entityType" ).getAsString() )) {
                    iconTextBinding.getRoot().setTag( jsonObject );
                    iconTextBinding.getRoot().setOnClickListener( onClickListener );
                } else {
                    iconTextBinding.icon.setVisibility( View.GONE );
                }
            }
        } else {
            binding.titleText.setVisibility( View.GONE );
            binding.tabLayout.setVisibility( View.GONE );
        }

    }

    private void onEquityClick(View view) {
        JsonObject tag = (JsonObject) view.getTag();
        ActivationDetailActivity.open( this, tag );
    }

    private void loadEquities() {
        api.getActiveHistory( this::onEquitiesLoaded );
    }

    private void onEquitiesLoaded(Boolean success, JsonArray jsonArray) {
        // A failed request is treated like an empty history and hides the section.
        showEquities( !success ? null : jsonArray );
    }


    private void setupBanner() {
        // 轮播图
        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object x) {
                container.removeView( (View) x );
            }

            @Override
            public int getCount() {
                // With n ≥ 2 images there are n + 2 pages: a copy of the last at 0, the real
                // images at 1..n and a copy of the first at n + 1. For n = 3 the count is 5.
                if (coverImages.isEmpty()) {
                    return 0;
                }
                if (coverImages.size() == 1) {
                    return 1;
                }
                return coverImages.size() + 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new center-cropped ImageView, which destroyItem removes again.
                String avatar = coverImages.get( toRealPosition( position ) );
                ImageView imageView = new ImageView( container.getContext() );
                imageView.setScaleType( ImageView.ScaleType.CENTER_CROP );
                container.addView( imageView, new ViewPager.LayoutParams() );
                ImageLoader2.load( avatar, imageView );
                return imageView;
            }

            @Override
            public boolean isViewFromObject(View view, Object x) {
                return view == x;
            }
        } );
        ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
            private int target;
            private boolean needJump;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When motion settles, any pending wrap jump is made without animation and the
                // timer restarts; dragging or settling cancels the timer.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (needJump) {
                        needJump = false;
                        binding.viewPager.setCurrentItem( target, false );
                    }
                    startAutoScroll();
                } else {
                    stopAutoScroll();
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                if (!scrolling) {
                    pauseAutoScroll();
                    int count = binding.viewPager.getAdapter().getCount();
                    if (position == 0) {
                        needJump = true;
                        target = count - 2;
                    } else {
                        if (position == count - 1) {
                            needJump = true;
                            target = 1;
                        }
                    }
                }
            }
        };
        binding.viewPager.addOnPageChangeListener( changeListener );
    }

    private void pauseAutoScroll() {
        // Opens a 100 ms window in which further selections skip the wrap check, then clears
        // itself through the handler.
        scrolling = true;
        handler.postDelayed( () -> scrolling = false, 100L );
    }

    /**
     * 更新圆点指示器
     */
    private void updateIndicator() {
        // Marks the dot whose index equals the real image index; with fewer than two images there
        // are no dots to update.
        int realPos = toRealPosition( binding.viewPager.getCurrentItem() );
        for (int i = 0; i < binding.contentLayout.getChildCount(); i++) {
            View childAt = binding.contentLayout.getChildAt( i );
            childAt.setSelected( i == realPos );
        }
    }

    /**
     * For 3 images: page 0 → 2, page 4 → 0 and page 2 → 1. A single image always maps to 0.
     */
    private int toRealPosition(int pos) {
        int len = coverImages.size();
        if (len == 1) {
            return 0;
        }
        if (pos == 0) {
            return len - 1;
        }
        if (pos == len + 1) {
            return 0;
        }
        return pos - 1;
    }

    private void stopAutoScroll() {
        handler.removeCallbacks( scrollRunnable );
    }

    private void startAutoScroll() {
        // Removing any pending callback first keeps at most one advance queued. Nothing is
        // scheduled for fewer than two images or before the adapter exists.
        stopAutoScroll();
        int len = coverImages.size();
        if (len > 1 && binding.viewPager.getAdapter() != null) {
            handler.postDelayed( scrollRunnable, 3000 );
        }
    }

    private void scrollToNext() {
        // Animated advance; when it settles, the idle callback restarts the timer and handles the
        // wrap, so the banner keeps cycling.
        binding.viewPager.setCurrentItem( binding.viewPager.getCurrentItem() + 1 );
    }

}
