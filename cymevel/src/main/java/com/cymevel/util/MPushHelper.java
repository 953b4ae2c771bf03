/*
 * Wraps PushManager behind static methods that share one Application stored by init.
 * startPushService needs init to have run; it reads MPUSH_APPID from the manifest metadata and
 * does nothing when that value is missing or blank. After starting the service it tags the device
 * with "channel_" plus the ChannelLabel metadata value.
 */
package com.cymevel.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.mrocker.push.PushManager;

/**
 * MPush 封装，以防接口变更（可能的）
 */
public class MPushHelper {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /**
     * 设置调试模式（后台可看调试日志）
     * @param isDebug 是否开启调试模式
     */
    public static void setDebugMode(boolean isDebug){
        PushManager.setDebugMode(isDebug);
    }

    public static void startPushService() {
        // Without init there is no context, so the method only logs an error.
        if(application == null){
            Log.e("MPushHelper", "MPushHelper doesn't init");
            return;
        }
        ApplicationInfo sdkInfo = null;
        try {
            sdkInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MPushHelper", "MPushHelper can't be inited");
            e.printStackTrace();
        }
        String mPushAppID = sdkInfo.metaData.getString("MPUSH_APPID"); //注意：加载appid
        if(mPushAppID == null || mPushAppID.trim().length() == 0){
            return;
        }

        PushManager.startPushService(application.getApplicationContext());
        // A missing ChannelLabel still produces a tag, "channel_null", because string
        // concatenation renders null as "null".
        tag("channel_" + sdkInfo.metaData.getString("ChannelLabel"));
    }


    /**
     * 设置别名
     * @param alias
     */
    public static void setAlias(String alias){
        PushManager.setAlias(alias);
    }

    public static void tag(String tag) {
        PushManager.tag(true, new String[]{tag});
    }

    public static int getIdentifier(Context context, String defType, String name) {
        Resources resources = context.getResources();
        // The lookup searches only this app's package and returns 0 when no resource matches.
        return resources.getIdentifier(name, defType, context.getPackageName());
    }
}
