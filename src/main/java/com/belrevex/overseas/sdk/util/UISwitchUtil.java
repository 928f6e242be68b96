/*
 * Chooses the drawable ids, company name, link targets, button colours and label text that the
 * SDK's screens show, based on one static UI type string. setUiType stores that string and, only
 * for "customize", reads the host app's own drawables and strings by resource name into static
 * fields. The other methods compare the stored type and either apply the chosen resource to a
 * passed view or return it. For "customize" they first read these caches and fill them lazily when
 * still empty. Calling setUiType before the others matters: until then the type is null, every
 * check fails and each method falls back to its default.
 */
package com.belrevex.overseas.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrevex.overseas.sdk.HLSdk;
import com.belrevex.overseas.sdk.R;
import com.belrevex.overseas.sdk.activity.WebViewActivity;

public class UISwitchUtil {
    /**
     * Matched case-insensitively by the is* helpers; it stays null until setUiType runs, and a
     * null value makes every helper return false.
     */
    private static String uiType;
    /**
     * Link targets for the "customize" type, read from the host's string resources; while null or
     * empty, the click handlers keep their default links.
     */
    private static String agreement;
    private static String privacy;
    /**
     * Shown by getCompanyName for "customize"; an empty or missing value makes it return an empty
     * string.
     */
    private static String companyName;

    /**
     * Cached drawable ids for "customize", where 0 means not found or not looked up yet; a
     * non-zero id is kept and never looked up again.
     */
    private static int gameLogo;
    private static int gameHeader;
    private static int gameLogoSmall;
    /**
     * Three drawable ids in the order default floating icon, left half icon, right half icon,
     * matching the layout that getFloatWindowDefLeftRight returns.
     */
    private static int[] floatView;

    /**
     * The type is always stored, but resources are read only when an activity is given and the
     * type is "customize". A null activity changes the type and leaves every cache as it was.
     */
    public static void setUiType(String type, Activity activity) {
        uiType = type;
        if(null != activity) {
            if(isCustomize()) {
                gameLogo = Util.getResID(activity,"show_customize_game_logo","drawable");
                gameHeader = Util.getResID(activity,"show_customize_game_header","drawable");
                gameLogoSmall = Util.getResID(activity,"show_customize_game_logo_small","drawable");
                // A fresh array replaces any cached one on each call, so slots whose resource is
                // missing become 0 again.
                floatView = new int[] {Util.getResID(activity,"show_customize_game_float_icon","drawable"),
                        Util.getResID(activity,"show_customize_game_left_icon","drawable"),Util.getResID(activity,"show_customize_game_right_icon","drawable")};
                int cid = Util.getResID(activity,"show_customize_game_companyName","string");
                // getResID yields 0 here when the host has no such string; the field then keeps
                // any value from an earlier call instead of being cleared.
                if(cid != 0) {
                    companyName = activity.getString(cid);
                }
                int aid = Util.getResID(activity,"show_customize_game_agreement","string");
                if(aid != 0) {
                    agreement = activity.getString(aid);
                }
                int pid = Util.getResID(activity,"show_customize_game_privacy","string");
                if(pid != 0) {
                    privacy = activity.getString(pid);
                }
            }
        }
    }

    /**
     * equalsIgnoreCase makes "WANDA" and "wanda" both match, and it returns false for a null
     * uiType.
     */
    private static boolean isWanda() {
        return "wanda".equalsIgnoreCase(uiType);
    }

    private static boolean isJdy() {
        return "yzjdy".equalsIgnoreCase(uiType);
    }

    private static boolean isElink() {
        return "elink".equalsIgnoreCase(uiType);
    }

    private static boolean isSang2() {
        return "sang2".equalsIgnoreCase(uiType);
    }

    private static boolean isXuankongcheng() {
        return "xkc".equalsIgnoreCase(uiType);
    }

    private static boolean isHaTank() {
        return "hatank".equalsIgnoreCase(uiType);
    }

    private static boolean isTaiWan() {
        return "taiwan".equalsIgnoreCase(uiType);
    }

    private static boolean isSheDiao() {
        return "shediao".equalsIgnoreCase(uiType);
    }

    private static boolean isCustomize() {
        return "customize".equalsIgnoreCase(uiType);
    }

