/*
 * Holds the three fields by which TrainDBUtil.readNotify finds stored notifications; a row is
 * marked read only when all three equal the stored values exactly.
 */
package com.zt.base.model;

/**
 * A stored push message: its action url (content), title and summary.
 */
public class NotifyModel {

    /**
     * Compared against the notify table's content column.
     */
    private String content;
    private String title;
    private String summary;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
