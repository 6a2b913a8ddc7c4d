/*
 * Sets up the process: it stores itself in static fields for code that has no Context, plants a
 * debug logger and creates the notification channels.
 */
package com.ellenia.direto.base;

import android.app.Application;
import android.content.Context;

import com.ellenia.direto.services.NotificationService;

import timber.log.Timber;

public class DeliveryApplication extends Application {

    public static DeliveryApplication instance;
    public static Context context;

    public static DeliveryApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics stay null until this runs, so code reading them earlier gets null.
        instance = this;
        context = this;
        Timber.plant(new Timber.DebugTree());
        NotificationService.Companion.createNotificationChannels(this);
    }
}
