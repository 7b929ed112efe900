/*
 * A LitePal record for one idea, holding an integer id, a publish timestamp and the text content.
 */
package com.mt.copyidea.db;

import org.litepal.crud.LitePalSupport;

public class IdeaData extends LitePalSupport {
    private  int id;
    /**
     * A boxed Long, so it can be null; IdeaAdapter passes it to TimeStampUtil.format(long), where
     * a null value throws NullPointerException on unboxing.
     */
    private  Long ideaDate;//发布时间
    private  String ideaContent;//内容

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Long getIdeaDate() {
        return ideaDate;
    }

    public void setIdeaDate(Long ideaDate) {
        this.ideaDate = ideaDate;
    }

    public String getIdeaContent() {
        return ideaContent;
    }

    public void setIdeaContent(String ideaContent) {
        this.ideaContent = ideaContent;
    }

    @Override
    public String toString() {
        return "IdeaData{" +
                "id=" + id +
                ", ideaDate=" + ideaDate +
                ", ideaContent='" + ideaContent + '\'' +
                '}';
    }
}
