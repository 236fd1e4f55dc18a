/*
 * A collapsible order panel showing the applicant's basic details and a variable list of parameter
 * rows. setBasicInfo copies fixed fields from an order object into their text views. addParamsMap
 * rebuilds the parameter area with one text row per map key. The header row toggles the details
 * and the arrow's rotation, as the address panel does.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.response.Response000043;
import com.ralveno.zkguanjia.util.UiUtils;

import java.util.List;
import java.util.Map;

public class BasicInfoLayout extends LinearLayout implements View.OnClickListener{
    RelativeLayout controller;
    ImageView indicator;
    LinearLayout content;
    Context mContext;
    LinearLayout ll_paramsMap;
    
    TextView name;
    TextView idCard;
    TextView province;
    TextView education;
    TextView profession;
    TextView school;
    
    public BasicInfoLayout(Context context,AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        init(context);
    }

    public void init(Context context) {
        View v=LayoutInflater.from(context).inflate(R.layout.order_detail_basic_info, this);
        
        controller=(RelativeLayout)v.findViewById(R.id.layout_basic_info_controller);
        controller.setOnClickListener(this);
        
        indicator=(ImageView)v.findViewById(R.id.arrow_icon);
        
        content=(LinearLayout)v.findViewById(R.id.content);
        ll_paramsMap=(LinearLayout)v.findViewById(R.id.ll_paramsMap);
        
        // Collapsed at first, so onClick's GONE branch is what the first tap takes.
        content.setVisibility(View.GONE);
        
        name=(TextView)v.findViewById(R.id.name);
        idCard=(TextView)v.findViewById(R.id.id_card);
        province=(TextView)v.findViewById(R.id.province);
        education=(TextView)v.findViewById(R.id.education);
        profession=(TextView)v.findViewById(R.id.profession);
        school=(TextView)v.findViewById(R.id.school);
    }
    
    /**
     * info must be non-null. Each field is passed straight to setText.
     */
    public void setBasicInfo(Response000043.MyOrder info){
        name.setText(info.name);
        idCard.setText(info.idCard);
        province.setText(info.areaName);
        education.setText(info.education);
        profession.setText(info.profession);
        school.setText(info.school);
    }

    public void addParamsMap(Map<String, List<String>> paramsMap) {
        // Clearing first lets repeated calls replace the rows instead of adding to them. A null
        // map throws once the loop starts, and rows follow the map's own key order.
        ll_paramsMap.removeAllViews();
        for(String key : paramsMap.keySet()) {
            StringBuffer text = new StringBuffer();
            text.append(key).append(":\u3000");
            TextView textView = new TextView(mContext);
            textView.setTextColor(getResources().getColor(R.color.lightgray));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // Each row gets a 10dp gap below it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, UiUtils.dipToPx(mContext, 10));
            textView.setLayoutParams(lp);
            // A comma goes after every value except the last, so a single value shows without one.
            for(int i = 0; i < paramsMap.get(key).size(); i++) {
                text.append(paramsMap.get(key).get(i));
                if(i != paramsMap.get(key).size() - 1)
                    text.append(",");
            }
            textView.setText(text);
            ll_paramsMap.addView(textView);
            
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_basic_info_controller:
                // The check is the reverse of the address panel's, but the behaviour is the same:
                // hidden details are shown with the arrow at 90 degrees, and visible ones are
                // hidden with the arrow at 0.
                if(content.getVisibility()==View.GONE){
                    content.setVisibility(View.VISIBLE);
                    indicator.setRotation(90);
                }else{
                    content.setVisibility(View.GONE);
                    indicator.setRotation(0);
                }
                
                break;
        }
    }

}
