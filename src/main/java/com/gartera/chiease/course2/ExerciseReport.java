/*
 * Holds an exercise report's totals (score, coin, content count), its id and creation time, and a
 * ReportItem for each item. ReportItem keeps its type as a string code, which getTimeout resolves
 * through QuestionType and isRecord compares against fixed codes.
 */
package com.gartera.chiease.course2;

import java.io.Serializable;
import java.util.List;

public class ExerciseReport implements Serializable {
    private int score;
    private int coin;
    private int contentNum;
    private String id;
    private List<ReportItem> items;
    private long createTime;

    public int getCoin() {
        return coin;
    }

    public int getContentNum() {
        return contentNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public List<ReportItem> getItems() {
        return items;
    }

    public int getScore() {
        return score;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<ReportItem> items) {
        this.items = items;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public static class ReportItem implements Serializable {
        private String contentId;
        private int score;
        private int idx;
        private int spendTime;
        private String type;

        public String getContentId() {
            return contentId;
        }

        public int getIdx() {
            return idx;
        }

        public int getScore() {
            return score;
        }

        public int getSpendTime() {
            return spendTime;
        }

        /**
         * Looks up the QuestionType for the stored code on every call, without caching it, and
         * returns that type's timeout.
         */
        public int getTimeout() {
            return QuestionType.getByCode(type).getTimeout();
        }

        public String getType() {
            return type;
        }

        public boolean isRecord() {
            // Only the exact codes "2" and "18" count; a null type gives false because equals is
            // called on the literals.
            return "2".equals(this.type) || "18".equals(this.type);
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSpendTime(int spendTime) {
            this.spendTime = spendTime;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
