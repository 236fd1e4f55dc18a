/*
 * Stand-in for android-wheel's (kankan) WheelViewAdapter (library not served): the items a WheelView shows.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    /** The view of item index, reusing convertView when the adapter can. */
    View getItem(int index, View convertView, ViewGroup parent);
}
