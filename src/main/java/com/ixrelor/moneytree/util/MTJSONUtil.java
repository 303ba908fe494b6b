/*
 * Declares a public class MTJSONUtil with no members.
 */
package com.ixrelor.moneytree.util;

public class MTJSONUtil {

}
