/*
 * Declares an empty class; an instance carries no data beyond its type.
 */
package com.ixrelor.moneytree.bean.events;

public class VoiceEvent {
}
