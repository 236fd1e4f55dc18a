/*
 * Reads the conversation with ChatHelper.KEFU_KEY from the Hyphenate chat client, lists its
 * messages with the service account's on the left and the user's on the right, and sends what the
 * user types as text messages. refresh dereferences the conversation set in initData, so it relies
 * on initData running before the first onResume. The list is rebuilt on every resume and after
 * each send.
 */
package com.ralveno.zkguanjia.module.ease_chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import toastcompat.ToastManager;

/**
 * 在线管家: the single chat with the service account ChatHelper.KEFU_KEY. Text messages are sent
 * only once ChatHelper has logged the user in.
 */
public class ChatActivity extends BaseActivity {

    private EditText input;
    private ChatAdapter adapter;
    private EMConversation conversation;

    /**
     * A null context does nothing.
     */
    public static void toActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ChatActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        ZkgjTitleView titleView = (ZkgjTitleView) findViewById(R.id.title_view);
        titleView.setTitle("在线管家");
        titleView.addFinishAction(this);
        adapter = new ChatAdapter();
        ((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    protected void initData() {
        conversation = EMClient.getInstance().chatManager().getConversation(ChatHelper.KEFU_KEY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void send() {
        // Input that is empty after trimming sends nothing and leaves the field as it is.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // While not logged in, the text stays in the field so the user can try again.
        if (!ChatHelper.getChatHelper().isUserLogged()) {
            ToastManager.getInstance().showToast("正在连接在线管家，请稍后再试");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, ChatHelper.KEFU_KEY);
        EMClient.getInstance().chatManager().sendMessage(message);
        // The field clears only once the message went to sendMessage, and refresh then re-reads
        // the conversation.
        input.setText("");
        refresh();
    }

    /** Shows the whole conversation; what is shown counts as read. */
    private void refresh() {
        // The messages are copied into a new list, so the adapter holds its own snapshot of this
        // moment.
        adapter.messages = new ArrayList<EMMessage>(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        // Marks read after filling the list, so only what was shown counts as read.
        conversation.markAllMessagesAsRead();
    }

    private class ChatAdapter extends BaseAdapter {
        /**
         * Replaced as a whole by refresh; starts empty so getCount works before the first refresh.
         */
        List<EMMessage> messages = new ArrayList<EMMessage>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reused rows come from this layout, whose root must be a LinearLayout for the
                // cast below.
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_message, parent, false);
            }
            EMMessage message = getItem(position);
            // Only messages sent by the service account go left; every other sender, the user
            // included, goes right.
            boolean fromService = ChatHelper.KEFU_KEY.equals(message.getFrom());
            ((LinearLayout) convertView).setGravity(fromService ? Gravity.LEFT : Gravity.RIGHT);
            TextView text = (TextView) convertView.findViewById(R.id.chat_text);
            // ARGB colors: white for the service, a light orange for the user.
            text.setBackgroundColor(fromService ? 0xFFFFFFFF : 0xFFFFE0B2);
            text.setText(message.getText());
            return convertView;
        }
    }
}
