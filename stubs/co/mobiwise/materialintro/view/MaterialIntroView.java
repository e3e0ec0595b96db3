/*
 * STAND-IN for MaterialIntroView (co.mobiwise.materialintro, not served by any registry): a small
 * overlay over the activity that dims the screen except for a frame around the target view, shows
 * the info text beside it and goes away on a tap (passing a tap on the target on to the target when
 * performClick is set). Each usage id is shown once: it is remembered in the preferences
 * "material_intro_preferences". The listener hears of the tap with the usage id.
 */
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

public class MaterialIntroView extends FrameLayout {
    private static final String PREFS = "material_intro_preferences";
    private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF focus = new RectF();
    private final TextView info;
    private View target;
    private String usageId;
    private MaterialIntroListener listener;
    private boolean performClick;
    private boolean dotAnimation;
    private boolean fade;
    private int delayMillis;

    public MaterialIntroView(Context context) {
        super(context);
        setWillNotDraw(false);
        dim.setColor(0xB3000000);
        dot.setColor(Color.WHITE);
        info = new TextView(context);
        info.setTextColor(Color.WHITE);
        info.setTextSize(18);
        info.setPadding(48, 24, 48, 24);
        addView(info, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void show(Activity activity) {
        if (prefs().getBoolean(usageId, false)) return;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.postDelayed(() -> {
            root.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (fade) {
                setAlpha(0f);
                animate().alpha(1f).setDuration(300);
            }
        }, delayMillis);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] me = new int[2], it = new int[2];
        getLocationInWindow(me);
        target.getLocationInWindow(it);
        focus.set(it[0] - me[0], it[1] - me[1], it[0] - me[0] + target.getWidth(), it[1] - me[1] + target.getHeight());
        // the text goes below the target when there is room, above it otherwise
        boolean below = focus.bottom + info.getHeight() < getHeight();
        info.setGravity(Gravity.CENTER);
        info.layout(0, (int) (below ? focus.bottom : focus.top - info.getHeight()), getWidth(),
                (int) (below ? focus.bottom + info.getHeight() : focus.top));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(focus, Path.Direction.CW);
        canvas.drawPath(path, dim);
        // Here the dot is a fixed circle of radius 12 at the frame's centre, unlike
        // MaterialIntroView, which animates its dot.
        if (dotAnimation) canvas.drawCircle(focus.centerX(), focus.centerY(), 12, dot);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (performClick && focus.contains(event.getX(), event.getY())) target.performClick();
            dismiss();
        }
        return true;
    }

    private void dismiss() {
        prefs().edit().putBoolean(usageId, true).apply();
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.onUserClicked(usageId);
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialIntroView(activity);
        }

        public Builder enableDotAnimation(boolean enable) {
            view.dotAnimation = enable;
            return this;
        }

        /** There is no help icon here. */
        public Builder enableIcon(boolean enable) {
            return this;
        }

        /** The frame always covers the whole target, centred on it. */
        public Builder setFocusGravity(FocusGravity gravity) {
            return this;
        }

        /**
         * The focus type is ignored in this stub and the frame is always the target's bounds,
         * unlike MaterialIntroView, where the type sets how large the focus is drawn around the
         * target.
         */
        public Builder setFocusType(Focus focus) {
            return this;
        }

        public Builder setDelayMillis(int millis) {
            view.delayMillis = millis;
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            view.fade = enable;
            return this;
        }

        public Builder performClick(boolean click) {
            view.performClick = click;
            return this;
        }

        public Builder setInfoText(CharSequence text) {
            view.info.setText(text);
            return this;
        }

        /** The frame is always a rectangle. */
        public Builder setShape(ShapeType shape) {
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            view.listener = listener;
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public MaterialIntroView show() {
            view.show(activity);
            return view;
        }
    }
}