    /**
     * 设置Logo，游戏自定义
     */
    public static void switchLogo(ImageView imageView){
        // Default logo, used for a null type, for "yzjdy" and for any type not listed below.
        int resId = R.drawable.hl_sdk_screenshot_logo;
        if(isWanda()){
            resId = R.drawable.wd_sdk_screenshot_logo;
        }else if(isElink()) {
            resId = R.drawable.el_sdk_screenshot_logo;
        }else if(isSang2()) {
            resId = R.drawable.sg2_sdk_screenshot_logo;
        }else if(isXuankongcheng()) {
            resId = R.drawable.xkc_sdk_screenshot_logo;
        }else if(isHaTank()){
            resId = R.drawable.hatank_sdk_screenshot_logo;
        }else if(isTaiWan()) {
            resId = R.drawable.taiwan_sdk_screenshot_logo;
        }else if(isSheDiao()) {
            resId = R.drawable.sd_sdk_screenshot_logo;
        }else if(isCustomize()) {
            // When setUiType ran without an activity, the id is looked up here by name in the
            // view's own package and cached for later calls.
            if(0 == gameLogo) {
                Resources resources = imageView.getResources();
                Context context = imageView.getContext();
                if(null != resources && null != context) {
                    gameLogo = resources.getIdentifier("show_customize_game_logo","drawable",
                            context.getPackageName());
                }
            }
            // If the host has no such drawable the lookup returns 0, and the default logo set
            // above stays.
            if(gameLogo != 0) {
                resId = gameLogo;
            }
        }
        // The logo goes in as the image content, while switchHeader and switchFloatWindow set the
        // view's background instead.
        imageView.setImageResource(resId);
    }

    /**
     * 设置Header，游戏自定义
     */
    public static void switchHeader(ImageView imageView){
        // The "elink" branch picks the same drawable as this default, so it differs from an
        // unknown type only in being matched explicitly.
        int resId = R.drawable.hl_selector_button_color_hl;
        if(isWanda()){
            resId = R.drawable.wd_fw_icon_default;
        }else if(isElink()) {
            resId = R.drawable.hl_selector_button_color_hl;
        }else if(isSang2()) {
            resId = R.drawable.sg2_fw_icon;
        }else if(isXuankongcheng()) {
            resId = R.drawable.xkc_fw_icon;
        }else if(isHaTank()){
            resId = R.drawable.hatank_fw_icon;
        }else if(isTaiWan()) {
            resId = R.drawable.hatank_fw_icon_default;
        }else if(isSheDiao()) {
            resId = R.drawable.sd_fw_icon_default;
        }else if(isCustomize()) {
            if(0 == gameHeader) {
                Resources resources = imageView.getResources();
                Context context = imageView.getContext();
                if(null != resources && null != context) {
                    gameHeader = resources.getIdentifier("show_customize_game_header","drawable",
                            context.getPackageName());
                }
            }
            if(gameHeader != 0) {
                resId = gameHeader;
            }
        }
        // Applied as the background, so the view's own image, if any, is drawn over it.
        imageView.setBackgroundResource(resId);
    }

    /**
     * 设置登录界面默认头像，游戏自定义
     */
    public static int switchLoginTypeIcon(Context context){
        // Returns the id instead of applying it; the context is used only for the "customize"
        // lookup.
        int resId = R.drawable.alias_logo_head;
        if(isWanda()) {
            resId = R.drawable.wd_fw_icon_default;
        }else if(isSang2()) {
            resId = R.drawable.sg2_fw_icon;
        }else if(isXuankongcheng()) {
            resId = R.drawable.xkc_fw_icon;
        }else if(isHaTank()) {
            resId = R.drawable.hatank_fw_icon;
        }else if(isElink()) {
            resId = R.drawable.alias_logo_head;
        }else if(isTaiWan()) {
            resId = R.drawable.hatank_fw_icon_default;
        }else if(isSheDiao()) {
            resId = R.drawable.sd_fw_icon_default;
        }else if(isCustomize()) {
            if(0 == gameLogoSmall) {
                // getResID is given the context passed in, and a 0 result is not cached, so a
                // missing drawable is searched for again on each call.
                gameLogoSmall = Util.getResID(context, "show_customize_game_logo_small", "drawable");
            }
            if(gameLogoSmall != 0) {
                resId=gameLogoSmall;
            }
        }
        return resId;
    }

