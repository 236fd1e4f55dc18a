/*
 * Stand-in for android-wheel's (kankan) WheelView (the library is served by no registry); own code written
 * from AreaSelectPicker, its one caller. A vertical list of five rows around the current item (shown in the
 * middle row, in dark text); dragging moves the current item a row at a time, a tap picks the row tapped.
 * setCurrentItem ignores an index it cannot show (no adapter, no items, out of range unless cyclic) and,
 * when the index changes, tells every changing listener. setViewAdapter keeps the current index.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float lastY;
    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setPadding(0, padding, 0, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(i == VISIBLE_ITEMS / 2 ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xAA, 0xAA, 0xAA));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        refresh();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        int old = currentItem;
        currentItem = index;
        refresh();
        if (old != index) {
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void refresh() {
        int count = itemsCount();
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            TextView row = (TextView) getChildAt(i);
            int index = currentItem - VISIBLE_ITEMS / 2 + i;
            if (cyclic && count > 0) {
                index = (index % count + count) % count;
            }
            if (index >= 0 && index < count) {
                // The view that getItem returns is ignored, and only the fixed row TextView is
                // filled. The library lays out the returned view instead, so an adapter that does
                // not fill convertView shows nothing here.
                adapter.getItem(index, row, this);
            } else {
                row.setText("");
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rowHeight = getHeight() / VISIBLE_ITEMS;
        int count = itemsCount();
        if (rowHeight == 0 || count == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging moves the current item in whole rows, with no smooth scrolling or
                // fling, unlike the library's animated scrolling.
                int steps = (int) ((lastY - event.getY()) / rowHeight);
                if (steps != 0) {
                    moved = true;
                    lastY -= steps * rowHeight;
                    int target = currentItem + steps;
                    setCurrentItem(cyclic ? target : Math.max(0, Math.min(count - 1, target)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // A tap makes the tapped row current here. The library instead tells its
                    // clicking listeners, which this stub does not have.
                    int row = Math.min(VISIBLE_ITEMS - 1, (int) (event.getY() / rowHeight));
                    setCurrentItem(currentItem + row - VISIBLE_ITEMS / 2);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
