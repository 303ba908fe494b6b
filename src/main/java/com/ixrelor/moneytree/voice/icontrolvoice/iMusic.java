/*
 * Playback controls that VoiceReceiver calls when a matching broadcast action arrives.
 */
package com.ixrelor.moneytree.voice.icontrolvoice;

public interface iMusic {

    public void start();
    public void pause();
    public void above();
    public void next();
    public void cancel();
    public void reStart();
    public void setType(int type);
}
