/*
 * Declares a class with no fields, methods or behavior.
 */
package com.ixrelor.moneytree.json;

public class MTJSONUtil {
}
