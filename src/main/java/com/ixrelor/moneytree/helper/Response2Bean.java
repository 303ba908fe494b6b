package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.act.bean.BaseResp;

/**
 * The answer of the JSON services on LVD_URL: {code, msg, result}, with result kept as raw JSON
 * text. Same shape as BaseResp&lt;String&gt;.
 */
public class Response2Bean extends BaseResp<String> {
}
