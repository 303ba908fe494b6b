/*
 * Callback contract for objects that reload their display from a newly received MTDataModel.
 */
package com.ixrelor.moneytree.fragment.market;

import com.ixrelor.moneytree.model.MTDataModel;

public interface IRefreshCommon {
    void refreshData(MTDataModel type);
}
