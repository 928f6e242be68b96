/*
 * Robolectric tests that set each UI type on UISwitchUtil and check the resources, texts and
 * colors it then picks. choicesPerUiType builds fresh views per row, runs every switch method, and
 * compares the results as one array against the row, so a failure prints the whole row at once.
 * privacyLinksOpenWebView clicks each clickable span in the privacy text and records the URL of
 * any WebViewActivity it starts.
 */
package com.belrevex.overseas.sdk.util;

import static com.belrevex.overseas.sdk.R.drawable.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrevex.overseas.sdk.HLSdk;
import com.belrevex.overseas.sdk.R;
import com.belrevex.overseas.sdk.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UISwitchUtilTest {
    private Activity a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
        // Assigned directly on the static field, so every test starts with an HLSdk bound to a
        // newly built activity.
        HLSdk.instance = new HLSdk(a);
    }

    private static int res(Drawable d) {
        // Robolectric records which resource id a drawable was inflated from, so the tests compare
        // ids rather than images.
        return shadowOf(d).getCreatedFromResId();
    }

    private static int color(Button b) {
        // Reads the color of the drawable for the button background's current state; the cast
        // requires that state drawable to be a GradientDrawable.
        return ((GradientDrawable) b.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void choicesPerUiType() {
        String hl = a.getString(R.string.hl_company_name), ex = "Examplesoft";
        // The head-button and normal-button colors shared by every row except "Wanda".
        int hb = 0xFF4DC4FF, b = 0xFF0E97DB;
        // type, logo, header, login icon, float icon/left/right, company, head button, button, owner
        Object[][] rows = {
            {null, hl_sdk_screenshot_logo, hl_selector_button_color_hl, alias_logo_head, hl_fw_icon_default, hl_fw_icon_left, hl_fw_icon_right, hl, hb, b, ex},
            {"customize", hl_sdk_screenshot_logo, hl_selector_button_color_hl, alias_logo_head, hl_fw_icon_default, hl_fw_icon_left, hl_fw_icon_right, "", hb, b, ex},
            {"Wanda", wd_sdk_screenshot_logo, wd_fw_icon_default, wd_fw_icon_default, wd_fw_icon_default, wd_fw_icon_left, wd_fw_icon_right, "Northwind", 0xFF1BAFFE, 0xFF008CD6, ""},
            {"elink", el_sdk_screenshot_logo, hl_selector_button_color_hl, alias_logo_head, hl_fw_icon_default, hl_fw_icon_left, hl_fw_icon_right, "Bluepeak", hb, b, ""},
            {"sang2", sg2_sdk_screenshot_logo, sg2_fw_icon, sg2_fw_icon, sg2_fw_icon_default, sg2_fw_icon_left, sg2_fw_icon_right, "Redfield", hb, b, ""},
            {"xkc", xkc_sdk_screenshot_logo, xkc_fw_icon, xkc_fw_icon, xkc_fw_icon_default, xkc_fw_icon_left, xkc_fw_icon_right, "Skyhold", hb, b, ""},
            {"hatank", hatank_sdk_screenshot_logo, hatank_fw_icon, hatank_fw_icon, hatank_fw_icon_default, hatank_fw_icon_left, hatanke_fw_icon_right, "Ironridge", hb, b, ""},
            {"taiwan", taiwan_sdk_screenshot_logo, hatank_fw_icon_default, hatank_fw_icon_default, hatank_fw_icon_default, hatank_fw_icon_left, hatanke_fw_icon_right, "", hb, b, ""},
            {"shediao", sd_sdk_screenshot_logo, sd_fw_icon_default, sd_fw_icon_default, sg2_fw_icon_default, sg2_fw_icon_left, sg2_fw_icon_right, "Stonebridge", hb, b, ex},
        };
        // A null type covers the default choice; "customize" matches it except for the empty
        // company name.
        for (Object[] r : rows) {
            UISwitchUtil.setUiType((String) r[0], a);
            // New views for each row, so nothing set for the previous type carries over.
            ImageView logo = new ImageView(a), header = new ImageView(a), fw = new ImageView(a);
            Button head = new Button(a), btn = new Button(a);
            UISwitchUtil.switchLogo(logo);
            UISwitchUtil.switchHeader(header);
            UISwitchUtil.switchFloatWindow(fw);
            UISwitchUtil.switchHeadBtn(head);
            UISwitchUtil.switchBtn(btn);
            UISwitchUtil.switchHeadBtnText(a, head);
            // Positions 0 and 10 of the expected array are copied from the row, so this assertion
            // checks positions 1 to 9; the owner in position 10 is checked through the head button
            // text below.
            assertArrayEquals(String.valueOf(r[0]), r, new Object[] {r[0], res(logo.getDrawable()),
                    res(header.getBackground()), UISwitchUtil.switchLoginTypeIcon(a),
                    UISwitchUtil.getFloatWindowDefLeftRight(a)[0], UISwitchUtil.getFloatWindowDefLeftRight(a)[1],
                    UISwitchUtil.getFloatWindowDefLeftRight(a)[2], UISwitchUtil.getCompanyName(a),
                    color(head), color(btn), r[10]});
            // The float window's default icon is checked twice: once from
            // getFloatWindowDefLeftRight above and here from the background switchFloatWindow set.
            assertEquals(r[4], res(fw.getBackground()));
            // The owner r[10] is formatted into the head button text, so rows with an empty owner
            // expect the template filled with an empty string.
            assertEquals(a.getString(R.string.hl_btn_text_login_head, r[10]), head.getText().toString());
        }
    }

    @Test
    public void privacyLinksOpenWebView() {
        String ag = "https://portal-a.example/m/serviceAgreement.html ", pr = "https://portal-a.example/m/privacyPolicy.html";
        // Each row is a UI type, the expected agreement URL and the expected privacy URL; null
        // means that span starts no WebViewActivity.
        Object[][] rows = {
            {null, ag, pr}, {"customize", ag, pr},
            {"yzjdy", "http://portal-d.example/Default/Policy", "http://portal-d.example/Default/Privacy"},
            {"shediao", null, null},
        };
        for (Object[] r : rows) {
            UISwitchUtil.setUiType((String) r[0], a);
            TextView tv = new TextView(a);
            UISwitchUtil.privacyAgreement(a, tv);
            Spanned s = (Spanned) tv.getText();
            // Slots start null, so a span that starts nothing matches a null expectation.
            Object[] got = {r[0], null, null};
            int i = 1;
            // Slot 1 goes to the first span returned and slot 2 to the second.
            for (Clickable c : s.getSpans(0, s.length(), Clickable.class)) {
                c.onClick(tv);
                // getNextStartedActivity consumes the intent, so each click sees only what it
                // started.
                Intent in = shadowOf(a).getNextStartedActivity();
                if (in != null) {
                    assertEquals(WebViewActivity.class.getName(), in.getComponent().getClassName());
                    got[i] = in.getStringExtra("url");
                }
                i++;
            }
            // Exactly two spans are required for every type, including "shediao", whose spans
            // start nothing.
            assertEquals(3, i);
            assertArrayEquals(r, got);
        }
    }
}
