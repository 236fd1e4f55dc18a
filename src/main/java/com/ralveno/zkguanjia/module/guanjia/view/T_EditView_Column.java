/*
 * Labelled text-entry row inflated from a layout and set up from custom XML attributes for label
 * text, hint, input type and maximum length. The constructor reads the attributes once and applies
 * them to the inflated TextView and EditText. Callers reach the field through the two getters.
 */
package com.ralveno.zkguanjia.module.guanjia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

public class T_EditView_Column extends LinearLayout{

    TextView tv;
    EditText editText;
    String text;
    String hint;
    int inputType=1;
    Integer maxLength=null;
    public T_EditView_Column(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.et);
        // The finally block recycles the TypedArray even if a read throws.
        try {
            text = typedArray.getString(R.styleable.et_etLabel);
            hint = typedArray.getString(R.styleable.et_etPrompt);
            inputType = typedArray.getInt(R.styleable.et_etType,1);
            maxLength = typedArray.getInteger(R.styleable.et_etMaxLength, 0);
        } finally {
            typedArray.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.t_editview, this);
        tv = (TextView)findViewById(R.id.tv);
        tv.setText(text);
        editText = (EditText)findViewById(R.id.et);
        editText.setHint(hint);
        // etType 0 gives numeric input, and 1 or an absent attribute gives plain text. Any other
        // value keeps the input type from the inflated layout.
        if(inputType==0) editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        else if(inputType==1) editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // A length of 0, the default when etMaxLength is absent, installs no filter. A value of 10
        // limits input to 10 characters.
        if(maxLength!=null&&maxLength!=0){
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filters);
        }
    }
    public EditText getEditText(){
        return editText;
    }

    public String getEditTextValue(){
        return editText.getText().toString();
    }
}
