/*
 * Covers the two ways to reach customer service. In the chat test, building MainFragmentActivity
 * after login is what logs into the chat client, so the test waits for ChatHelper before opening
 * any chat. The service icon in RegisterActivity's title bar then starts ChatActivity. A sent
 * message must be the last one in the KEFU_KEY conversation and must show in the list. In the
 * hotline test, FeedBackActivity asks for confirmation before it starts an ACTION_CALL intent.
 */
package com.ralveno.zkguanjia.module.ease_chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.common.ui.MainFragmentActivity;
import com.ralveno.zkguanjia.module.common.ui.RegisterActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J20 chat with the online butler from a title bar's service icon; J15 the hotline. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    /** J20 */
    @Test
    public void serviceIconOpensChatWithTheButler() {
        JobTests.login();
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // Chat login finishes asynchronously, so the test waits for it before opening the chat.
        JobTests.waitFor(() -> ChatHelper.getChatHelper().isUserLogged());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The right view inside service_title_view is the service icon; its intent builds
        // ChatActivity.
        register.findViewById(R.id.service_title_view).findViewById(R.id.right).performClick();
        Intent open = shadowOf(register).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("报考需要什么材料？");
        chat.findViewById(R.id.chat_send).performClick();

        // The sent text must be the conversation's last message, and the list must show one row
        // per held message, with the input cleared.
        List<EMMessage> held = EMClient.getInstance().chatManager().getConversation(ChatHelper.KEFU_KEY).getAllMessages();
        assertEquals("报考需要什么材料？", held.get(held.size() - 1).getText());
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        assertEquals(held.size(), list.getAdapter().getCount());
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
    }

    /** J15 */
    @Test
    public void hotlineIsDialledAfterConfirming() {
        JobTests.login();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.ll_call).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog shows the number with its dash; the dialled tel: URI drops it and keeps only
        // the digits.
        assertEquals("您要拨打电话：027-55501234", ((TextView) confirm.findViewById(R.id.alert_content)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
        Intent call = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02755501234", call.getDataString());
    }
}
