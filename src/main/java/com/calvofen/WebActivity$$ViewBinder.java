/*
 * ButterKnife binder for WebActivity: bind looks up the two required views by id and assigns them
 * to the activity's fields, and unbind clears both references so the views can be released.
 */
package com.calvofen;

import android.view.View;

import butterknife.ButterKnife;

import com.calvofen.colorGame.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, if the inflated layout lacks this id.
        view = finder.findRequiredView(source, R.id.parent_view, "field 'parentView'");
        target.parentView = finder.castView(view, R.id.parent_view, "field 'parentView'");
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        target.parentView = null;
        target.container = null;
    }
}
