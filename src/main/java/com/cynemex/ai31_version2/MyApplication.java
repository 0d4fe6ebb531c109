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
 * title, style, page count, outline, theme and filter selections. Screens read and write these
 * fields through getInstance().
 */
public class MyApplication extends NetApplication {
    /**
     * Null until onCreate assigns it. Static helpers such as getCurrentFilterValue throw
     * NullPointerException if called before that.
     */
    public static MyApplication instance;
    public String currentTitle;
    public int styleIndex;
    public String selectedStyle;
    public String selectedColor;
    public int pageCount;
    public String allStyleLabel = "全部风格";
    public String allColorLabel = "全部颜色";
    public String allIndustryLabel = "全部行业";
    public List<String> filterNames;
    public int colorSelection = 0;
    public boolean isGenerating;
    public OutlineVo outline;
    public CreateResponse createResponse;
    /** The created PPT (sid, cover) that PPTResultActivity polls; set by ThemeSelectActivity.next(). */
    public CreateResponse pptCreateResult;
    /** Read by PPTResultActivity for the history entry; nothing assigns it. */
    public CreateResponse pptInfoResult;
    public String pptTitle;
    public ThemeDto selectedTheme;
    public List<ThemeDto> themeList;
    public boolean isLoggedIn;
    public int filterType;
    public int styleSelection = 0;
    public int industrySelection = 0;
    public int languageSelection = 0;

    public File cacheDir;

    public boolean isDebugMode;

    // Kotlin reads these two flags as `debugMode` and `loggedIn`.
    public boolean getDebugMode() { return isDebugMode; }
    public void setDebugMode(boolean debugMode) { isDebugMode = debugMode; }
    public boolean getLoggedIn() { return isLoggedIn; }
    public void setLoggedIn(boolean loggedIn) { isLoggedIn = loggedIn; }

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
     * filterType picks which selection index is used: 0 for style, 1 for colour, 2 for industry, 3
     * for language. Any other type returns "". All four index into the same getFilterNames list,
     * so an index of 9 or more throws IndexOutOfBoundsException.
     */
    public static String getCurrentFilterValue() {
        switch (getInstance().filterType) {
            case 0:
                return getInstance().getFilterNames().get(getInstance().styleSelection);
            case 1:
                return getInstance().getFilterNames().get(getInstance().colorSelection);
            case 2:
                return getInstance().getFilterNames().get(getInstance().industrySelection);
            case 3:
                return getInstance().getFilterNames().get(getInstance().languageSelection);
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
     * filterNames is shared with getFilterNames. Whichever of the two runs first fills it, with
     * nine entries, and later calls reuse that list as it is. languageSelection must be 0 to 8.
     */
    public String getLanguageName(int languageSelection) {
        if (filterNames == null) {
            filterNames = new ArrayList<>();
            filterNames.add("中文(简体)");
            filterNames.add("英语");
            filterNames.add("日语");
            filterNames.add("俄语");
            filterNames.add("韩语");
            filterNames.add("德语");
            filterNames.add("法语");
            filterNames.add("葡萄牙语");
            filterNames.add("西班牙语");
        }
        return filterNames.get(languageSelection);
    }

    /**
     * Built lazily from string resources, so it needs a usable Context and cannot run before the
     * application is attached. Nine entries, indices 0 to 8.
     */
    public List<String> getFilterNames() {
        if (filterNames == null) {
            filterNames = new ArrayList<>();
            filterNames.add(getString(R.string.zwjt));
            filterNames.add(getString(R.string.yy));
            filterNames.add(getString(R.string.ry));
            filterNames.add(getString(R.string.ey));
            filterNames.add(getString(R.string.hy));
            filterNames.add(getString(R.string.dy));
            filterNames.add(getString(R.string.fy));
            filterNames.add(getString(R.string.ptyy));
            filterNames.add(getString(R.string.xbyy));
        }
        return filterNames;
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
