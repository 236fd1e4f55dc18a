/*
 * Stand-in for Hyphenate's EMClient (the chat SDK and its server cannot be had). Accounts live in memory for
 * the life of the process: login of an unknown account fails with USER_NOT_FOUND (204, which ChatHelper
 * answers by creating the account), a wrong password with USER_AUTHENTICATION_FAILED (202); createAccount of a
 * taken name throws USER_ALREADY_EXIST (203). Callbacks run on the calling thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMClient {

    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_ALREADY_EXIST = 203;
    public static final int USER_NOT_FOUND = 204;

    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (accounts.containsKey(username)) {
            throw new HyphenateException(USER_ALREADY_EXIST, "user already exist");
        }
        accounts.put(username, password);
    }

    public void login(String username, String password, EMCallBack callback) {
        List<EMConnectionListener> listeners;
        synchronized (this) {
            String known = accounts.get(username);
            if (known == null) {
                callback.onError(USER_NOT_FOUND, "user not found");
                return;
            }
            if (!known.equals(password)) {
                callback.onError(USER_AUTHENTICATION_FAILED, "invalid password");
                return;
            }
            currentUser = username;
            listeners = new ArrayList<>(connectionListeners);
        }
        callback.onSuccess();
        for (EMConnectionListener listener : listeners) {
            listener.onConnected();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        chatManager.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
