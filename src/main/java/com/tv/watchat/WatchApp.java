package com.tv.watchat;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context and the instance in static fields for code that has no Context.
 */
public class WatchApp extends Application {

    public static Context appContext = null;

    public static boolean loaded = false;

    public static WatchApp instance = null;

    @Override
    public final void onCreate()
    {
        super.onCreate();

        appContext = this.getApplicationContext();

        instance = this;

        setup.ContextConfig blobs = new setup.ContextConfig(appContext);

        // Creates the shared component once, guarded by its lock.
        if(registry.SharedComponent.instance == null)
        {
            synchronized(registry.SharedComponent.lock)
            {
                if(registry.SharedComponent.instance == null)
                {
                    registry.SharedComponent.instance = new registry.SharedComponent(blobs);
                }
            }
        }
    }
}
