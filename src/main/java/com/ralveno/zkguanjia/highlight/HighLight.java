package com.ralveno.zkguanjia.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide overlay: a translucent mask laid over the anchor view, with a hole cut through it for each
 * highlighted target (drawn by the target's LightShape) and the target's hint layout placed at the
 * margins its OnPosCallback computes. In next mode one target is shown at a time.
 */
public class HighLight {

    /** Where the hint layout goes, in pixels from the anchor's edges. */
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public interface OnClickCallback {
        void onClick();
    }

    /** Draws the lit area of one target into the bitmap; drawn pixels are cut out of the mask. */
    public interface LightShape {
        void shape(Bitmap bitmap, ViewPosInfo info);
    }

    /** One highlighted target: its bounds relative to the anchor and where its hint goes. */
    public static class ViewPosInfo {
        public int layoutId;
        public RectF rectF;
        public MarginInfo marginInfo;
        public View view;
        public OnPosCallback onPosCallback;
        public LightShape lightShape;
    }

    /**
     * rightMargin and bottomMargin are the distances from the target's right and bottom edges to
     * the anchor's right and bottom edges.
     */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    private static final int MASK_COLOR = 0xCC000000;

    private final Context context;
    private View anchor;
    private final List<ViewPosInfo> viewRects = new ArrayList<ViewPosInfo>();
    private boolean next;
    private boolean autoRemove = true;
    private OnClickCallback clickCallback;
    private int current;
    private HighLightView lightView;

    public HighLight(Context context) {
        this.context = context;
    }

    public HighLight anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /** The target is looked up under the anchor, or in the activity when there is no anchor. */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        View target = null;
        if (anchor != null) {
            target = anchor.findViewById(viewId);
        } else if (context instanceof Activity) {
            target = ((Activity) context).findViewById(viewId);
        }
        return addHighLight(target, decorLayoutId, onPosCallback, lightShape);
    }

    /** A null target is skipped. */
    public HighLight addHighLight(View view, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        if (view == null) {
            return this;
        }
        ViewPosInfo info = new ViewPosInfo();
        info.layoutId = decorLayoutId;
        info.view = view;
        info.onPosCallback = onPosCallback;
        info.lightShape = lightShape;
        viewRects.add(info);
        return this;
    }

    /** Shows one target at a time; next() moves on to the following one. */
    public HighLight enableNext() {
        next = true;
        return this;
    }

    /** With autoRemove (the default) a tap removes the overlay, or in next mode moves on. */
    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public boolean isNext() {
        return next && lightView != null && current < viewRects.size() - 1;
    }

    /** Shows the following target; after the last one the overlay is removed. */
    public void next() {
        if (!isNext()) {
            remove();
            return;
        }
        current++;
        lightView.refresh();
    }

    /** Adds the overlay over the anchor, waiting for a layout pass if the anchor has no size yet. */
    public void show() {
        if (lightView != null || viewRects.isEmpty()) {
            return;
        }
        if (anchor == null && context instanceof Activity) {
            anchor = ((Activity) context).findViewById(android.R.id.content);
        }
        if (anchor == null) {
            return;
        }
        if (anchor.getWidth() == 0 || anchor.getHeight() == 0) {
            anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    anchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    show();
                }
            });
            return;
        }
        View root = anchor.getRootView();
        if (!(root instanceof FrameLayout)) {
            return;
        }
        int[] rootLoc = new int[2];
        int[] anchorLoc = new int[2];
        root.getLocationInWindow(rootLoc);
        anchor.getLocationInWindow(anchorLoc);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(anchor.getWidth(), anchor.getHeight());
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.leftMargin = anchorLoc[0] - rootLoc[0];
        lp.topMargin = anchorLoc[1] - rootLoc[1];
        current = 0;
        lightView = new HighLightView(context);
        lightView.refresh();
        ((FrameLayout) root).addView(lightView, lp);
    }

    /** Takes the overlay off the screen; safe to call more than once. */
    public void remove() {
        if (lightView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) lightView.getParent();
        if (parent != null) {
            parent.removeView(lightView);
        }
        lightView.recycle();
        lightView = null;
    }

    private List<ViewPosInfo> shownTargets() {
        if (next) {
            List<ViewPosInfo> one = new ArrayList<ViewPosInfo>();
            one.add(viewRects.get(current));
            return one;
        }
        return viewRects;
    }

    /** Measures the target against the anchor and asks its callback where the hint goes. */
    private void locate(ViewPosInfo info) {
        int[] anchorLoc = new int[2];
        int[] targetLoc = new int[2];
        anchor.getLocationInWindow(anchorLoc);
        info.view.getLocationInWindow(targetLoc);
        float left = targetLoc[0] - anchorLoc[0];
        float top = targetLoc[1] - anchorLoc[1];
        info.rectF = new RectF(left, top, left + info.view.getWidth(), top + info.view.getHeight());
        info.marginInfo = new MarginInfo();
        if (info.onPosCallback != null) {
            info.onPosCallback.getPos(anchor.getWidth() - info.rectF.right,
                    anchor.getHeight() - info.rectF.bottom, info.rectF, info.marginInfo);
        }
    }

    private class HighLightView extends FrameLayout {
        private Bitmap maskBitmap;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        HighLightView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallback != null) {
                        clickCallback.onClick();
                    }
                    if (autoRemove) {
                        if (isNext()) {
                            next();
                        } else {
                            remove();
                        }
                    }
                }
            });
        }

        /** Rebuilds the mask and the hint views for the targets now shown. */
        void refresh() {
            removeAllViews();
            recycle();
            int width = anchor.getWidth();
            int height = anchor.getHeight();
            Bitmap light = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            maskBitmap.eraseColor(MASK_COLOR);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (ViewPosInfo info : shownTargets()) {
                locate(info);
                if (info.lightShape != null) {
                    // The shape gets its own copy of the rect, so shapes that inset it in place do
                    // not move the target for the next refresh.
                    ViewPosInfo copy = new ViewPosInfo();
                    copy.layoutId = info.layoutId;
                    copy.view = info.view;
                    copy.marginInfo = info.marginInfo;
                    copy.rectF = new RectF(info.rectF);
                    info.lightShape.shape(light, copy);
                }
                View hint = inflater.inflate(info.layoutId, this, false);
                LayoutParams lp = new LayoutParams(hint.getLayoutParams());
                MarginInfo m = info.marginInfo;
                lp.leftMargin = (int) m.leftMargin;
                lp.topMargin = (int) m.topMargin;
                lp.rightMargin = (int) m.rightMargin;
                lp.bottomMargin = (int) m.bottomMargin;
                int vertical = m.topMargin == 0 && m.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP;
                int horizontal = m.leftMargin == 0 && m.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT;
                lp.gravity = vertical | horizontal;
                addView(hint, lp);
            }
            new Canvas(maskBitmap).drawBitmap(light, 0, 0, paint);
            light.recycle();
            invalidate();
        }

        void recycle() {
            if (maskBitmap != null) {
                maskBitmap.recycle();
                maskBitmap = null;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (maskBitmap != null) {
                canvas.drawBitmap(maskBitmap, 0, 0, null);
            }
        }
    }
}
