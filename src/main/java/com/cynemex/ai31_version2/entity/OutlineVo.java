/*
 * Holds a title, a subtitle and a list of Chapter objects. Each Chapter nests a list of further
 * Chapter objects as its sub-headings, so one type serves both levels. Fields are public and start
 * null when the no-argument constructor is used.
 */
package com.cynemex.ai31_version2.entity;

import java.util.List;

/** PPT outline: title, subtitle and chapters, each chapter with its sub-headings. */
public class OutlineVo {
    public String title;
    public String subTitle;
    public List<Chapter> chapters;

    public OutlineVo() {
    }

    public OutlineVo(String title, String subTitle, List<Chapter> chapters) {
        this.title = title;
        this.subTitle = subTitle;
        this.chapters = chapters;
    }

    public static class Chapter {
        public String chapterTitle;
        public List<Chapter> chapterContents;

        public Chapter() {
        }
    }
}
