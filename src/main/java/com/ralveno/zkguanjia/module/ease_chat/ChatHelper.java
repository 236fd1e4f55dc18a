/*
 * Process-wide singleton that sets up the Hyphenate chat UI for one conversation with a service
 * agent. init builds two profiles, a local agent and the current user, registers a profile
 * provider, adds a disconnection listener and then logs in. A login failing with code 204 starts
 * account creation on the task pool, followed by a new login, with at most three creation attempts
 * over the helper's lifetime. isLogged carries the outcome across these callbacks.
 */
package com.ralveno.zkguanjia.module.ease_chat;

import android.content.Context;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.AsyncRunnable;
import com.ralveno.zkguanjia.base.TaskPool;
import com.ralveno.zkguanjia.module.common.UserInfo;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;

public class ChatHelper {
    public static final String KEFU_KEY = "zkguanjia";//客服USER_NAME
    private static final String USER_PASSWORD = "<USER_PASSWORD>";

    private static ChatHelper chatHelper;

    private EaseUser kefu;
    private EaseUser easeUser;

    private boolean isLogged = false;
    private int tryCount;

    private ChatHelper() {
    }

    public static ChatHelper getChatHelper() {
        // Locking on the class means concurrent first calls still create a single instance.
        synchronized (ChatHelper.class) {
            if (chatHelper == null) {
                chatHelper = new ChatHelper();
            }
        }
        return chatHelper;
    }

    public void init(Context context, UserInfo userInfo) {
        //假装是个客服
        kefu = new EaseUser(KEFU_KEY);
        // 头像为本地drawable资源id
        kefu.setAvatar(String.valueOf(R.drawable.ic_service_avatar));
        kefu.setNick("在线管家");

        // The user's id becomes the chat user name, and the avatar is the resource host joined
        // with the stored picture path.
        easeUser = new EaseUser(userInfo.id + "");
        easeUser.setAvatar("http://resources.service.example/" + userInfo.picture);
        easeUser.setNick(userInfo.nick);

        // Providers, the listener and login are set up only when EaseUI init returns true;
        // otherwise only the two profiles are built.
        if (EaseUI.getInstance().init(context, null)) {
            //设置用户属性provider
            setEaseUIProviders();
            setGlobalListeners();
            login(userInfo.id + "");
        }
    }

    public boolean isUserLogged() {
        return isLogged;
    }

    private void setEaseUIProviders() {
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                // Any name other than the service key resolves to the current user, so the
                // provider covers exactly two identities.
                if (KEFU_KEY.equals(username)) {
                    return kefu;
                } else {
                    return easeUser;
                }
            }
        });
    }

    private void setGlobalListeners() {
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected(int i) {
                // Losing the connection clears the flag, so a later call to login tries again
                // instead of skipping.
                isLogged = false;
            }
        });
    }

    private void login(final String userId) {
        // The call is skipped when already logged in; login completes asynchronously and the flag
        // is set only in onSuccess.
        if (!isLogged)
            EMClient.getInstance().login(userId, USER_PASSWORD, new EMCallBack() {
                @Override
                public void onSuccess() {
                    isLogged = true;
                    // 加载所有会话到内存
                    EMClient.getInstance().chatManager().loadAllConversations();
                }

                @Override
                public void onError(int code, String error) {
                    isLogged = false;
                    // Only error code 204 leads to registration; any other error just leaves the
                    // flag false.
                    if (code == 204) {
                        registerUser(userId);
                    }
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
    }

    public void logout() {
        // The flag is cleared only in onSuccess, so a logout that reports an error leaves isLogged
        // unchanged.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                isLogged = false;
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    public int getAllUnreadMsgCount() {
        return EMClient.getInstance().chatManager().getUnreadMsgsCount();
    }

    private void registerUser(final String userId) {
        // The counter rises before the check and is never reset, so after three attempts every
        // later call does nothing.
        tryCount++;

        if (tryCount <= 3)
            TaskPool.myPool().post(new AsyncRunnable<Boolean>() {
                @Override
                public Boolean run() {
                    boolean success = true;
                    try {
                        //注册失败会抛出HyphenateException
                        EMClient.getInstance().createAccount(userId, USER_PASSWORD);//同步方法
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        success = false;
                    }
                    return success;
                }

                @Override
                public void postForeground(Boolean result) {
                    // A successful registration goes straight back to login; a failed one
                    // re-enters registerUser, which counts toward the three-attempt limit.
                    if (result) {
                        login(userId);
                    } else {
                        registerUser(userId);
                    }
                }
            });
    }

}
