/*
 * Ad listener that keeps the settings activity but does nothing when a load fails, so errors pass
 * silently.
 */
package com.bridetia.photovideomaker.moviemaker.setting;

import com.google.android.gms.ads.AdListener;

final class SilentAdListener extends AdListener {

  private final SettingActivity activity;

  public SilentAdListener(SettingActivity settingActivity) {
    this.activity = settingActivity;
  }

  @Override
  public final void onAdFailedToLoad(final int errorCode) {
  }
}
