// Small working replacement for MaterialIntroView (co.mobiwise.materialintro, not served here).
// show() lays a dark overlay over the activity with a ring around the target and the info text
// beside it, once per usage id (remembered in SharedPreferences across starts). A touch dismisses
// it, clicks the target when performClick(true) was asked for, and tells the listener.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

/**
 * Unlike the library, which animates the focus and fades the overlay in, this view draws a fixed
 * white circle at once and plays no dot or fade animation.
 */
public class MaterialIntroView extends FrameLayout {

    private static final String PREFS_NAME = "material_intro_preferences";

    private final Activity activity;
    private final TextView infoView;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private String usageId;
    private MaterialIntroListener listener;
    private boolean dismissOnTouch;
    private boolean performClick;

    private MaterialIntroView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        setBackgroundColor(0xB3000000);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6);
        ringPaint.setColor(Color.WHITE);
        infoView = new TextView(activity);
        infoView.setTextColor(Color.WHITE);
        infoView.setTextSize(18);
        infoView.setPadding(32, 16, 32, 16);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnTouch) {
                    dismiss();
                }
            }
        });
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (performClick) {
            target.performClick();
        }
        if (listener != null) {
            listener.onUserClicked(usageId);
        }
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private MaterialIntroView show() {
        if (preferences().getBoolean(usageId, false)) {
            return this;
        }
        preferences().edit().putBoolean(usageId, true).apply();
        // The text goes below a target in the upper half of the window, above one in the lower half.
        int[] location = targetLocation();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        LayoutParams params = (LayoutParams) infoView.getLayoutParams();
        if (location[1] + target.getHeight() / 2 < decor.getHeight() / 2) {
            params.gravity = Gravity.TOP;
            params.topMargin = location[1] + target.getHeight();
        } else {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = decor.getHeight() - location[1];
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    private int[] targetLocation() {
        int[] location = new int[2];
        target.getLocationInWindow(location);
        return location;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] location = targetLocation();
        canvas.drawCircle(location[0] + target.getWidth() / 2f, location[1] + target.getHeight() / 2f,
                Math.max(target.getWidth(), target.getHeight()) / 2f + 12, ringPaint);
    }

    public static class Builder {
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            view = new MaterialIntroView(activity);
        }

        /**
         * The argument is ignored, so no dot is drawn, while the library pulses a dot on the
         * target when this is enabled.
         */
        public Builder enableDotAnimation(boolean enable) {
            return this;
        }

        /**
         * Ignored, like setFocusType below: the ring is always centred on the target and sized
         * from its larger side, whereas the library places and sizes its focus from these
         * settings.
         */
        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        public Builder setFocusType(Focus focus) {
            return this;
        }

        /**
         * Ignored: the overlay appears at once, where the library fades it in when this is
         * enabled.
         */
        public Builder enableFadeAnimation(boolean enable) {
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            view.listener = listener;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setInfoText(String infoText) {
            view.infoView.setText(infoText);
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public MaterialIntroView show() {
            return view.show();
        }
    }
}
