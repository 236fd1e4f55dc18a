/*
 * Stand-in for Hyphenate's EMOptions (the chat SDK cannot be had): the chat settings the app sets.
 */
package com.hyphenate.chat;

public class EMOptions {

    private boolean acceptInvitationAlways = true;

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }
}
