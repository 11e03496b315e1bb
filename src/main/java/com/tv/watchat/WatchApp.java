/*
 * Stores the application context and instance in static fields at process start, then sets up
 * EmojiCompat from the default font config.
 */
package com.tv.watchat;

import android.app.Application;
import android.content.Context;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;

public class WatchApp extends Application {

    public static Context appContext = null;

    public static boolean loaded = false;

    public static WatchApp instance = null;

    @Override
    public final void onCreate()
    {
        super.onCreate();

        // These static fields stay null until onCreate runs, so nothing may read them earlier.
        appContext = this.getApplicationContext();

        instance = this;

        EmojiCompat.Config config = DefaultEmojiCompatConfig.create(appContext);

        // Sets up EmojiCompat once, guarded by its lock; a device with no emoji font provider has no config.
        if(config != null && !EmojiCompat.isConfigured())
        {
            synchronized(EmojiCompat.class)
            {
                if(!EmojiCompat.isConfigured())
                {
                    EmojiCompat.init(config);
                }
            }
        }
    }
}
