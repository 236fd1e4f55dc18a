/*
 * Stand-in for Hyphenate's EMConnectionListener (the chat SDK cannot be had): told when the chat connection
 * comes up (after a login) or goes down.
 */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
