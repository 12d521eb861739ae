/*
 * Shared base for the layout bindings: it tags the root, marks itself dirty and requests a rebind.
 * executeBindings only clears that flag, since no variable or observed field is ever accepted.
 */
package com.ixravel.ringtone_ifon_x.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

abstract class BaseBinding extends ViewDataBinding {
    private boolean dirty = true;

    BaseBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observed local fields, matching onFieldChange never reacting.
        super(bindingComponent, root, 0);
        // Tagging the root lets the library find this binding again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected synchronized void executeBindings() {
        dirty = false;
    }

    @Override
    public void invalidateAll() {
        // Only the flag write is locked; requestRebind runs outside the lock.
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
