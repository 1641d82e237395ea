/*
 * Plain holder for an article id and three localized texts: content, title and a trimmed content
 * variant. Unlike the other models here, its LocalizedText fields have no initialiser and start
 * null, so readers must check for null. It is not Serializable.
 */
package com.gartera.chiease.model;

import com.gartera.chiease.localized.LocalizedText;

public class Article {
    private String articleId;
    private LocalizedText contentMulti;
    private LocalizedText titleMulti;
    private LocalizedText trimContentMulti;

    public String getArticleId() {
        return articleId;
    }

    public LocalizedText getContentMulti() {
        return contentMulti;
    }

    public LocalizedText getTitleMulti() {
        return titleMulti;
    }

    public LocalizedText getTrimContentMulti() {
        return trimContentMulti;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setContentMulti(LocalizedText contentMulti) {
        this.contentMulti = contentMulti;
    }

    public void setTitleMulti(LocalizedText titleMulti) {
        this.titleMulti = titleMulti;
    }

    public void setTrimContentMulti(LocalizedText trimContentMulti) {
        this.trimContentMulti = trimContentMulti;
    }
}
