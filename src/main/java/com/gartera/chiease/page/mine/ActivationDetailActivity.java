/*
 * Displays one record handed over as JSON text, showing its subject, creation time and intro.
 * open() decides the route: entries of the pre-sale entity type go to LiteDetailActivity, and
 * every other record is serialized whole into the intent. initView() parses that text back with
 * Gson and fills the views. After the first layout, an intro taller than 300dp is resized to fill
 * only the space left in the screen and scrolls inside it.
 */
package com.gartera.chiease.page.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.binding.TopBarListBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.social.SocialFragment;
import com.gartera.chiease.page.specific.lite.LiteDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ActivationDetailActivity extends BaseActivity {

    private void initView() {
        TopBarListBinding binding = TopBarListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(getIntent().getStringExtra("param_value"), JsonObject.class);
        // Each optional key falls back to null text when missing, so a record with only some of
        // the keys still opens.
        binding.footer.setText(jsonObject.has("entitySubject") ? jsonObject.get("entitySubject").getAsString() : null);
        binding.subtitle.setText(jsonObject.has("createTime") ? jsonObject.get("createTime").getAsString() : null);
        binding.detail.setText(jsonObject.has("equityIntro") ? jsonObject.get("equityIntro").getAsString() : null);
        // Without this movement method a TextView whose height is capped would cut the intro off
        // instead of letting it scroll.
        binding.detail.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.title.setOnClickListener(v -> onContactClick(v));
        // once laid out, a too tall intro is limited to the remaining space and scrolls
        ViewUtils.attachLayoutListener(binding.detail, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View view) {
                // The waiter answers false while the view is still unmeasured, and true once it
                // has judged the height, whether or not it changed anything.
                if (view.getHeight() > 0) {
                    int latestMaxHeight = DensityUtil.dpToPx(300.0F);
                    if (view.getHeight() > latestMaxHeight) {
                        LinearLayout.LayoutParams detailParams = (LinearLayout.LayoutParams) binding.detail.getLayoutParams();
                        // A zero height with weight 1 in a LinearLayout takes only the leftover
                        // space, so an intro measured at 500dp shrinks to whatever remains below
                        // the header.
                        detailParams.height = 0;
                        detailParams.weight = 1;
                        detailParams.bottomMargin = DensityUtil.dpToPx(24.0F);
                        binding.detail.requestLayout();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void onContactClick(View view) {
        SocialFragment.openCustomerService(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public static void open(Context context, JsonObject jsonObject) {
        // A pre-sale entry must carry "entityId" and an "extra" object holding "extendCourseId",
        // because those keys are read without a presence check.
        if (jsonObject.has("entityType") && "online_v2_pre_sale".equals(jsonObject.get("entityType").getAsString())) {
            JsonObject extraJson = jsonObject.get("extra").getAsJsonObject();
            LiteDetailActivity.start(context, jsonObject.get("entityId").getAsString(), extraJson.get("extendCourseId").getAsString());
        } else {
            Intent intent = new Intent(context, ActivationDetailActivity.class);
            // The whole object is passed on, so initView can read any key that happens to be
            // present.
            intent.putExtra("param_value", jsonObject.toString());
            context.startActivity(intent);
        }
    }
}
