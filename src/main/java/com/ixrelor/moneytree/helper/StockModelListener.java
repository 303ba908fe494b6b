/*
 * Callback contract for StockDataHelper: one decoded MTDataModel on success, or the error text on
 * failure.
 */
package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.model.MTDataModel;

public interface StockModelListener {
    void onSuccess(MTDataModel dataModel);

    void onFailure(String error);
}
