/*
 * Shows the user's study figures (ability points, punch days, challenge score, study duration,
 * coins) on a black-themed page. A top-bar button opens the promotion page. The figures come from
 * a StudyStatus passed in the intent, or, when none was passed, from a server request. That
 * request's result is also stored on the current user when one exists. Both paths end in
 * showStats, which writes each value as plain text.
 */
package com.gartera.chiease.page.misc;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.net.NetResponse;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.StudyStatus;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.TopBar;

public class ChineseAbilityActivity extends BaseActivity {
    @BindView(R.id.topBar)
    private TopBar topBar;
    @BindView(R.id.abilityView)
    private TextView abilityView;
    @BindView(R.id.compareView)
    private TextView compareView;
    @BindView(R.id.punchView)
    private TextView punchView;
    @BindView(R.id.scoreView)
    private TextView scoreView;
    @BindView(R.id.timeView)
    private TextView timeView;
    @BindView(R.id.coinView)
    private TextView coinView;

    private void initView(){
        topBar.setBackgroundColor(getResources().getColor(R.color.ui_black));
        TextView rightView = new TextView(this);
        rightView.setText(R.string.promote_ability);
        rightView.setTextColor(getResources().getColor(R.color.common_white));
        // The dimension is already in pixels, so the unit is set to px to avoid a second density
        // scaling.
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.xsmall));
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        // Only right padding is set, keeping the label off the screen edge while the icon sits on
        // its left side.
        rightView.setPadding(0,0, DensityUtil.dpToPx(12),0);
        rightView.setCompoundDrawablePadding(DensityUtil.dpToPx(4));
        rightView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_yellow_50_promote,0,0,0);
        rightView.setOnClickListener(this::openPromote);
        topBar.replaceRightView(rightView,false);

        // A caller that already holds the status can pass it here and skip the network request.
        StudyStatus model=(StudyStatus)getIntent().getSerializableExtra("param_data");
        if(model!=null){
            showStats(model);
        }else{
            MiscServerApi serverApi=new MiscServerApi(this,true);
            serverApi.getStudyData(new JsonResultParser<StudyStatus>() {
                @Override
                public void onSuccess(NetResponse<StudyStatus> response) {
                    if(!response.hasError()){
                        // If no user is set, the figures are still shown and only the copy on the
                        // user is skipped.
                        if(MyApplication.getUser()!=null){
                            MyApplication.getUser().setStudyStatus(response.getData());
                        }
                        showStats(response.getData());
                    }
                }
            });
        }
    }

    private void openPromote(View v){
        Intent intent=new Intent(this,ChineseAbilityPromoteActivity.class);
        startActivity(intent);
    }

    private void showStats(StudyStatus model){
        abilityView.setText(String.valueOf(model.getUserPoint()));
        String str=getString(R.string.ai_assessment_beat);
        // The comparison text gets a fixed percentage, but the view is set to GONE on the next
        // lines, so it is not shown.
        str= StringUtils.replacePlaceholders(str,"80%");
        compareView.setText(str);
        compareView.setVisibility(View.GONE);
        punchView.setText(String.valueOf(model.getPunchDay()));
        scoreView.setText(String.valueOf(model.getChallengeScore()));
        timeView.setText(String.valueOf(model.getStudyDuration()));
        coinView.setText(String.valueOf(model.getCoin()));
    }

    @Override
    protected int getStatusBarColor() {
        // Matches the black top bar set in initView, so the status bar and top bar read as one
        // strip.
        return getResources().getColor(R.color.ui_black);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chineseability);
        initView();
    }
}
