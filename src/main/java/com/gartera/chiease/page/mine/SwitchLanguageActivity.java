/*
 * Lists the ten languages of the array as rows split by thin lines and marks the current one. Each
 * row stores its AppLanguage as the view tag. A tap on a different row reads the tag back, applies
 * that locale, finishes the screen and posts "event_restart" for a restart.
 */
package com.gartera.chiease.page.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.TopBar;

import org.simple.eventbus.EventBus;

public class SwitchLanguageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Array order is the row order on screen.
     */
    public static final AppLanguage[] languages = new AppLanguage[]{AppLanguage.ZH, AppLanguage.EN, AppLanguage.RU, AppLanguage.FR, AppLanguage.ES, AppLanguage.AR, AppLanguage.TH, AppLanguage.PT, AppLanguage.JA, AppLanguage.KO};

    @BindView(R.id.top_bar)
    private TopBar topBar;

    @BindView(R.id.container_layout)
    private LinearLayout container;

    /**
     * Row of the current language. It stays null when the current language is not in the array, so
     * every tap then counts as a change.
     */
    private View selectedView;

    private void initLanguageList() {
        topBar.setCenterText(R.string.switch_language);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Width -1 is MATCH_PARENT, so each divider spans the row at 0.5dp high with a 16dp left
        // inset.
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(0.5F));
        lllp.leftMargin = DensityUtil.dpToPx(16);
        int mainColor = getResources().getColor(R.color.color_main);
        AppLanguage currentLang = AppLanguage.current();
        for(int i=0; i<languages.length; i++){
            AppLanguage language = languages[i];
            // Dividers go only between rows, so ten rows get nine lines.
            if(i > 0){
                View line = new View(this);
                line.setBackgroundColor(mainColor);
                container.addView(line, lllp);
            }
            View v = inflater.inflate(R.layout.layout_language_item, container, false);
            TextView tv = v.findViewById(R.id.text_view);
            tv.setText(language.getDisplayName());
            if(language == currentLang){
                View tag = v.findViewById(R.id.selected_tag);
                tag.setVisibility(View.VISIBLE);
                selectedView = v;
            }
            v.setTag(language);
            v.setOnClickListener(this);
            container.addView(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_switch_language);
        initLanguageList();
    }

    @Override
    public void onClick(View v) {
        // Tapping the already selected row does nothing.
        if(selectedView == v){
            return;
        }
        AppLanguage language = (AppLanguage) v.getTag();
        // The locale is applied before the screen closes and the restart event is posted.
        AppLanguage.applyLocale(getResources(), language);
        finish();
        EventBus.getDefault().post(2131362806, "event_restart");
    }
}
