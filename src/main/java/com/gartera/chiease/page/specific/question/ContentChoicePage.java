/*
 * Shows a text-choice question with an extra content line above it. It reuses the parent's option
 * rows and image group, and makes the correct answer's fly-copy animation stop just below the
 * content text.
 */
package com.gartera.chiease.page.specific.question;

import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;

public class ContentChoicePage extends TextChoicePage {

    @BindView(R.id.course2_content_choice_content)
    private TextView contentView;

    @Override
    protected void createContentView() {
        rootView = inflater.inflate(R.layout.course2_page_content_choice,parent,false);
        ViewBinder.bindView(this,rootView);
        int count = addOptionViews();

        float imageSize = 16;
        // Two or fewer options leave room for larger image spacing (60). Three or more get 16.
        if(count > 2){
            imageSize = 16;
        }else{
            imageSize = 60;
        }
        imageGroup.setSpacing(16,imageSize);
        imageGroup.setDisplayMode(1);
        imageGroup.setImages(question.getImages());

        contentView.setText(question.getContent());
    }

    @Override
    protected int getOptionsBottom(){
        // The inherited fly-copy animation slides the chosen option down to this y, 24dp under the
        // content text rather than under the images.
        return contentView.getBottom() + DensityUtil.dpToPx(24);
    }
}
