/*
 * Search title bar that inflates its own layout into this linear layout. The host can then set the
 * hint of the search box and make the right-hand text button close an activity.
 */
package com.ralveno.zkguanjia.module.common.view.swipelistview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

public class AutoCompleteTitleView extends LinearLayout {
    EditText autoCompleteTextView;
    TextView right;

    public AutoCompleteTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout must hold a TextView and an EditText with these ids, since both are
        // looked up and cast here.
        LayoutInflater.from(context).inflate(R.layout.auto_complete_title_view, this);
        right = (TextView) findViewById(R.id.right);
        autoCompleteTextView = (EditText) findViewById(R.id.et_search_content);
    }

    /**
     * 使右边的取消按钮可以正常的关掉activity
     * @param activity
     */
    public void addFinishAction(final Activity activity) {
        // With a null activity no listener is set, and the button keeps whatever handler it had
        // before.
        if (activity != null) {
            right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * 为输入框设置提示hint文本
     * @param hint
     */
    public void setSearchHint(String hint){
        autoCompleteTextView.setHint(hint);
    }
}
