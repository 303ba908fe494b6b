package com.ixrelor.moneytree.network;

import com.alpha.net.GSHttpParams;

/**
 * Parameters of one old-API request: each setParameter becomes one field of the JSON body.
 * The request tag names what the request is for; it is not sent.
 */
public class MTHttpParameters extends GSHttpParams {
    private Object mRequestTag;

    public void setRequestTag(Object requestTag) {
        mRequestTag = requestTag;
    }
}
