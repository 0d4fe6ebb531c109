/*
 * Turns layout resource ids and root-view tag strings into view binding objects for the data
 * binding runtime. A layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a small
 * local id from 1 to 29. getDataBinder then switches on that local id, checks that the root view
 * carries the expected tag string, and constructs the matching binding class. getLayoutId goes the
 * other way, from a tag string to a layout id, through InnerLayoutIdLookup. convertBrIdToString
 * resolves binding ids through InnerBrLookup, and collectDependencies hands back two further
 * mappers. All tables are static, filled once when the classes load, and only read afterwards.
 */
package com.cynemex.ai31_version2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hcbai.pptzizhuo.R;
import com.cynemex.ai31_version2.databinding.ActivityAboutMeBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityCreationBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityCreationResultBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityFeedBackBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityFormulaBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityHistoryDetailsBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityHistoryRecordBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityHowToUseBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityLoginBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityMainBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityMineMainBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityPassWordHelpBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityPayBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityPptResultBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityPrivacyBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityRegisterDaohang19BindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityRegisterSmsBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityReportBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityResetPassWordBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivitySettingBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityShareAppBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivitySplLaunchBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityStyleCreateBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityThemeSelectBindingImpl;
import com.cynemex.ai31_version2.databinding.ActivityWebBindingImpl;
import com.cynemex.ai31_version2.databinding.FragmentCreationMainBindingImpl;
import com.cynemex.ai31_version2.databinding.FragmentHistoryBindingImpl;
import com.cynemex.ai31_version2.databinding.FragmentMainBindingImpl;
import com.cynemex.ai31_version2.databinding.VwActivityVideoPickBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves the 29 layouts listed below; any other layout id yields null from getDataBinder, and any
 * other tag yields 0 from getLayoutId.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not a layout of this mapper" in both getDataBinder methods.
   */
  private static final int LAYOUT_ACTIVITYABOUTME = 1;
  private static final int LAYOUT_ACTIVITYCREATION = 2;
  private static final int LAYOUT_ACTIVITYCREATIONRESULT = 3;
  private static final int LAYOUT_ACTIVITYFEEDBACK = 4;
  private static final int LAYOUT_ACTIVITYFORMULA = 5;
  private static final int LAYOUT_ACTIVITYHISTORYDETAILS = 6;
  private static final int LAYOUT_ACTIVITYHISTORYRECORD = 7;
  private static final int LAYOUT_ACTIVITYHOWTOUSE = 8;
  private static final int LAYOUT_ACTIVITYLOGIN = 9;
  private static final int LAYOUT_ACTIVITYMAIN = 10;
  private static final int LAYOUT_ACTIVITYMINEMAIN = 11;
  private static final int LAYOUT_ACTIVITYPASSWORDHELP = 12;
  private static final int LAYOUT_ACTIVITYPAY = 13;
  private static final int LAYOUT_ACTIVITYPPTRESULT = 14;
  private static final int LAYOUT_ACTIVITYPRIVACY = 15;
  private static final int LAYOUT_ACTIVITYREGISTERDAOHANG19 = 16;
  private static final int LAYOUT_ACTIVITYREGISTERSMS = 17;
  private static final int LAYOUT_ACTIVITYREPORT = 18;
  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 19;
  private static final int LAYOUT_ACTIVITYSETTING = 20;
  private static final int LAYOUT_ACTIVITYSHAREAPP = 21;
  private static final int LAYOUT_ACTIVITYSPLLAUNCH = 22;
  private static final int LAYOUT_ACTIVITYSTYLECREATE = 23;
  private static final int LAYOUT_ACTIVITYTHEMESELECT = 24;
  private static final int LAYOUT_ACTIVITYWEB = 25;
  private static final int LAYOUT_FRAGMENTCREATIONMAIN = 26;
  private static final int LAYOUT_FRAGMENTHISTORY = 27;
  private static final int LAYOUT_FRAGMENTMAIN = 28;
  /**
   * Adding a layout takes four matching edits: a constant here, a put in the static block, a case
   * in getDataBinder, and a tag entry in InnerLayoutIdLookup; a layout missing from the static
   * block is never reached by its case.
   */
  private static final int LAYOUT_VWACTIVITYVIDEOPICK = 29;

  // Maps layout resource ids to the local ids used in getDataBinder
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Each entry keys a layout resource id to its local id, for example R.layout.activity_about_me
    // to 1; the table's initial capacity of 29 equals the number of entries.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_me, LAYOUT_ACTIVITYABOUTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_creation, LAYOUT_ACTIVITYCREATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_creation_result, LAYOUT_ACTIVITYCREATIONRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feed_back, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_formula, LAYOUT_ACTIVITYFORMULA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history_details, LAYOUT_ACTIVITYHISTORYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history_record, LAYOUT_ACTIVITYHISTORYRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_how_to_use, LAYOUT_ACTIVITYHOWTOUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mine_main, LAYOUT_ACTIVITYMINEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pass_word_help, LAYOUT_ACTIVITYPASSWORDHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay, LAYOUT_ACTIVITYPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ppt_result, LAYOUT_ACTIVITYPPTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_privacy, LAYOUT_ACTIVITYPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_daohang19, LAYOUT_ACTIVITYREGISTERDAOHANG19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_sms, LAYOUT_ACTIVITYREGISTERSMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_report, LAYOUT_ACTIVITYREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_pass_word, LAYOUT_ACTIVITYRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_app, LAYOUT_ACTIVITYSHAREAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_spl_launch, LAYOUT_ACTIVITYSPLLAUNCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_style_create, LAYOUT_ACTIVITYSTYLECREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_theme_select, LAYOUT_ACTIVITYTHEMESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_creation_main, LAYOUT_FRAGMENTCREATIONMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_history, LAYOUT_FRAGMENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    // Local ids stay unique and contiguous from 1 to 29, which the switch in getDataBinder relies
    // on so that every value this table can return has a case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vw_activity_video_pick, LAYOUT_VWACTIVITYVIDEOPICK);
  }

  /**
   * Builds a new list with two new mapper instances on every call, one from the data binding base
   * adapters package and one from the com.chad.library package; the capacity of 2 matches the two
   * adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * SparseArray.get returns null for a key it does not hold, and only id 0 is stored, so 0 gives
   * "_all" and every other id gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Resolves a binding in two checks. For example, R.layout.activity_login maps to local id 9, the
   * root view's tag must then equal "layout/activity_login_0", and an ActivityLoginBindingImpl is
   * returned. An unknown layout id returns null without touching the view; a known one with a null
   * tag throws RuntimeException, and one with any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id absent from the table reads back as 0, which the check below treats as "not
    // handled here".
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known, so views of foreign layouts need no tag at
      // all.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch; since the lookup only yields 1 to 29 and each has a case, a
      // positive local id always ends in a return or a throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUTME: {
          // equals is called on the constant string, so a tag that is not a String, or a different
          // string, simply fails the match instead of throwing a ClassCastException.
          if ("layout/activity_about_me_0".equals(tag)) {
            return new ActivityAboutMeBindingImpl(component, view);
          }
          // The message carries the received tag, so a root view inflated from another layout
          // shows which tag it actually had.
          throw new IllegalArgumentException("The tag for activity_about_me is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATION: {
          if ("layout/activity_creation_0".equals(tag)) {
            return new ActivityCreationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_creation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATIONRESULT: {
          if ("layout/activity_creation_result_0".equals(tag)) {
            return new ActivityCreationResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_creation_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feed_back_0".equals(tag)) {
            return new ActivityFeedBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feed_back is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORMULA: {
          if ("layout/activity_formula_0".equals(tag)) {
            return new ActivityFormulaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_formula is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORYDETAILS: {
          if ("layout/activity_history_details_0".equals(tag)) {
            return new ActivityHistoryDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORYRECORD: {
          if ("layout/activity_history_record_0".equals(tag)) {
            return new ActivityHistoryRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOWTOUSE: {
          if ("layout/activity_how_to_use_0".equals(tag)) {
            return new ActivityHowToUseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_how_to_use is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        // activity_main and fragment_main are separate cases with distinct tags; a view tagged
        // "layout/fragment_main_0" passed with R.layout.activity_main fails here with
        // IllegalArgumentException.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINEMAIN: {
          if ("layout/activity_mine_main_0".equals(tag)) {
            return new ActivityMineMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPASSWORDHELP: {
          if ("layout/activity_pass_word_help_0".equals(tag)) {
            return new ActivityPassWordHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pass_word_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAY: {
          if ("layout/activity_pay_0".equals(tag)) {
            return new ActivityPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPPTRESULT: {
          if ("layout/activity_ppt_result_0".equals(tag)) {
            return new ActivityPptResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ppt_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRIVACY: {
          if ("layout/activity_privacy_0".equals(tag)) {
            return new ActivityPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy is invalid. Received: " + tag);
        }
        // Same pattern as the other cases: the layout name, including its trailing digits, is part
        // of both the tag and the error message.
        case  LAYOUT_ACTIVITYREGISTERDAOHANG19: {
          if ("layout/activity_register_daohang19_0".equals(tag)) {
            return new ActivityRegisterDaohang19BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_daohang19 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERSMS: {
          if ("layout/activity_register_sms_0".equals(tag)) {
            return new ActivityRegisterSmsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_sms is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPORT: {
          if ("layout/activity_report_0".equals(tag)) {
            return new ActivityReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          if ("layout/activity_reset_pass_word_0".equals(tag)) {
            return new ActivityResetPassWordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_pass_word is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREAPP: {
          if ("layout/activity_share_app_0".equals(tag)) {
            return new ActivityShareAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLLAUNCH: {
          if ("layout/activity_spl_launch_0".equals(tag)) {
            return new ActivitySplLaunchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_spl_launch is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTYLECREATE: {
          if ("layout/activity_style_create_0".equals(tag)) {
            return new ActivityStyleCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_style_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTHEMESELECT: {
          if ("layout/activity_theme_select_0".equals(tag)) {
            return new ActivityThemeSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_theme_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        // The fragment layouts follow the same tag rule as the activity layouts; only the string
        // and the binding class differ.
        case  LAYOUT_FRAGMENTCREATIONMAIN: {
          if ("layout/fragment_creation_main_0".equals(tag)) {
            return new FragmentCreationMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_creation_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORY: {
          if ("layout/fragment_history_0".equals(tag)) {
            return new FragmentHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        // Last of the 29 cases; its local id 29 is the highest value the lookup table returns.
        case  LAYOUT_VWACTIVITYVIDEOPICK: {
          if ("layout/vw_activity_video_pick_0".equals(tag)) {
            return new VwActivityVideoPickBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vw_activity_video_pick is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table, so null here means the layout belongs
    // to none of the 29 entries.
    return null;
  }

  /**
   * The inverse of the tag check: for example "layout/activity_pay_0" returns
   * R.layout.activity_pay. A null tag, or a tag not in the map, returns 0, and the null check
   * before unboxing keeps an unknown tag from throwing NullPointerException.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Never constructs a binding. A null or empty array returns null at once; for a known layout it
   * only requires views[0] to carry a tag, throwing RuntimeException if it is null, and then
   * returns null whatever the tag is.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view of the array is inspected; the tags of the remaining views are not
      // read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps each tag string to its layout resource id for getLayoutId; the keys must match, character
   * for character, the strings tested in getDataBinder, or a view that binds correctly would still
   * report layout 0.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Initial capacity 29, equal to the number of entries put below.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<>(29);

    static {
      // The R class here is the same com.hcbai.pptzizhuo.R imported at the top, written out in
      // full.
      sKeys.put("layout/activity_about_me_0", com.hcbai.pptzizhuo.R.layout.activity_about_me);
      sKeys.put("layout/activity_creation_0", com.hcbai.pptzizhuo.R.layout.activity_creation);
      sKeys.put("layout/activity_creation_result_0", com.hcbai.pptzizhuo.R.layout.activity_creation_result);
      sKeys.put("layout/activity_feed_back_0", com.hcbai.pptzizhuo.R.layout.activity_feed_back);
      sKeys.put("layout/activity_formula_0", com.hcbai.pptzizhuo.R.layout.activity_formula);
      sKeys.put("layout/activity_history_details_0", com.hcbai.pptzizhuo.R.layout.activity_history_details);
      sKeys.put("layout/activity_history_record_0", com.hcbai.pptzizhuo.R.layout.activity_history_record);
      sKeys.put("layout/activity_how_to_use_0", com.hcbai.pptzizhuo.R.layout.activity_how_to_use);
      sKeys.put("layout/activity_login_0", com.hcbai.pptzizhuo.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.hcbai.pptzizhuo.R.layout.activity_main);
      sKeys.put("layout/activity_mine_main_0", com.hcbai.pptzizhuo.R.layout.activity_mine_main);
      sKeys.put("layout/activity_pass_word_help_0", com.hcbai.pptzizhuo.R.layout.activity_pass_word_help);
      sKeys.put("layout/activity_pay_0", com.hcbai.pptzizhuo.R.layout.activity_pay);
      sKeys.put("layout/activity_ppt_result_0", com.hcbai.pptzizhuo.R.layout.activity_ppt_result);
      sKeys.put("layout/activity_privacy_0", com.hcbai.pptzizhuo.R.layout.activity_privacy);
      sKeys.put("layout/activity_register_daohang19_0", com.hcbai.pptzizhuo.R.layout.activity_register_daohang19);
      sKeys.put("layout/activity_register_sms_0", com.hcbai.pptzizhuo.R.layout.activity_register_sms);
      sKeys.put("layout/activity_report_0", com.hcbai.pptzizhuo.R.layout.activity_report);
      sKeys.put("layout/activity_reset_pass_word_0", com.hcbai.pptzizhuo.R.layout.activity_reset_pass_word);
      sKeys.put("layout/activity_setting_0", com.hcbai.pptzizhuo.R.layout.activity_setting);
      sKeys.put("layout/activity_share_app_0", com.hcbai.pptzizhuo.R.layout.activity_share_app);
      sKeys.put("layout/activity_spl_launch_0", com.hcbai.pptzizhuo.R.layout.activity_spl_launch);
      sKeys.put("layout/activity_style_create_0", com.hcbai.pptzizhuo.R.layout.activity_style_create);
      sKeys.put("layout/activity_theme_select_0", com.hcbai.pptzizhuo.R.layout.activity_theme_select);
      sKeys.put("layout/activity_web_0", com.hcbai.pptzizhuo.R.layout.activity_web);
      sKeys.put("layout/fragment_creation_main_0", com.hcbai.pptzizhuo.R.layout.fragment_creation_main);
      sKeys.put("layout/fragment_history_0", com.hcbai.pptzizhuo.R.layout.fragment_history);
      sKeys.put("layout/fragment_main_0", com.hcbai.pptzizhuo.R.layout.fragment_main);
      // Each layout has exactly one tag, ending in _0, so the map holds 29 keys and 29 distinct
      // values.
      sKeys.put("layout/vw_activity_video_pick_0", com.hcbai.pptzizhuo.R.layout.vw_activity_video_pick);
    }
  }

  /**
   * Holds the binding id names used by convertBrIdToString; with capacity 1 and a single put, it
   * knows only one id.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<>(1);

    static {
      // Id 0 is the only name known here, so convertBrIdToString returns null for any id other
      // than 0.
      sKeys.put(0, "_all");
    }
  }
}
