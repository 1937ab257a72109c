/*
 * Turns a rounded, coloured button into a spinning progress ring and back again. startAnimation
 * shrinks the button to a centred square by animating its side margins with MorphAnimation, then
 * swaps in a ring background and rotates the whole view. startReverseAnimation stops the spin,
 * pops up a glyph from a separate icon font and, for a false status, grows the button back to its
 * resting margins and fades a new label in. The margins captured once in onLayout, the state field
 * and the single shared TextView link these steps, and each step runs only from the state the
 * previous one left.
 */
package com.altevo.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

//draws custom button with animation.
public class CustomLoginButton extends FrameLayout {

    /**
     * Steps run IDLE, CONTRACTING, PROGRESS, EXPANDING, COMPLETE and back to IDLE; the public
     * entry points check the state, so calls made mid-animation are ignored.
     */
    private enum ButtonState {
        IDLE, CONTRACTING, PROGRESS, EXPANDING, COMPLETE
    }

    private ButtonState state;
    private String rotationProperty = "rotation";
    private Context context;
    private TextView textView;
    private boolean layoutInitialized;
    private ObjectAnimator rotationAnimator;
    /**
     * Called once the expanding morph of a reverse animation ends, before the new label is set and
     * faded in.
     */
    private ReverseAnimationCompleteListener reverseCompleteListener;
    private Typeface textTypeface;
    private Typeface iconTypeface;

    /**
     * Resting left margin, read at first layout; the expanding morph returns both side margins to
     * this value.
     */
    private int leftMargin;
    /**
     * Side margin at which the button is a centred square; the contracting morph ends here.
     */
    private int targetLeftMargin;
    private int backgroundColor = Color.parseColor("#E91E63"); //default color
    /**
     * Colour the expanding morph blends towards; it equals backgroundColor when no colour is
     * passed.
     */
    private int reverseColor;
    private final int sdkVersion = android.os.Build.VERSION.SDK_INT;

    public static abstract class ReverseAnimationCompleteListener {
        public abstract void onReverseAnimationComplete();
    }

    public CustomLoginButton(Context context) {
        super(context);
        initView(context);
    }

