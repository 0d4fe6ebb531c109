package com.cynemex.ai31_version2;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.Utils;
import com.hcbai.pptzizhuo.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.cynemex.ai31_version2.entity.CreateResponse;
import com.cynemex.ai31_version2.entity.OutlineVo;
import com.cynemex.ai31_version2.net.CacheUtils;
import com.cynemex.ai31_version2.net.NetApplication;
import com.cynemex.ai31_version2.net.common.dto.ThemeDto;
import com.cynemex.ai31_version2.util.AppConfigurator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ads.AdConfig;

import metadata.MetaDataUtils;

/**
 * Application subclass that also works as a process-wide holder for the current creation flow:
 * title, input text, language, page count, outline, theme and Create-tab selections. Screens
 * read and write these fields through getInstance().
 */
public class MyApplication extends NetApplication {
    /**
     * Null until onCreate assigns it. Static helpers such as getCurrentLanguageName throw
     * NullPointerException if called before that.
     */
    public static MyApplication instance;
    public String currentTitle;
    /** 1 while DialogEditTitle adds a new row (its header reads 新增), 0 while it edits one. */
    public int editTitleMode;
    /** The Create tab's topic, text or text to translate: the query of the outline. */
    public String inputText;
    /** The outline language code (cn, en, ja, ...). */
    public String languageCode;
    public int pageCount;
    public String allStyleLabel = "全部风格";
    public String allColorLabel = "全部颜色";
    public String allIndustryLabel = "全部行业";
    public List<String> languageNames;
    public int textLanguageIndex = 0;
    /** Set once the outline has been edited on EditOutlineActivity. */
    public boolean isOutlineEdited;
    public OutlineVo outline;
    public CreateResponse createResponse;
    /** The created PPT (sid, cover) that PPTResultActivity polls; set by ThemeSelectActivity.next(). */
    public CreateResponse pptCreateResult;
    /** Read by PPTResultActivity for the history entry; nothing assigns it. */
    public CreateResponse pptInfoResult;
    public String pptTitle;
    public ThemeDto selectedTheme;
    public List<ThemeDto> themeList;
    /** The file tab (2) is the one shown on the Create tab. */
    public boolean isFileTab;
    /** The tab shown on the Create tab: 0 topic, 1 text, 2 file, 3 translate. */
    public int tabIndex;
    /** Each Create tab keeps its own language index (see getLanguageNames). */
    public int topicLanguageIndex = 0;
    public int fileLanguageIndex = 0;
    public int translateLanguageIndex = 0;

    /** The document picked on the file tab. */
    public File pickedFile;

    /** The translate tab (3) is the one shown on the Create tab. */
    public boolean isTranslateTab;

    /**
     * Any exception from building or applying the VM policy is printed and swallowed, so a failure
     * here never stops application start-up.
     */
    public static void enableStrictMode() {
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // detectFileUriExposure only exists from API 18, hence the version check.
            if (Build.VERSION.SDK_INT >= 18) {
                builder.detectFileUriExposure();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * tabIndex picks which language index is used: 0 for the topic tab, 1 for text, 2 for file, 3
     * for translate. Any other tab returns "". All four index into the same getLanguageNames list,
     * so an index of 9 or more throws IndexOutOfBoundsException.
     */
    public static String getCurrentLanguageName() {
        switch (getInstance().tabIndex) {
            case 0:
                return getInstance().getLanguageNames().get(getInstance().topicLanguageIndex);
            case 1:
                return getInstance().getLanguageNames().get(getInstance().textLanguageIndex);
            case 2:
                return getInstance().getLanguageNames().get(getInstance().fileLanguageIndex);
            case 3:
                return getInstance().getLanguageNames().get(getInstance().translateLanguageIndex);
            default:
                return "";
        }
    }

    /**
     * MultiDex.install has to run right after super.attachBaseContext. That way classes in
     * secondary dex files can be loaded before onCreate and any other start-up code touches them.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * languageNames is shared with getLanguageNames. Whichever of the two runs first fills it, with
     * nine entries, and later calls reuse that list as it is. index must be 0 to 8.
     */
    public String getLanguageName(int index) {
        if (languageNames == null) {
            languageNames = new ArrayList<>();
            languageNames.add("中文(简体)");
            languageNames.add("英语");
            languageNames.add("日语");
            languageNames.add("俄语");
            languageNames.add("韩语");
            languageNames.add("德语");
            languageNames.add("法语");
            languageNames.add("葡萄牙语");
            languageNames.add("西班牙语");
        }
        return languageNames.get(index);
    }

    /**
     * Built lazily from string resources, so it needs a usable Context and cannot run before the
     * application is attached. Nine entries, indices 0 to 8.
     */
    public List<String> getLanguageNames() {
        if (languageNames == null) {
            languageNames = new ArrayList<>();
            languageNames.add(getString(R.string.zwjt));
            languageNames.add(getString(R.string.yy));
            languageNames.add(getString(R.string.ry));
            languageNames.add(getString(R.string.ey));
            languageNames.add(getString(R.string.hy));
            languageNames.add(getString(R.string.dy));
            languageNames.add(getString(R.string.fy));
            languageNames.add(getString(R.string.ptyy));
            languageNames.add(getString(R.string.xbyy));
        }
        return languageNames;
    }

    /**
     * instance is assigned right after super.onCreate, so the init calls below and anything they
     * start can already reach getInstance().
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.instance = this;
        int copywidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        Utils.init(this);
        CacheUtils.init(this);
        AdConfig.init(MyApplication.this);
        enableStrictMode();
        AppConfigurator.configure(this);
    }

    /**
     * The channel and app key come from manifest meta-data. The channel value "360" is sent as
     * "c360", and every other value is passed through unchanged.
     */
    public void initUmeng() {
        String umengChannel = MetaDataUtils.getMetaData(this, "UMENG_CHANNEL");
        if ("360".equals(umengChannel)) {
            umengChannel = "c360";
        }
        // The three collection switches are set before UMConfigure.init so that they are already
        // in effect when the SDK initialises.
        UMConfigure.enableIccidCollection(false);
        UMConfigure.enableImeiCollection(false);
        UMConfigure.enableImsiCollection(false);
        String umengAppkey = MetaDataUtils.getMetaData(this, "UMENG_APPKEY");
        UMConfigure.init(this.getApplicationContext(), umengAppkey, umengChannel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);

    }
}
