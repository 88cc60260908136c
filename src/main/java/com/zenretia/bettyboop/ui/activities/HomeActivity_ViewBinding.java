/*
 * Fills HomeActivity's view fields from a view hierarchy and clears them again on unbind. The
 * constructor looks up each id with findRequiredView, which fails when a view is missing. unbind
 * drops the activity reference and nulls every field it set, and it works only once per binding.
 */
package com.zenretia.bettyboop.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenretia.bettyboop.R;

public class HomeActivity_ViewBinding implements Unbinder {

    private HomeActivity activity;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {

        this.activity = target;
        // The description string names the field in the error raised when the id is absent from
        // the source hierarchy.
        activity.buttonsLayout = Utils.findRequiredView(source, R.id.buttons_layout, "field 'buttonsLayout'");
        activity.buttonStickers = Utils.findRequiredView(source, R.id.btn_stickers, "field 'buttonStickers'");
        activity.buttonPhotobomb = Utils.findRequiredView(source, R.id.btn_photobomb, "field 'buttonPhotobomb'");
        activity.buttonAbout = Utils.findRequiredView(source, R.id.btn_about, "field 'buttonAbout'");
        activity.buttonMore = Utils.findRequiredView(source, R.id.btn_more, "field 'buttonMore'");
    }

    @Override
    @UiThread
    public void unbind() {
        HomeActivity target = this.activity;
        // A null target means unbind already ran, so a second call fails here instead of touching
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so any later unbind call hits the
        // guard above.
        this.activity = null;

        target.buttonsLayout = null;
        target.buttonStickers = null;
        target.buttonPhotobomb = null;
        target.buttonAbout = null;
        target.buttonMore = null;
    }
}
