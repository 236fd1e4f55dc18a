/*
 * Search bar title view with a back button, a text field and a right-hand action text. Every edit
 * to the field is forwarded to an AutoSearch callback if one is set. The SearchListener runs only
 * when the right-hand text is tapped, and it receives the field's current text.
 */
package com.ralveno.zkguanjia.module.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

public class SearchTitleView extends LinearLayout {

    public ImageView back;
    private EditText content;
    private TextView search;

    public SearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_title_view, this);
        back = (ImageView) findViewById(R.id.back);
        content = (EditText) findViewById(R.id.et_search_content);
        search = (TextView) findViewById(R.id.right);

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (autoSearch != null) {
                    autoSearch.onAutoSearch(s.toString());
                }
            }
        });
    }

    public void addFinishAction(final Activity activity) {
        // With a null activity, the back button keeps its layout visibility and gets no listener.
        if (activity != null) {
            back.setVisibility(VISIBLE);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Read on each edit, so setting or replacing it later takes effect on the next change.
     */
    private AutoSearch autoSearch;

    public void setAutoSearch(AutoSearch autoSearch) {
        this.autoSearch = autoSearch;
    }

    public void addSearchAction(final Activity activity, final SearchListener listener){
        // No click listener is set when activity is null.
        if (activity != null) {
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String sContent = content.getText().toString();
                    listener.search(sContent);
                }
            });
        }
    }

    public void setRightText(String text) {
        search.setText(text);
    }

    public void setSearchHint(String hint){
        content.setHint(hint);
    }

    public interface SearchListener {
        void search(String content);
    }

    public interface AutoSearch {
        void onAutoSearch(String content);
    }

}
