/*
 * Holds a service answer: a numeric code, a description and an optional Data block. Data carries
 * the outline as an OutlineVo plus a title, subtitle, sid and cover image source. Each field is
 * reached only through its plain getter and setter, and nothing is validated. Fields that were
 * never set stay null, and code stays 0.
 */
package com.cynemex.ai31_version2.entity;

/** Answer of the PPT service's outline and create calls. */
public class CreateResponse {
    private int code;
    private String desc;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Payload of the answer; getData returns null when it was never set, so callers must check it
     * before reading these fields.
     */
    public static class Data {
        private OutlineVo outlineFormat;
        private String title;
        private String subTitle;
        private String sid;
        private String coverImgSrc;

        public OutlineVo getOutlineFormat() {
            return outlineFormat;
        }

        public void setOutlineFormat(OutlineVo outlineFormat) {
            this.outlineFormat = outlineFormat;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getCoverImgSrc() {
            return coverImgSrc;
        }

        public void setCoverImgSrc(String coverImgSrc) {
            this.coverImgSrc = coverImgSrc;
        }
    }
}
