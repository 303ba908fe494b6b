/*
 * A single callback with no arguments, which implementers receive through onSkinChanged.
 */
package com.ixrelor.moneytree.changeskin.callback;

public interface ISkinChangedListener {
	public void onSkinChanged();
}