    public CustomLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
    @Override
    public void setBackgroundColor(int color) {
        // The colour is stored so the ring, the later rounded rectangle and the morph colours
        // reuse it, and the background becomes a RoundRectDrawable, which MorphAnimation later
        // casts the background to.
        backgroundColor = color;
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(new RoundRectDrawable(color, 4));
        } else {
            setBackground(new RoundRectDrawable(color, 4));
        }
    }

    /**
     * A null typeface keeps the current font; a non-null one is remembered so the reverse
     * animation can restore it after showing the icon font.
     */
    public void setText(Typeface typface, String text) {

        if (typface != null) {
            textTypeface = typface;
            textView.setTypeface(typface);
        }
        textView.setText(text);

    }

    public TextView getTextView() {
        return textView;
    }

    private void initView(Context context) {
        this.context = context;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText("LOGIN"); // default text
        textView.setTextColor(Color.WHITE); // default color
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); // default size
        addView(textView);
        setBackgroundColor(backgroundColor); // the morph animates this rounded drawable
        state = ButtonState.IDLE;
        // If the icon font cannot be loaded, the exception is only printed, iconTypeface stays
        // null and the reverse animation skips the glyph popup.
        try {
            iconTypeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/coolfonts.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onLayout(boolean hasChanged, int left, int top, int right, int bottom) {
        super.onLayout(hasChanged, left, top, right, bottom);
        // Margins are captured only on the first layout, because MorphAnimation changes the layout
        // params and requests new layouts that would otherwise overwrite the resting values.
        if (layoutInitialized == false) {
            // The parent must supply MarginLayoutParams, or this cast throws ClassCastException.
            MarginLayoutParams layoutParams = MarginLayoutParams.class
                    .cast(getLayoutParams());
            leftMargin = layoutParams.leftMargin;
            // margin that shrinks the button to a centred square of its height
            int length = getMeasuredWidth() / 2 - getMeasuredHeight() / 2;
            // Example: width 600, height 100 and left margin 20 give length 300 - 50 = 250 and a
            // target of 270; adding 250 to both side margins takes 500 off a width that fills the
            // space between the margins, leaving 100.
            targetLeftMargin = layoutParams.leftMargin + length;
            layoutInitialized = true;
        }
    }

    /**
     * The button stays unclickable until fadeInLabel ends a full cycle, or is released at once if
     * it is too narrow to contract.
     */
    public void startAnimation() {
        
        if (state == ButtonState.IDLE) {
            setClickable(false);
            state = ButtonState.CONTRACTING;
            // The button contracts only when half its width exceeds the 45-unit value from
            // Utility.dpToPx; otherwise the state is reset and no animation runs.
            if (getWidth() / 2 > Utility.dpToPx(context, 45)) {
                MorphAnimation morphAnimation = new MorphAnimation(
                        this, 
                        400, // 400ms
                        0, // No delay
                        leftMargin,
                        targetLeftMargin);
                morphAnimation.setColors(backgroundColor, backgroundColor);
                morphAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The label text is cleared so nothing shows on the ring, and the finished
                        // morph is detached before the background is swapped.
                        state = ButtonState.PROGRESS;
                        textView.setText("");
                        clearAnimation();
                        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                            setBackgroundDrawable(new RingDrawable(
                                    backgroundColor, Utility.dpToPx(context, 45)));
                        } else {
                            setBackground(new RingDrawable(backgroundColor,
                                    Utility.dpToPx(context, 45)));
                        }
                        // Rotation runs until runReverseAnimation stops it, and the state stays
                        // PROGRESS meanwhile.
                        startRotation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                this.startAnimation(morphAnimation);
            } else {
                state = ButtonState.IDLE;
                setClickable(true);
            }
        }
    }

    /**
     * A colour of -1, which is also opaque white as an ARGB int, is treated as no colour and keeps
     * backgroundColor.
     */
    public void startReverseAnimation(String text, boolean status, int color) {
        runReverseAnimation(text, status, color);
    }

    public void startReverseAnimation(String text, boolean status) {
        runReverseAnimation(text, status, -1);
    }

    @SuppressLint("NewApi")
    private void runReverseAnimation(String text, boolean status, int color) {
        // Nothing happens unless the spinner is running, so a call made before the contraction has
        // finished is dropped.
        if (state == ButtonState.PROGRESS) {
            // The animator is stopped and dropped so the next startRotation builds a fresh one.
            if (rotationAnimator != null) {
                rotationAnimator.end();
                rotationAnimator.cancel();
                rotationAnimator = null;
            }
            state = ButtonState.EXPANDING;
            // The ring is replaced by a RoundRectDrawable because MorphAnimation casts the
            // background to that type on its first frame.
            if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(new RoundRectDrawable(backgroundColor,  Utility.dpToPx(context, 45)));
            } else {
                setBackground(new RoundRectDrawable(backgroundColor,  Utility.dpToPx(context, 45)));
            }
            
            // init popup icon with scale 0
            if (iconTypeface != null) {
                // The label starts at zero scale so the AnimatorSet below can pop the glyph up to
                // full size, overshooting with factor 2.5 over 600 ms.
                textView.setScaleX(0);
                textView.setScaleY(0);
                textView.setTypeface(iconTypeface);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                // The status picks one of two glyphs in the icon font, and alpha is reset to 1
                // because the contracting morph left the label fully faded out.
                if (status != true) {
                    textView.setAlpha(1);
                    textView.setText("\ue600");
                } else {
                    textView.setAlpha(1);
                    textView.setText("\ue601");
                }
            }
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator xAnimation = ObjectAnimator.ofFloat(textView, 
                    "scaleX", 1);
            ObjectAnimator yAnimation = ObjectAnimator.ofFloat(textView, 
                    "scaleY", 1);
            set.setDuration(600); // popup duration
            set.setInterpolator(new OvershootInterpolator(2.5f));
            set.playTogether(xAnimation, yAnimation);
            set.start();
            // Only a false status runs the morph back to the resting margins, after a 3000 ms
            // start offset; for true, the method ends here with the state still EXPANDING.
            if (status != true) {
                MorphAnimation morphAnimation = new MorphAnimation(
                        this, 
                        400,
                        3000, // delay to show before collapse
                        targetLeftMargin,
                        leftMargin);
                if (color != -1) {
                    reverseColor = color;
                    morphAnimation.setColors(backgroundColor, reverseColor);
                } else {
                    reverseColor = backgroundColor;
                    morphAnimation.setColors(backgroundColor, reverseColor);
                }
                morphAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // COMPLETE is set and the listener is called before the label is restored;
                        // the button returns to IDLE only when fadeInLabel's fade ends.
                        state = ButtonState.COMPLETE; 
                        if (reverseCompleteListener != null) {
                            reverseCompleteListener.onReverseAnimationComplete();
                        }
                        // The label goes back from the icon font at size 26 to the stored typeface
                        // at size 18; its alpha is 0 here after the morph, so fadeInLabel brings
                        // it back.
                        textView.setTypeface(textTypeface); 
                        textView.setText("");  
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        textView.setText(text);
                        fadeInLabel();
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                this.startAnimation(morphAnimation);
            }
        }
    }
    
    /**
     * Spins the whole view, ring included, one full turn every 300 ms at constant speed,
     * restarting from 0 until runReverseAnimation ends it.
     */
    private void startRotation() {
        rotationAnimator = ObjectAnimator.ofFloat(this, rotationProperty,
                0.0f, 360f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(300);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.start();
    }

    /**
     * Fades the label from 0 to 1 over 300 ms; the end of this fade is where a completed reverse
     * cycle returns the button to IDLE and makes it clickable again.
     */
    private void fadeInLabel() {
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(textView,
                "alpha", 0, 1);
        alphaAnimation.setDuration(300);
        alphaAnimation.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                state = ButtonState.IDLE; // ready for a new animation
                setClickable(true); 
            }
        });
        alphaAnimation.start();
    }

    public void setReverseAnimationCompleteListener(
            ReverseAnimationCompleteListener listener) {
        this.reverseCompleteListener = listener;
    }

    // animates the margins, corner radius and color of the button
    class MorphAnimation extends Animation {
        private int startMargin;
        private int endMargin; 
        
        private float red;
        private TextView labelView;
        private View view;

        private int startColor;
        private int endColor;
        private float green;
        private float blue;
        private float textAlpha;
        
        private RoundRectDrawable drawable;
        private MarginLayoutParams layoutParams;
        
        private int startHeight;
        private int endHeight;
        private int cornerRadius;

        /**
         * Needs a laid-out view, because before layout the height is 0 and the corner radius would
         * never change.
         */
        public MorphAnimation(View view, int duration, int startOffset,
                int leftMargin, int leftMarginEnd) {
            setDuration(duration);
            this.view = view;
            layoutParams = (MarginLayoutParams) view.getLayoutParams();
            setInterpolator(new AccelerateDecelerateInterpolator());
            setDuration(duration);
            setStartOffset(startOffset);
            view.setVisibility(View.VISIBLE);
            this.startMargin = leftMargin;
            this.endMargin = leftMarginEnd;
            // Until setColors is called, applyTransformation moves only the margins and leaves
            // radius, fill and label alpha as they are.
            this.startColor = -1;
            this.endColor = -1;
            // A growing margin means contracting, so the radius goes from 0 to the full height; a
            // shrinking margin means expanding, so it goes back to 0.
            if (leftMargin < leftMarginEnd) {
                this.startHeight = 0;
                this.endHeight = view.getHeight();
            } else {
                this.startHeight = view.getHeight();
                this.endHeight = 0;
            }
        }
       
        public void setColors(int colorStart, int colorEnd) {
            this.startColor = colorStart;
            this.endColor = colorEnd;
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                Transformation transformation) {
            // Both side margins get the same interpolated value, so the button narrows or widens
            // evenly about its centre; for example, start 20, end 270 at time 0.5 gives 20 + 125 =
            // 145.
            layoutParams.rightMargin = startMargin
                    + (int) ((endMargin - startMargin) * interpolatedTime);
            layoutParams.leftMargin = layoutParams.rightMargin;
            
            cornerRadius = startHeight +
                    (int) ((endHeight - startHeight) * interpolatedTime);
            if (startColor != -1) { // -1 means no colors were set
                // textAlpha is both the weight of the start colour and the label alpha, so the
                // label fades out in every coloured morph; at time 0.25, a red channel going from
                // 200 to 0 gives 0 * 0.25 + 200 * 0.75 = 150.
                textAlpha = (1 - interpolatedTime);
                red = Color.red(endColor) * interpolatedTime
                        + (Color.red(startColor)) * textAlpha;
                green = Color.green(endColor) * interpolatedTime
                        + Color.green(startColor) * textAlpha;
                blue = Color.blue(endColor) * interpolatedTime
                        + Color.blue(startColor) * textAlpha;

                // The background is fetched once per animation and must be a RoundRectDrawable, or
                // the cast throws ClassCastException.
                if (drawable == null) {
                    drawable = (RoundRectDrawable) view.getBackground();
                }
                drawable.setColorAndRadius(
                        Color.rgb((int) red, (int) green, (int) blue),
                        cornerRadius);

                if (labelView == null) {
                    labelView = ((CustomLoginButton) view).getTextView();
                }
                labelView.setAlpha(textAlpha);
            }
            // New margins take effect only after another layout pass, so one is requested every
            // frame.
            view.requestLayout();
        }
    }
}
