/*
 * Video callbacks attached to a native ad's video controller; at the end of a video it only calls
 * the base implementation.
 */
package com.bridetia.photovideomaker.moviemaker.setting;

import com.google.android.gms.ads.VideoController;

final class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {
  SettingActivity activity;
  VideoLifecycleListener(SettingActivity settingActivity) {
    this.activity = settingActivity;
  }
  @Override
  public final void onVideoEnd() {
    super.onVideoEnd();
  }
}
