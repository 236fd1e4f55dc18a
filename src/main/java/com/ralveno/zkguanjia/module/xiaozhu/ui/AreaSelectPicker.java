/*
 * A bottom-anchored, full-width dialog with three wheels that pick a province, a city and a county
 * from the local Area table, linked through each row's parent column. Moving a wheel reloads every
 * wheel below it: province changes call updateCity, which always chains into updateCounty.
 * selectedArea tracks the deepest level chosen. That is the county, or the city when the city has
 * no counties. Confirming dismisses the dialog and passes selectedArea to the registered listener,
 * while cancel only dismisses. initView must find the wheels before initArea fills them.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.database.Area;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 省市区选择
 */
public class AreaSelectPicker extends Dialog {
    private Context context;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;
    private TextView tv_title;
    private TextView tv_cancel;
    private TextView tv_sure;
    private List<Area> provinceAreas;
    private List<Area> citiesArea;
    private List<Area> countiesArea;
    /**
     * Deepest area chosen so far, written by updateCounty and the county listener and read only
     * when the confirm button is pressed.
     */
    private Area selectedArea;

    public AreaSelectPicker(Context context) {
        super(context, R.style.dialog2);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_picker);
        Window dialogWindow = getWindow();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
        // Changing p has no effect on the window until setAttributes applies it below.
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(p);
        // With this, back presses and outside taps do not close the dialog, so only the cancel and
        // confirm buttons do.
        setCancelable(false);
        initView();
    }

    private void initView() {
        provinceWheel = (WheelView) findViewById(R.id.province_picker);
        cityWheel = (WheelView) findViewById(R.id.city_picker);
        countyWheel = (WheelView) findViewById(R.id.county_picker);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaSelectPicker.this.dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives whatever selectedArea holds at this moment, so it reflects
                // the last wheel movement.
                AreaSelectPicker.this.dismiss();
                if (onAreaSelectedListener != null) {
                    onAreaSelectedListener.onSelected(selectedArea);
                }
            }
        });

        // This runs last because it fills the wheels found above.
        initArea();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initArea() {

        // Rows without a parent are the top level and fill the province wheel.
        provinceAreas = Area.where("parent is null").find(Area.class);

        setWheelData(provinceWheel, provinceAreas, provinceChangeL);
        // setWheelData has just reset the province wheel to item 0, so the first load shows the
        // first province's cities and counties.
        updateCity();
    }

    private void updateCity() {
        Area selectedA = provinceAreas.get(provinceWheel.getCurrentItem());

        // The parent id is joined into the query text, e.g. a province with id 11 gives "parent =
        // 11".
        citiesArea = Area.where("parent = " + selectedA.getId()).find(Area.class);
        setWheelData(cityWheel, citiesArea, cityChangeL);
        updateCounty();
    }

    private void updateCounty() {

        Area selectCity = citiesArea.get(cityWheel.getCurrentItem());
        countiesArea = Area.where("parent = " + selectCity.getId()).find(Area.class);

        // A city with no child rows is itself the final choice, and the county wheel is left
        // without an adapter.
        if(countiesArea==null || countiesArea.size()==0){
        	selectedArea = selectCity;
        	countyWheel.setViewAdapter(null);
        	return;
        }
        
        setWheelData(countyWheel, countiesArea,countyChangeL);
        // Matches the reset to item 0 in setWheelData, so the first county counts as chosen until
        // the county wheel moves.
        selectedArea = countiesArea.get(0);

    }

    private OnWheelChangedListener provinceChangeL = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateCity();
        }
    };

    private OnWheelChangedListener cityChangeL = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateCounty();
        }
    };

    private OnWheelChangedListener countyChangeL = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // newValue indexes countiesArea directly, because the adapter's names were built in
            // the same order.
            selectedArea = countiesArea.get(newValue);
        }
    };

    /**
     * Fills a wheel with the names of areas, attaches its change listener and resets it to the
     * first item. It is called again for a wheel every time its parent level changes.
     */
    private void setWheelData(WheelView wheel, List<Area> areas, OnWheelChangedListener listener) {
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < areas.size(); i++) {
            names.add(areas.get(i).getName());
        }

        wheel.setCyclic(false);
        // Removing before adding keeps a single registration per wheel across repeated calls.
        wheel.removeChangingListener(listener);
        wheel.addChangingListener(listener);

        // Each call installs a new adapter over the names captured in this call, so older lists
        // are no longer shown.
        wheel.setViewAdapter(new AbstractWheelTextAdapter(getContext()) {
            @Override
            protected CharSequence getItemText(int index) {
                return names.get(index);
            }

            @Override
            public int getItemsCount() {
                return names.size();
            }
        });

        wheel.setCurrentItem(0);
    }

    /**
     * Receives the area chosen when the confirm button is pressed.
     */
    public interface OnAreaSelectedListener {
        public void onSelected(Area area);
    }

    private OnAreaSelectedListener onAreaSelectedListener;

    /**
     * The listener is read only when confirm is pressed, so it can be set at any time before that.
     */
    public void setOnAreaSelectedListener(OnAreaSelectedListener onAreaSelectedListener) {
        this.onAreaSelectedListener = onAreaSelectedListener;
    }

}
