/*
 * Callback contract for reporting a count being added or deleted.
 */
package com.ixrelor.moneytree.fragment.home;

public interface ModifyData {
	public void add(int count);

	public void delete(int count);
}
