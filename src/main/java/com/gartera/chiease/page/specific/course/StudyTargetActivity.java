/*
 * Fills two containers on a study target screen with the same fixed text for each unit.
 * populateContainers pairs three titles with three content strings. fillContainer turns each pair
 * into an inflated item with a title and a numbered list.
 */
package com.gartera.chiease.page.specific.course;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

public class StudyTargetActivity extends BaseActivity {

    @BindView(R.id.container)
    private LinearLayout container1;
    @BindView(R.id.container_2)
    private LinearLayout container2;

    /**
     * content must have at least as many entries as titles, because entry i is read for title i.
     */
    private void fillContainer(LinearLayout container, List<String> titles, List<String> content){
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < titles.size(); i++) {
            View itemView = inflater.inflate(R.layout.layout_study_target_item, container, false);
            ((TextView)itemView.findViewById(R.id.item_title)).setText(titles.get(i));
            // Each '|'-separated part becomes one line with a gray number, so "a|b" becomes "1.
            // a\n2. b\n", ending with a newline.
            String[] arr = content.get(i).split("\\|");
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (int j = 0; j < arr.length; j++) {
                SpannableStringBuilder index = new SpannableStringBuilder();
                index.append(String.valueOf(j+1)).append(". ");
                index.setSpan(new ForegroundColorSpan(0xff999999),0,index.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(index).append(arr[j]).append('\n');
            }
            ((TextView)itemView.findViewById(R.id.text)).setText(ssb);
            container.addView(itemView);
        }
    }

    private void populateContainers(){
        List<String> titles = Arrays.asList("第一单元","第二单元","第三单元");
        List<String> content = Arrays.asList(
                "爱，我，想，你|老，爸，有，钱|现在，点，分，刻|早饭，午饭，晚饭|上课，下课，睡觉",
                "安文丰|阿尔文日期|是热|岁的法国",
                "额问题|身为台湾|SERTE |虽然他，跟我说");
        fillContainer(container1,titles,content);
        // Both containers receive identical items.
        fillContainer(container2,titles,content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_study_target);

        populateContainers();
    }
}
