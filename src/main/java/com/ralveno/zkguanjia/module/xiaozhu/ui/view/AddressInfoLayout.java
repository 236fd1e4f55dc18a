/*
 * A collapsible address panel: it inflates its own layout, starts with the details hidden, and
 * fills the recipient, phone, postcode and address text views from a string map. Tapping the
 * header row expands or collapses the details and turns the arrow to match. fillData may be called
 * before or after the panel is expanded, because both paths only touch views created in the
 * constructor.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

import java.util.Iterator;
import java.util.Map;

public class AddressInfoLayout extends LinearLayout implements View.OnClickListener {

    RelativeLayout mLayoutController;
    ImageView mImgIndicator;
    LinearLayout mContent;

    TextView tv_name;
    TextView tv_phone;
    TextView tv_zipcode;
    TextView tv_address;

    public AddressInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children to this panel, so the
        // lookups below search this view's own subtree.
        View v=LayoutInflater.from(context).inflate(R.layout.address_info, this);

        mLayoutController=(RelativeLayout)v.findViewById(R.id.address_controller);
        mLayoutController.setOnClickListener(this);

        mImgIndicator=(ImageView)v.findViewById(R.id.img_indicator);

        mContent=(LinearLayout)v.findViewById(R.id.content);
        // The details start collapsed, which makes the first tap on the header an expand.
        mContent.setVisibility(View.GONE);

        tv_name=(TextView)v.findViewById(R.id.tv_name);
        tv_phone=(TextView)v.findViewById(R.id.tv_phone);
        tv_address=(TextView)v.findViewById(R.id.tv_address);
        tv_zipcode=(TextView)v.findViewById(R.id.tv_zipcode);
    }

    public void fillData(Map<String,String> addressMap){
        // A null map leaves every text view unchanged. Unknown keys are skipped, and a key that is
        // absent leaves its view with whatever text it had before.
        if(addressMap!=null){
            String addressStr="";
            String addressDetailStr="";
            Iterator<Map.Entry<String,String>> iter=addressMap.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry<String,String> entry=iter.next();
                String key=entry.getKey();
                if("收货人".equals(key)){
                    tv_name.setText(entry.getValue());
                }else if("电话".equals(key)){
                    tv_phone.setText(entry.getValue());
                }else if("邮编".equals(key)){
                    tv_zipcode.setText(entry.getValue());
                }else if("所在地区".equals(key)){
                    addressStr=entry.getValue();
                }else if("详细地址".equals(key)){
                    addressDetailStr=entry.getValue();
                }
            }
            // The region and detail parts are joined with no separator, so "A" and "B" show as
            // "AB". This line runs even when neither key is present, which sets the address to an
            // empty string.
            tv_address.setText(addressStr+addressDetailStr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.address_controller:
                // The state is read from the content's visibility rather than a flag. The arrow
                // turns 90 degrees when expanded and goes back to 0 when collapsed.
                if(mContent.getVisibility()==View.VISIBLE){//展开->收缩
                    mContent.setVisibility(View.GONE);
                    mImgIndicator.setRotation(0);
                }else{//收缩->展开
                    mContent.setVisibility(View.VISIBLE);
                    mImgIndicator.setRotation(90);
                }
                break;
            default:

                break;
        }
    }
}
