/*
 * Shows a one-time tip screen for a question type. showIfNeeded launches it only when the type has
 * a tip type not yet marked in preferences. onCreate shows that type's image and text, marks the
 * type as shown, and closes the screen after five seconds or when the shade is tapped. Both
 * closing paths use the same handler.
 */
package com.gartera.chiease.page.specific.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartera.chiease.R;
import com.gartera.chiease.course2.QuestionType;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.StatusBarHelper;

public class QuestionTipActivity extends BaseActivity {

    private Handler tipHandler = new Handler();

    private void onCloseClicked(View v) {
        // Drops the pending five-second close so it cannot run after this manual finish.
        tipHandler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        // The passed object supplies the image, the text and the preference key built below.
        final QuestionType data = (QuestionType) getIntent().getSerializableExtra("param_data");
        setContentView(R.layout.activity_question_tip);
        ((ImageView) findViewById(R.id.imv_tip)).setImageResource(data.getTipImageRes2());
        ((TextView) findViewById(R.id.tv_tip)).setText(data.getTipTextRes());
        findViewById(R.id.vg_shade).setOnClickListener(this::onCloseClicked);
        // Close automatically after five seconds
        tipHandler.postDelayed(this::finish, 5000L);
        // Remember that this tip type was shown so it is not shown again
        PrefsUtil.putBoolean(this, "question_tip_" + data.getTipType(), true);
    }


    public static boolean showIfNeeded(Activity activity, QuestionType tipData) {
        // A null tip type or a stored true flag means no launch, so each tip type is shown at most
        // once.
        if (null == tipData.getTipType() || PrefsUtil.getBoolean(activity, "question_tip_" + tipData.getTipType())) {
            return false;
        }
        final Intent intent = new Intent(activity, QuestionTipActivity.class);
        intent.putExtra("param_data", tipData);
        // Uses request code 1, so the caller's onActivityResult runs when this screen finishes.
        activity.startActivityForResult(intent, 1);
        return true;
    }
}
