/*
 * First guide page: lists ten app languages and preselects the current one. When one is tapped it
 * applies that locale, asks the activity to re-text every page and advances to the next page.
 */
package com.gartera.chiease.page.guide;

import android.content.res.Resources;
import android.view.View;

import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;

import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;

public class GuideLanguageFragment extends GuideOptionFragment {

    /**
     * Ten entries in two columns give 10 / 2 = 5 rows, above 4, so the base class lays them out as
     * taller list rows.
     */
    private static final AppLanguage[] LANGUAGES = {
            AppLanguage.ZH,
            AppLanguage.EN,
            AppLanguage.RU,
            AppLanguage.FR,
            AppLanguage.ES,
            AppLanguage.AR,
            AppLanguage.TH,
            AppLanguage.PT,
            AppLanguage.JA,
            AppLanguage.KO,
    };

    @Override
    int getColumnCount() {
        return 2;
    }

    @Override
    protected int getDefaultSelection() {
        List<AppLanguage> list = Arrays.asList(LANGUAGES);
        // Also stores the position in selectedIndex, so getSelectedValue reports the current
        // language before any tap; -1 when the current language is not in the list.
        selectedIndex = list.indexOf(AppLanguage.current());
        return selectedIndex;
    }

    @Override
    String getItemText(Resources resources, int index) {
        // Puts the parenthesised part on its own line, e.g. "A (B)" becomes "A \n(B)".
        return LANGUAGES[index].getDisplayName().replace("(", "\n(");
    }

    @Override
    int getItemCount() {
        return LANGUAGES.length;
    }

    @Override
    String getSelectedValue() {
        return selectedIndex >= 0 ? LANGUAGES[selectedIndex].getCode() : null;
    }

    @Override
    String getTitleText(Resources resources) {
        return resources.getString(R.string.select_language);
    }

    @Override
    protected void onItemSelected(View itemView, int index) {
        AppLanguage.applyLocale(getResources(), LANGUAGES[index]);
        EventBus.getDefault().post("event_change_language");
        // 0 is this page's own index, so the activity moves to page 1.
        EventBus.getDefault().post(0, "event_next");
    }
}
