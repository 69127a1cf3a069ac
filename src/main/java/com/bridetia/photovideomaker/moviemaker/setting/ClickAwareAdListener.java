/*
 * Ad listener for the settings screen whose click handler only defers to the base class and which
 * ignores load failures.
 */
package com.bridetia.photovideomaker.moviemaker.setting;

import com.google.android.gms.ads.AdListener;

final class ClickAwareAdListener extends AdListener {

private final SettingActivity activity;

public ClickAwareAdListener(SettingActivity settingActivity) {
this.activity = settingActivity;

}

final public void onAdClicked() {
super.onAdClicked();


}

final public void onAdFailedToLoad(final int errorCode) {

}


}
