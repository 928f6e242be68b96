/*
 * Contract for an analytics SDK: setup with an activity, account login and logout, pause and
 * resume forwarding, and named events with string arguments.
 */
package shell.thirdpart;

import android.app.Activity;

import java.util.HashMap;

/**
 * 数据统计（BI）SDK接口
 */
public interface AdvertisingSdk {

    void init(Activity activity);

    void login(String accountId);

    void logout();

    void onPause();

    void onResume();

    void event(Activity activity, String eventId, HashMap<String, String> args);
}