    /**
     * 设置浮窗浮标和边缘一半的背景，游戏自定义
     */
    public static int[] getFloatWindowDefLeftRight(Activity activity){
        // A new array is made for each call. Every branch but "customize" fills all three slots
        // with the SDK's own drawables.
        int[] resId = new int[3];
        if(isWanda()) {
            resId[0] = R.drawable.wd_fw_icon_default;
            resId[1] = R.drawable.wd_fw_icon_left;
            resId[2] = R.drawable.wd_fw_icon_right;
        }else if(isElink()) {
            resId[0] = R.drawable.hl_fw_icon_default;
            resId[1] = R.drawable.hl_fw_icon_left;
            resId[2] = R.drawable.hl_fw_icon_right;
        }else if(isSang2()) {
            resId[0] = R.drawable.sg2_fw_icon_default;
            resId[1] = R.drawable.sg2_fw_icon_left;
            resId[2] = R.drawable.sg2_fw_icon_right;
        }else if(isXuankongcheng()) {
            resId[0] = R.drawable.xkc_fw_icon_default;
            resId[1] = R.drawable.xkc_fw_icon_left;
            resId[2] = R.drawable.xkc_fw_icon_right;
        }else if(isHaTank()) {
            resId[0] = R.drawable.hatank_fw_icon_default;
            resId[1] = R.drawable.hatank_fw_icon_left;
            resId[2] = R.drawable.hatanke_fw_icon_right;
        }else if(isTaiWan()) {
            resId[0] = R.drawable.hatank_fw_icon_default;
            resId[1] = R.drawable.hatank_fw_icon_left;
            resId[2] = R.drawable.hatanke_fw_icon_right;
        }else if(isSheDiao()) {
            resId[0] = R.drawable.sg2_fw_icon_default;
            resId[1] = R.drawable.sg2_fw_icon_left;
            resId[2] = R.drawable.sg2_fw_icon_right;
        }else {
            resId[0] = R.drawable.hl_fw_icon_default; //悬浮窗默认
            resId[1] = R.drawable.hl_fw_icon_left; //悬浮窗靠左小半个图标
            resId[2] = R.drawable.hl_fw_icon_right;//悬浮窗靠右小半个图标
            if(isCustomize()) {
                // The cached array itself is returned, not a copy, so a caller writing into the
                // result changes what later calls get.
                if(null != floatView && floatView.length >= 1 && floatView[0] != 0) {
                    resId = floatView;
                } else {
                    // When nothing is cached yet, the ids are looked up and stored here; the game's
                    // icons are returned if its default icon is found, else the default hl icons.
                    floatView = new int[] {Util.getResID(activity,"show_customize_game_float_icon","drawable"),
                            Util.getResID(activity,"show_customize_game_left_icon","drawable"),Util.getResID(activity,"show_customize_game_right_icon","drawable")};
                    // Only the first slot decides; for example, with the float and right icons
                    // found but the left one missing, the result is {floatId, 0, rightId}.
                    if(floatView[0] != 0) {
                        resId = floatView;
                    }
                }
            }
        }
        return resId;
    }

    public static void switchFloatWindow(ImageView imageView){
        int resId = R.drawable.hl_fw_icon_default;
        if(isWanda()) {
            resId = R.drawable.wd_fw_icon_default;
        }else if(isElink()) {
            resId = R.drawable.hl_fw_icon_default;
        }else if(isSang2()) {
            resId = R.drawable.sg2_fw_icon_default;
        }else if(isXuankongcheng()) {
            resId = R.drawable.xkc_fw_icon_default;
        }else if(isHaTank()) {
            resId = R.drawable.hatank_fw_icon_default;
        }else if(isTaiWan()) {
            resId = R.drawable.hatank_fw_icon_default;
        }else if(isSheDiao()) {
            resId = R.drawable.sg2_fw_icon_default;
        }else if(isCustomize()) {
            // result starts at 0 and only a non-zero lookup replaces the default chosen above.
            int result = 0;
            // The lookup runs when floatView is null, empty or holds a non-zero first id. When a
            // cached array has 0 first, result stays 0 and the default icon is shown.
            if(null == floatView || floatView.length < 1 || floatView[0] != 0){
                Resources resources = imageView.getResources();
                Context context = imageView.getContext();
                if(null != resources && null != context) {
                    result = resources.getIdentifier("show_customize_game_float_icon","drawable",
                            context.getPackageName());
                }
            }
            if(result != 0) {
                resId = result;
            }
        }
        // Set as the background of the view, like switchHeader.
        imageView.setBackgroundResource(resId);
    }



