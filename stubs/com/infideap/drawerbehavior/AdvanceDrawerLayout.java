/*
 * STAND-IN for com.infideap.drawerbehavior.AdvanceDrawerLayout (the drawer-behavior library, which no
 * registry serves). Written from its callers (BassActivity): a DrawerLayout that, while the drawer of a
 * given side slides open, scales the content down, rounds its corners and lifts it, in proportion to
 * how far the drawer is open.
 */
package com.infideap.drawerbehavior;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class AdvanceDrawerLayout extends DrawerLayout {

    /** What one side's drawer does to the content while it opens. */
    private static class Setting {
        float scale = 1f;
        float radius = 0f;
        float elevation = 0f;
    }

    private final Setting start = new Setting();
    private final Setting end = new Setting();

    public AdvanceDrawerLayout(@NonNull Context context) {
        this(context, null);
    }

    public AdvanceDrawerLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvanceDrawerLayout(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                apply(drawerView, slideOffset);
            }
        });
    }

    /** The content scales to {@code percentage} (e.g. 0.9) while the drawer at {@code gravity} opens. */
    public void setViewScale(int gravity, float percentage) {
        setting(gravity).scale = percentage;
    }

    /** The content's corners round to {@code radius} pixels while the drawer at {@code gravity} opens. */
    public void setRadius(int gravity, float radius) {
        setting(gravity).radius = radius;
    }

    /** The content rises to {@code elevation} pixels while the drawer at {@code gravity} opens. */
    public void setViewElevation(int gravity, float elevation) {
        setting(gravity).elevation = elevation;
    }

    private Setting setting(int gravity) {
        int absolute = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
        int startSide = GravityCompat.getAbsoluteGravity(GravityCompat.START, ViewCompat.getLayoutDirection(this));
        return (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == startSide ? start : end;
    }

    private void apply(View drawerView, float offset) {
        int gravity = ((LayoutParams) drawerView.getLayoutParams()).gravity;
        Setting s = setting(gravity);
        boolean fromStart = s == start;
        for (int i = 0; i < getChildCount(); i++) {
            View content = getChildAt(i);
            if (content == drawerView || ((LayoutParams) content.getLayoutParams()).gravity != Gravity.NO_GRAVITY) {
                continue;
            }
            float scale = 1f - (1f - s.scale) * offset;
            content.setPivotX(fromStart ? 0 : content.getWidth());
            content.setPivotY(content.getHeight() / 2f);
            content.setScaleX(scale);
            content.setScaleY(scale);
            content.setElevation(s.elevation * offset);
            final float radius = s.radius * offset;
            content.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            content.setClipToOutline(radius > 0f);
        }
    }
}
