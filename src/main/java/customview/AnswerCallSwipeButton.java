/*
 * Draws a rounded track with a circular handle and turns horizontal drags into an answer or
 * decline callback. onTouchEvent records where the finger went down, moves the handle as it drags,
 * and on release picks a listener from how far the handle went. onDraw paints from the view's
 * width, height and the current offset. Every offset change goes through setOffset, which redraws.
 * Either listener may be left null, and then a release past that side only recentres the handle.
 */
package customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round handle in the middle of a track: dragged more than halfway to the right end it answers, to the left end
 * it declines; let go sooner, it slides back. startHintAnimation nudges it to show that it moves.
 */
public class AnswerCallSwipeButton extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Runnable onAnswer;
    private Runnable onDecline;
    /** The handle's distance from the centre, in pixels. */
    private float offset;
    private float downX;

    public AnswerCallSwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A translucent grey (alpha 60 of 255), so the track shows what lies under it.
        trackPaint.setColor(Color.argb(60, 128, 128, 128));
        handlePaint.setColor(Color.rgb(46, 125, 50));
    }

    public void setOnAnswerListener(Runnable listener) {
        onAnswer = listener;
    }

    public void setOnDeclineListener(Runnable listener) {
        onDecline = listener;
    }

    public void startHintAnimation() {
        // The offset goes right by half the height, back to centre, left by half the height and
        // back over 1200 ms. It reads getHeight now, so before layout the height is 0 and the
        // handle does not move.
        ValueAnimator hint = ValueAnimator.ofFloat(0, getHeight() / 2f, 0, -getHeight() / 2f, 0);
        hint.setDuration(1200);
        hint.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        hint.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down event is what makes the view receive the following
                // move and up events.
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag is clamped to plus or minus limit(). For a 300 by 100 view the limit is
                // 100, so a 150-pixel drag stops at 100.
                setOffset(Math.max(-limit(), Math.min(limit(), event.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
                // The choice needs more than half the limit: with a limit of 100, an offset of 51
                // answers, -51 declines, and exactly 50 does nothing. The handle is recentred
                // before the chosen listener runs.
                Runnable action = offset > limit() / 2 ? onAnswer : offset < -limit() / 2 ? onDecline : null;
                setOffset(0);
                if (action != null) {
                    action.run();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only recentres the handle and never calls a listener.
                setOffset(0);
                return true;
            default:
                return false;
        }
    }

    /** How far the handle can go from the centre. */
    private float limit() {
        // The handle's radius is half the height, so its centre can travel from height/2 to width
        // - height/2. For 300 by 100 that gives 100 either side.
        return (getWidth() - getHeight()) / 2f;
    }

    private void setOffset(float value) {
        offset = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, trackPaint);
        // The circle's radius is half the height, so the handle spans the full height of the
        // track.
        canvas.drawCircle(getWidth() / 2f + offset, radius, radius, handlePaint);
    }
}