    public static String getCompanyName(Activity activity) {
        // Read before any branch, so activity must be non-null even for types that replace the
        // value.
        String company = activity.getString(R.string.hl_company_name);
        if(isWanda()){
            company = "Northwind";
        }else if(isElink()) {
            company = "Bluepeak";
        }else if(isSang2()) {
            company = "Redfield";
        }else if(isXuankongcheng()) {
            company = "Skyhold";
        }else if(isHaTank()) {
            company = "Ironridge";
        }else if(isTaiWan()) {
            // "taiwan" shows no company name at all.
            company = "";
        }else if(isSheDiao()) {
            company = "Stonebridge";
        }else if(isCustomize()) {
            // An empty name triggers a full reload through setUiType, which also re-reads the
            // cached ids and link strings; if the host has no such string it stays empty and "" is
            // returned.
            if(TextUtils.isEmpty(companyName)) {
                setUiType(uiType,activity);
            }
            if(!TextUtils.isEmpty(companyName)) {
                company = companyName;
            }else {
                company = "";
            }
        }
        return company;
    }

    /**
     * Marks only the two link phrases as clickable, not the whole view.
     */
    public static void privacyAgreement(final Activity activity,TextView textView) {
        textView.setText(getClickableSpan(activity));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // This comes after setMovementMethod, which can turn clickability on; clicks on the spans
        // are still delivered through LinkMovementMethod.
        textView.setClickable(false);
    }

