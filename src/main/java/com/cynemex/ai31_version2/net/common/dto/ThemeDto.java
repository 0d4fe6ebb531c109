package com.cynemex.ai31_version2.net.common.dto;

import com.google.gson.Gson;

/** One template of the PPT service. detailImage is a JSON string holding the cover image. */
public class ThemeDto {
    public String key;
    public String style;
    public String color;
    public String industry;
    public String detailImage;

    public ThemeDtoInner getThemeDtoInner() {
        if (detailImage == null || detailImage.isEmpty()) return null;
        return new Gson().fromJson(detailImage, ThemeDtoInner.class);
    }

    public static class ThemeDtoInner {
        public String titleCoverImage;
    }
}
