/*
 * Declares an empty class with no fields or methods.
 */
package com.ixrelor.moneytree.cache;

public class MTBaseCache {
}
