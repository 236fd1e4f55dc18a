/*
 * Draws a small alarm badge, an icon over a two-line text, that swings like a pendulum and can be
 * pulled down by its text. One ObjectAnimator rocks the whole view between -10 and 10 degrees
 * around a point 21 dp from the left edge on the top edge, and it starts whenever the view is
 * attached. Touching the text stops the swing. The drag is reported to an OnPullAlarmListener as
 * pull distances, a signal on crossing 100 px, and a collapse or tap on release, after which the
 * swing goes on.
 */
package com.ralveno.zkguanjia.module.guanjia.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.util.DensityUtils;

/**
 * @title 闹钟
 * @describe 摇摆动画
 */
public class AlarmView extends FrameLayout {
    private ImageView iv;
    private TextView tv;
    /**
     * Built in init, so all three constructors leave it non-null. It is shared by the touch
     * handler, startShake and the detach hook.
     */
    private ObjectAnimator objectAnimator;
    /**
     * May stay null. Every callback site checks it, so without a listener a touch only pauses and
     * resumes the swing.
     */
    private OnPullAlarmListener onPullAlarmListener;

    public AlarmView(Context context) {
        super(context);
        init(context);
    }

    public AlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlarmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setText(String str){
        tv.setText(str);
    }

    private void init(Context context) {
        iv = new ImageView(context);
        iv.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dip2px(context, 40f), ViewGroup.LayoutParams.WRAP_CONTENT));
        iv.setImageResource(R.drawable.icon_xnzon);
        addView(iv);

        tv = new TextView(context);
        tv.setLayoutParams(new LayoutParams(DensityUtils.dip2px(context, 40f), DensityUtils.dip2px(context, 40f), Gravity.BOTTOM));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        tv.setTextColor(0xfff51b23);
        addView(tv);
        // Initial text, shown until setText replaces it.
        tv.setText("还剩\n18小时");

        // A pivot on the top edge makes the rotation a hanging swing rather than a spin about the
        // centre.
        setPivotX(DensityUtils.dip2px(getContext(), 21f));
        setPivotY(0);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", -10f, 10f);
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this, rotation);
        // REVERSE with infinite repeats runs each 500 ms leg back the other way, so a full swing
        // from -10 to 10 degrees and back takes 1000 ms.
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setDuration(500);

        tv.setOnTouchListener(new OnTouchListener() {
            float startY;
            float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the view itself rotates.
                        // Distances are in pixels, not dp.
                        startY = event.getRawY();
                        lastY = event.getRawY();
                        // pause and resume exist only from API 19. Older devices cancel here and
                        // start the animation over on release.
                        if (Build.VERSION.SDK_INT >= 19) {
                            objectAnimator.pause();
                        } else {
                            objectAnimator.cancel();
                        }
                        // Sets the view upright while the finger is down, since pausing or
                        // cancelling leaves it at whatever angle it had.
                        AlarmView.this.setRotation(0);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Measured from the DOWN point, so it is negative when the finger moves
                        // up. Negative values reach neither callback.
                        float disY = event.getRawY() - startY;
                        if (disY != 0) {
                            // onPull only sees 0 to 100 inclusive, and beyond 100 the last
                            // reported value stands. For example, moves at 80, 99 and 130 report
                            // only 80 and 99.
                            if(disY<=100 && disY>=0){
                                if (onPullAlarmListener != null) {
                                    onPullAlarmListener.onPull(disY);
                                }
                            }
                            // At exactly 100 both onPull and onAlarmKicked fire. onAlarmKicked
                            // fires once, on the MOVE that reaches 100 from below.
                            if (disY >=100 && lastY - startY < 100) {
                                if (onPullAlarmListener != null) {
                                    onPullAlarmListener.onAlarmKicked();
                                }
                            }

                        }
                        // Saved after the checks so the next MOVE compares against this event's
                        // distance. A move from 95 to 104 passes the crossing check, but a
                        // following 110 does not, because the previous 104 is already past 100.
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Any non-zero drag ends in onCollapse, even one that already crossed 100.
                        // A release at exactly the DOWN height counts as a tap and fires
                        // onAlarmKicked instead.
                        float distance = event.getRawY() - startY;
                        if (onPullAlarmListener != null) {
                            if (distance!= 0 ) {
                               onPullAlarmListener.onCollapse();
                            } else {
                                onPullAlarmListener.onAlarmKicked();
                            }
                        }
                        if (Build.VERSION.SDK_INT >= 19) {
                            objectAnimator.resume();
                        } else {
                            objectAnimator.start();
                        }
                        break;
                }
                // Consuming every event keeps MOVE and UP coming to this listener after DOWN.
                return true;
            }
        });
    }

    public void setOnPullAlarmListener(OnPullAlarmListener onPullAlarmListener) {
        this.onPullAlarmListener = onPullAlarmListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startShake();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the swing while detached; attaching starts it again.
        objectAnimator.cancel();
        super.onDetachedFromWindow();
    }

    public void startShake() {
        objectAnimator.start();
    }

    /**
     * Gets pull progress in raw pixels from 0 to 100, a kick on crossing 100 or on a tap, and a
     * collapse when a drag is released.
     */
    public interface OnPullAlarmListener {
        void onCollapse();

        void onPull(float distance);

        void onAlarmKicked();
    }
}
