/*
 * Registers a SessionMActivityLifecycleCallbacks instance when the app process starts, so it
 * receives lifecycle events from the app's activities.
 */
package com.selnorio.rssfeedsciencenews;

import android.app.Application;

import com.sessionm.api.SessionMActivityLifecycleCallbacks;

public class MainApp extends Application {

  @Override
  public void onCreate() {
      super.onCreate();

      registerActivityLifecycleCallbacks(new SessionMActivityLifecycleCallbacks());
  }
}