    private static SpannableString getClickableSpan(final Activity activity) {
        // "yzjdy" changes only the two link labels here; its link targets are chosen in the click
        // handlers.
        String agreementText = activity.getString(R.string.hl_other_text_terms_of_service);
        String privacyText = activity.getString(R.string.hl_other_text_terms_of_privacy);
        if(isJdy()) {
            agreementText = activity.getString(R.string.hl_other_text_terms_of_service_jdy);
            privacyText = activity.getString(R.string.hl_other_text_terms_of_privacy_jdy);
        }
        // The text is the message, a space, the terms label, a space and the privacy label; for
        // example "Read" + " " + "Terms" + " " + "Privacy" gives "Read Terms Privacy".
        SpannableString strAll = new SpannableString(activity.getString(R.string.hl_privacy_agreement_msg)+" "+agreementText+" "+privacyText);
        View.OnClickListener listenerAgre = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is checked at click time, not when the span is built, so a later
                // setUiType call changes where an existing link goes.
                String url = "https://portal-a.example/m/serviceAgreement.html ";
                if(isWanda()){
                    url = "http://portal-b.example/serviceAgreement.html";
                }else if(isElink()) {
                    url = "http://portal-c.example/termsofservice/";
                }else if(isSang2()) {
                    url = "http://portal-d.example/Default/Policy";
                }else if(isXuankongcheng()) {
                    url = "http://portal-d.example/Default/Policy";
                }else if(isJdy()) {
                    url = "http://portal-d.example/Default/Policy";
                }else if(isTaiWan()) {
                    url = "http://portal-e.example/cn/TermsofUse.html";
                }else if(isHaTank()) {
                    url = "https://portal-f.example/privacypolicy/game/service/";
                }else if(isSheDiao()) {
                    // For "shediao" the tap does nothing and no page opens.
                    return;
                }else if(isCustomize()) {//自定义
                    if(TextUtils.isEmpty(agreement)) {
                        // Reloads the customize strings from the activity; if the host still has
                        // none, the default link above is opened.
                        setUiType(uiType,activity);
                    }
                    if(!TextUtils.isEmpty(agreement)) {
                        url = agreement;
                    }
                }
                // WebViewActivity receives the target under the extra key "url", started from the
                // activity captured when the span was built.
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        };
        View.OnClickListener listenerPrivacy = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://portal-a.example/m/privacyPolicy.html";
                if(isWanda()){
                    url = "http://portal-b.example/privacyPolicy.html";
                }else if(isElink()) {
                    url = "http://portal-c.example/privacy/";
                }else if(isSang2()) {
                    url = "http://portal-d.example/Default/Privacy";
                }else if(isXuankongcheng()) {
                    url = "http://portal-d.example/Default/Privacy";
                }else if(isJdy()) {
                    url = "http://portal-d.example/Default/Privacy";
                }else if(isTaiWan()) {
                    url = "http://portal-e.example/cn/PrivatePolicy.html";
                }else if(isHaTank()) {
                    url = "https://portal-f.example/privacypolicy/game/privacy/";
                }else if(isSheDiao()) {
                    // As with the terms link, "shediao" opens no page for privacy.
                    return;
                }else if(isCustomize()) {//自定义
                    if(TextUtils.isEmpty(privacy)) {
                        // Same lazy reload as for the terms link, keyed on the privacy string this
                        // time.
                        setUiType(uiType,activity);
                    }
                    if(!TextUtils.isEmpty(privacy)) {
                        url = privacy;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        };
        // indexOf finds the first occurrence. With "Read Terms Privacy" the terms span runs from 5
        // to 10 and the privacy span from 11 to 18. If a label also appears earlier in the
        // message, the span lands on that earlier copy.
        int start =strAll.toString().indexOf(agreementText);
        int end = start+agreementText.length();
        // INCLUSIVE_EXCLUSIVE means text inserted at the span start joins the span, while text
        // inserted at its end does not.
        strAll.setSpan(new Clickable(listenerAgre,activity), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The privacy label is searched from the beginning of the whole string, so if it also
        // occurs inside the message or the terms label, its span lands on that earlier copy.
        start =strAll.toString().indexOf(privacyText);
        end = start+privacyText.length();
        strAll.setSpan(new Clickable(listenerPrivacy,activity), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return strAll;
    }

    public static void switchHeadBtn(Button... buttons) {
        // Colours are ARGB ints with alpha 0xFF, fully opaque. Only "wanda" gets a different
        // colour. "shediao", "customize" and unknown types keep this default.
        int color = 0xFF4DC4FF;
        if(isWanda()){
            color = 0xFF1BAFFE;
        } else if(isElink()) {
            color = 0xFF4DC4FF;
        } else if(isSang2()) {
            color = 0xFF4DC4FF;
        } else if(isXuankongcheng()) {
            color = 0xFF4DC4FF;
        } else if(isHaTank()) {
            color = 0xFF4DC4FF;
        }else if(isTaiWan()) {
            color = 0xFF4DC4FF;
        }

        // Each button gets its own selector from getSelector, so the buttons share no drawable
        // state.
        for(Button button : buttons) {
            // View.setBackground exists from API 16 (Jelly Bean); older devices use the deprecated
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                button.setBackground(getSelector(color, color));
            } else {
                button.setBackgroundDrawable(getSelector(color, color));
            }
        }
    }

    public static void switchHeadBtnText(Context context,Button button) {
        // Passed as the format argument of the label string; every listed type blanks it, while
        // "shediao", "customize" and unknown types keep this default.
        String owner = "Examplesoft";
        if(isWanda()){
            owner = "";
        } else if(isElink()) {
            owner = "";
        } else if(isSang2()) {
            owner = "";
        } else if(isXuankongcheng()) {
            owner = "";
        } else if(isHaTank()) {
            owner = "";
        }else if(isTaiWan()) {
            owner = "";
        }

        // getString with an argument fills owner into the placeholder of hl_btn_text_login_head.
        button.setText(context.getString(R.string.hl_btn_text_login_head,owner));
    }

    public static void switchBtn(Button... buttons) {
        // As in switchHeadBtn, only "wanda" gets a different colour from this default.
        int color = 0xFF0E97DB;
        if(isWanda()){
            color = 0xFF008CD6;
        } else if(isElink()) {
            color = 0xFF0E97DB;
        } else if(isSang2()) {
            color = 0xFF0E97DB;
        } else if(isXuankongcheng()) {
            color = 0xFF0E97DB;
        } else if(isHaTank()) {
            color = 0xFF0E97DB;
        }else if(isTaiWan()) {
            color = 0xFF0E97DB;
        }
        // Same per-button selector as switchHeadBtn, using this method's colour.
        for(Button button : buttons) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                button.setBackground(getSelector(color, color));
            } else {
                button.setBackgroundDrawable(getSelector(color, color));
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static StateListDrawable getSelector(int normalColor,int pressedColor) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = getDrawable(normalColor,dipToPx(5f));
        Drawable pressed = getDrawable(pressedColor,dipToPx(5f));
        bg.addState(new int[] {android.R.attr.state_pressed},pressed);
        bg.addState(new int[] {},normal);
        return bg;
    }

    /**
     * A filled rectangle whose corners are rounded by radius, in pixels.
     */
    private static GradientDrawable getDrawable(int color, int radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(radius);
        return gd;
    }

    /**
     * Converts using the display metrics of HLSdk.instance's game activity, which must be set
     * before any button is styled. For example 5 dp at density 2.0 gives 10 px, and at 1.5 gives
     * 7.5, cast down to 7.
     */
    private static int dipToPx(float dip) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, HLSdk.instance.getGameActivity().getResources().getDisplayMetrics());
    }
}
