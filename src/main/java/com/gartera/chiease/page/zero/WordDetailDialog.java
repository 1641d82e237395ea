/*
 * Shows one WordEntry in a dialog with its Chinese form, pinyin and definition, closed only by the
 * close icon or a system dismiss. The entry is stored at construction and read in onCreate, after
 * the content view's bound fields are available.
 */
package com.gartera.chiease.page.zero;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.course.word.WordEntry;
import com.gartera.chiease.view.BaseDialog;

public class WordDetailDialog extends BaseDialog {

    @BindView(R.id.tv_word)
    private TextView tv_word;
    @BindView(R.id.tv_definition)
    private TextView tv_definition;
    @BindView(R.id.tv_pinyin)
    private TextView tv_pinyin;

    private WordEntry entry;

    public WordDetailDialog(Context context, WordEntry entry) {
        super(context);
        this.entry = entry;
    }

    @OnViewClick({R.id.iv_close})
    private void clickClose() {
        dismiss();
    }

    @Override
    protected int getHorizontalMargin() {
        // Keeps 28 dp of space on each side of the dialog, the same margin the purchase dialog
        // uses.
        return DensityUtil.dpToPx(28);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.dialog_word_detail, viewGroup, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_word.setText(entry.getWordMulti().getZh());
        tv_pinyin.setText(entry.getPinyin());
        tv_definition.setText(entry.getDefinitionMulti().getValue());
        // Lets a long definition scroll inside the TextView when the layout limits the view's
        // height.
        tv_definition.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
