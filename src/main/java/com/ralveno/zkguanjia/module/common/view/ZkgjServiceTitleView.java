/*
 * A title bar whose right-hand image is fixed to the service icon when the view is built; tapping
 * it opens the chat screen through IntentUtil, using the context the view was created with.
 */
package com.ralveno.zkguanjia.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.ease_chat.ChatActivity;
import com.ralveno.zkguanjia.util.IntentUtil;

public class ZkgjServiceTitleView extends ZkgjTitleView {

    public ZkgjServiceTitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setRightImage(R.drawable.icon_call_service, new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.goToActivity(context, ChatActivity.class);
            }
        });
    }
}
