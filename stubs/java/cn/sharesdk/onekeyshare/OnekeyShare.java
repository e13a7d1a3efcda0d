// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare), written for this project:
// sharing is a service that is not rebuilt, so show() opens nothing. It logs the share, counts
// it, and reports it as done by keeping what was shared in lastShared, where tests read it.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class OnekeyShare {

    private static final String TAG = "OnekeyShare";

    /**
     * What the last shown share carried, by field name ("title", "titleUrl", "text", "imagePath",
     * "imageUrl", "url", "comment", "site", "siteUrl"; only the fields that were set), or null
     * before any share.
     */
    public static volatile Map<String, String> lastShared;
    /** How many shares show() has reported as done. */
    public static volatile int sharedCount;

    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private boolean ssoDisabled;

    public OnekeyShare() {
    }

    /** Authorisation through a platform's own app is off; the stand-in authorises nothing. */
    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        fields.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        fields.put("text", text);
    }

    public void setImagePath(String imagePath) {
        fields.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        fields.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        fields.put("url", url);
    }

    public void setComment(String comment) {
        fields.put("comment", comment);
    }

    public void setSite(String site) {
        fields.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        fields.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        if (!ShareSDK.isInitialized()) {
            Log.e(TAG, "ShareSDK.initSDK was not called; nothing shared");
            return;
        }
        Map<String, String> shared = Collections.unmodifiableMap(new LinkedHashMap<String, String>(fields));
        lastShared = shared;
        synchronized (OnekeyShare.class) {
            sharedCount++;
        }
        Log.i(TAG, "shared (sso " + (ssoDisabled ? "off" : "on") + "): " + shared);
    }
}
