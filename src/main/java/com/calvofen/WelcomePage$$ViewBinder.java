/*
 * Binds the ads banner of a WelcomePage: bind finds the required view with id ads and stores it in
 * the target's field, and unbind sets that field back to null.
 */
package com.calvofen;

import android.view.View;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.calvofen.colorGame.R;

public class WelcomePage$$ViewBinder<T extends WelcomePage> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ads, "field 'ads'");
        target.ads = finder.castView(view, R.id.ads, "field 'ads'");
    }

    @Override public void unbind(T target) {
        target.ads = null;
    }
}
