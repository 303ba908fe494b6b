/*
 * Extends the SAX DefaultHandler without overrides, so every parse callback does nothing.
 */
package com.ixrelor.moneytree.json;

import org.xml.sax.helpers.DefaultHandler;

public class MTBeanFactory extends DefaultHandler {

}
