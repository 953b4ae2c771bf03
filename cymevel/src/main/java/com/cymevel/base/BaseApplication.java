/*
 * Hands the Application to MPushHelper before starting push, because startPushService returns
 * early if init has not run.
 */
package com.cymevel.base;

import android.app.Application;

import com.cymevel.util.MPushHelper;

public class BaseApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        MPushHelper.init(this);
        MPushHelper.startPushService();
    }
}
