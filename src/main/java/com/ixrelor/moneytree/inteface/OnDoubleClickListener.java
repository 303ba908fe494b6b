/*
 * Callback pair that lets a view report a single tap and a double tap separately.
 */
package com.ixrelor.moneytree.inteface;

import android.view.View;

public interface OnDoubleClickListener {

    public void OnSingleClick(View v);

    public void OnDoubleClick(View v);
}
