/*
 * Unity player activity that reads its manifest metadata at creation and sends a Unity message on
 * lifecycle events when debugging is enabled. onCreate stores the instance in a static field and
 * loads the SDKDebug flag, the app name and the target Unity object name before letting the
 * superclass build the player. onStart, onResume and window-focus changes each call onSDKDebug.
 * Subclasses can read pipe-separated metadata through GetLongInt and collect extra key/value data
 * through SetExtInfo.
 */
package com.cymevel.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class BaseCymeVelApp extends UnityPlayerNativeActivity
{

    public static BaseCymeVelApp selfActivity;
    //region 初始化信息
    protected boolean SDKDebug;
    protected String AppName;
    protected String unity3DObjectName;
    //endregion
    //region 订单服务器信息
    public String OrderCreatorUrl;
    public String OrderCallbackUrl;
    //endregion
    //region 扩展信息(ex:渠道要求的游戏角色信息)
    public HashMap<String, String> sdkExtInfo;
    //endregion

    //region override
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d("dfk", "onCreate");
        // The activity is published before the player is created so static callers can reach it;
        // each new instance overwrites it.
        selfActivity = this;
        ApplicationInfo sdkInfo = null;
        try
        {
            sdkInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        SDKDebug = sdkInfo.metaData.getBoolean("SDKDebug");
        AppName = sdkInfo.metaData.getString("AppName");
        unity3DObjectName = sdkInfo.metaData.getString("UNITY3D_OBJECT_NAME");

        // create the unity player
        super.onCreate(savedInstanceState);

        String mPushAppID = sdkInfo.metaData.getString("MPUSH_APPID"); //注意：加载appid
    }

    /**
     * debug提示
     */
    protected void onSDKDebug()
    {
        if (SDKDebug)
        {
            // The message goes to the object named by UNITY3D_OBJECT_NAME, with method onDebug and
            // an empty argument.
            UnityPlayer.UnitySendMessage(unity3DObjectName, "onDebug", "");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        onSDKDebug();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        onSDKDebug();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        onSDKDebug();
    }
    //endregion

    protected String GetLongInt(ApplicationInfo sdkInfo, String targetStr)
    {
        String appID = sdkInfo.metaData.getString(targetStr);
        // 兼容可能发生的参数里APPID|APPKEY的形式
        if (appID == null)
        {
            return "";
        }
        // The value is split on a literal pipe and the first piece is kept, so "123|abc" yields
        // "123" and a value without a pipe comes back whole; a missing key yields an empty string.
        String[] subs = appID.split("\\|");
        if (subs.length >= 1)
        {
            return subs[0];
        }
        return appID;
    }

    public void SetExtInfo(String key, String value)
    {
        // The map is created on the first put, and a repeated key replaces the earlier value.
        if (sdkExtInfo == null)
        {
            sdkExtInfo = new HashMap<String, String>();
        }
        sdkExtInfo.put(key, value);
    }
}
