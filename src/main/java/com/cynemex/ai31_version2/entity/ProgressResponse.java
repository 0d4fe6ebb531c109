/*
 * Holds a service progress answer: code, desc and a Data block with process and pptUrl. Values are
 * kept only through plain getters and setters. data stays null and code stays 0 until set.
 */
package com.cynemex.ai31_version2.entity;

/** Answer of the PPT service's progress call: process 0..100, then pptUrl. */
public class ProgressResponse {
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
     * process defaults to 0 and pptUrl to null until a value is set.
     */
    public static class Data {
        private int process;
        private String pptUrl;

        public int getProcess() {
            return process;
        }

        public void setProcess(int process) {
            this.process = process;
        }

        public String getPptUrl() {
            return pptUrl;
        }

        public void setPptUrl(String pptUrl) {
            this.pptUrl = pptUrl;
        }
    }
}
