/*
 * Stand-in for android-wheel's (kankan) OnWheelChangedListener (the library is served by no registry):
 * told when a WheelView's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
