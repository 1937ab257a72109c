/*
 * Robolectric tests for the widget library: the morphing login button, the floating action button
 * and its fanned sub-menus, the sliding translate animator, the custom toast, the round-rect and
 * ring drawables, and the parallax animator and its interpolator. Each test builds its views in a
 * fresh activity and drives animations by advancing the paused main looper with idle(seconds).
 * Listeners increment the calls counter so tests can check how often, and which, callbacks fired.
 * draw() paints a drawable onto a 200x100 canvas and returns the recorded draw calls.
 */
package com.altevo.fab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsanex.parallaxanimation.CustomInterpolator;
import com.zalsanex.parallaxanimation.ParallaxAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WidgetLibraryTest {

    private Activity activity;
    /**
     * One-element array so anonymous listener classes can change it; JUnit makes a new test
     * instance per test, so it starts at 0 each time.
     */
    private final int[] calls = new int[1];

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so added views get attached
        // and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(double seconds) {
        // Advances the main looper clock, running animation frames and delayed posts due in that
        // time; for example, idle(0.1) advances 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    private void show(ViewGroup root) {
        activity.setContentView(root);
        // The short idle lets a layout pass run, so views have real sizes before a test animates
        // or measures them.
        idle(0.1);
    }

    private ShadowLegacyCanvas draw(android.graphics.drawable.Drawable drawable) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Bounds equal to the bitmap size, so recorded shapes can be checked against 200 and 100.
        drawable.setBounds(0, 0, 200, 100);
        drawable.draw(canvas);
        // The shadow records each draw call made on the canvas, which the tests read back as
        // history events.
        return Shadow.extract(canvas);
    }

    @Test
    public void loginButtonContractsThenShowsFailureAndComesBack() {
        // Runs the same scenario with a fresh button for failure first and then for success.
        for (boolean success : new boolean[]{false, true}) {
            FrameLayout root = new FrameLayout(activity);
            CustomLoginButton button = new CustomLoginButton(activity);
            button.setBackgroundColor(Color.RED);
            button.setText(null, "LOGIN");
            button.setReverseAnimationCompleteListener(new CustomLoginButton.ReverseAnimationCompleteListener() {
                @Override
                public void onReverseAnimationComplete() {
                    calls[0]++;
                }
            });
            root.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            show(root);

            button.startAnimation();
            idle(1);
            // After one second of contraction, the background has become a RingDrawable and the
            // label is empty.
            assertTrue(button.getBackground() instanceof RingDrawable);
            assertEquals("", button.getTextView().getText().toString());

            // Reset here so only callbacks caused by the reverse animation are counted.
            calls[0] = 0;
            button.startReverseAnimation("LOGIN", success);
            idle(1);
            // One second into the reverse animation, the label shows one glyph string for failure
            // and another for success.
            assertEquals(success ? "\ue601" : "\ue600", button.getTextView().getText().toString());
            idle(4);
            // After four more seconds, failure restores the text passed to startReverseAnimation
            // and fires the listener once; success keeps its glyph and never fires it.
            assertEquals(success ? "\ue601" : "LOGIN", button.getTextView().getText().toString());
            assertEquals(success ? 0 : 1, calls[0]);
        }
    }

    @Test
    public void loginButtonMorphsFromItsOwnBackgroundToTheFailureColour() {
        FrameLayout root = new FrameLayout(activity);
        CustomLoginButton button = new CustomLoginButton(activity);
        root.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        show(root);

        button.startAnimation();
        idle(1);
        assertTrue(button.getBackground() instanceof RingDrawable);
        // The third argument is the failure colour; after the morph finishes, the background's
        // rounded rectangle is painted in it.
        button.startReverseAnimation("LOGIN", false, Color.BLUE);
        idle(5);
        assertEquals(Color.BLUE, draw(button.getBackground()).getDrawnRoundRect(0).paint.getColor());
    }

    @Test
    public void floatingActionButtonFansItsMenusOutAndBack() {
        RelativeLayout root = new RelativeLayout(activity);
        FloatingActionButton fab = new FloatingActionButton(activity, Color.RED);
        // The last constructor argument is the badge count: 2 is shown as "2" with a visible
        // badge, and the second menu starts at 0.
        FloatingButtonMenus first = new FloatingButtonMenus(activity, android.R.drawable.ic_menu_camera, 2);
        FloatingButtonMenus second = new FloatingButtonMenus(activity, android.R.drawable.ic_menu_call, 0);
        fab.addSubMenus(new ArrayList<>(Arrays.asList(first, second)));
        fab.setMenuCloseAnimationCompleteListener(new FloatingActionButton.MenuCloseAnimationCompleteListener() {
            @Override
            public void onMenuClose() {
                calls[0] += 10;
            }
        });
        fab.setFabClickListener(new FloatingActionButton.FabClickListener() {
            @Override
            public void onFabClick() {
                calls[0]++;
            }
        });
        root.addView(fab);
        show(root);
        assertEquals("2", first.getCountTextView().getText().toString());
        assertTrue(first.getCountTextView().getHeight() > 0);
        second.setCount(3);
        assertEquals("3", second.getCountTextView().getText().toString());

        fab.openMenu(android.R.drawable.ic_menu_close_clear_cancel);
        idle(1);
        assertTrue(fab.isMenuOpen());
        // Expected spot of the second menu: radius 100 dp at 245 degrees from the fab's centre.
        // With cos ≈ -0.423 and sin ≈ -0.906 at density 1, its centre lies about 42 px left of and
        // 91 px above the fab centre; the 1.5 px tolerance covers rounding.
        float centre = fab.getWidth() / 2f;
        float radius = 100 * activity.getResources().getDisplayMetrics().density;
        double angle = Math.toRadians(245);
        assertEquals(centre + radius * Math.cos(angle) - second.getWidth() / 2f, second.getX(), 1.5);
        assertEquals(centre + radius * Math.sin(angle) - second.getWidth() / 2f, second.getY(), 1.5);

        fab.closeMenu(Color.BLUE);
        idle(1);
        assertFalse(fab.isMenuOpen());
        // Closing brings each menu back onto the fab's centre; the close listener adds 10, so it
        // can be told apart from the click listener's 1.
        assertEquals(centre - first.getWidth() / 2f, first.getX(), 1.5);
        assertEquals(10, calls[0]);

        // Clicking the fab's last child reaches the fab click listener, moving the count from 10
        // to 11.
        fab.getChildAt(fab.getChildCount() - 1).performClick();
        assertEquals(11, calls[0]);
    }

    @Test
    public void translateAnimatorSlidesAViewLeftAndBack() {
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        root.addView(view, new FrameLayout.LayoutParams(50, 50));
        show(root);
        // Set after layout so the animator starts from x = 200.
        view.setX(200);
        TranslateAnimator animator = new TranslateAnimator(activity, view, null);
        animator.setMenuCloseListener(new TranslateAnimator.MenuCloseListener() {
            @Override
            public void onMenuClose() {
                calls[0]++;
            }
        });

        animator.openMenu();
        idle(1);
        assertTrue(animator.getIsMenuOpen());
        // Opening slides the view 80 dp to the left; at density 1 x goes from 200 to 120, and
        // closing returns it to 200 with one close callback.
        assertEquals(200 - 80 * activity.getResources().getDisplayMetrics().density, view.getX(), 0.5);
        animator.closeMenu();
        idle(1);
        assertFalse(animator.getIsMenuOpen());
        assertEquals(200, view.getX(), 0.5);
        assertEquals(1, calls[0]);
    }

    @Test
    public void customToastShowsItsViewAndHides() {
        TextView view = new TextView(activity);
        // init must come before show, which uses the activity given here.
        CustomToast.init(activity);
        CustomToast.show("saved", view);
        // The toast on screen uses the exact view passed to show.
        assertSame(view, ShadowToast.getLatestToast().getView());
        CustomToast.hide();
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void drawablesDrawTheirRoundedRectangleAndRing() {
        RoundRectDrawable roundRect = new RoundRectDrawable(Color.RED, 12);
        ShadowLegacyCanvas canvas = draw(roundRect);
        assertEquals(1, canvas.getRoundRectPaintHistoryCount());
        ShadowCanvas.RoundRectPaintHistoryEvent rect = canvas.getDrawnRoundRect(0);
        // The rectangle fills the whole 200x100 bounds with the 12 px corner radius and the given
        // colour.
        assertEquals(200, rect.right, 0);
        assertEquals(100, rect.bottom, 0);
        assertEquals(12, rect.rx, 0);
        assertEquals(Color.RED, rect.paint.getColor());
        // Changing colour and radius is reflected in the next draw.
        roundRect.setColorAndRadius(Color.BLUE, 30);
        rect = draw(roundRect).getDrawnRoundRect(0);
        assertEquals(30, rect.rx, 0);
        assertEquals(Color.BLUE, rect.paint.getColor());

        // The ring draws one rounded rectangle and one 90-degree arc, whose oval is inset 7 px on
        // each side, from 7 to 193 across the 200 px width.
        canvas = draw(new RingDrawable(Color.RED, 20));
        assertEquals(1, canvas.getRoundRectPaintHistoryCount());
        assertEquals(1, canvas.getArcPaintHistoryCount());
        ShadowCanvas.ArcPaintHistoryEvent arc = canvas.getDrawnArc(0);
        assertEquals(90, arc.sweepAngle, 0);
        assertEquals(7, arc.oval.left, 0);
        assertEquals(193, arc.oval.right, 0);
    }

    @Test
    public void parallaxAnimatorSlidesViewsUpToTheirPlaces() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ArrayList<View> views = new ArrayList<>();
        final float[] lowest = new float[4];
        final long[] started = new long[4];
        for (int i = 0; i < 4; i++) {
            final int index = i;
            // The override records when each view first had its Y set and the largest Y it
            // reached, so the test can see where and when the animation started.
            View view = new View(activity) {
                @Override
                public void setY(float y) {
                    // 0 means not yet moved.
                    if (started[index] == 0)
                        started[index] = android.os.SystemClock.uptimeMillis();
                    lowest[index] = Math.max(lowest[index], y);
                    super.setY(y);
                }
            };
            root.addView(view, new LinearLayout.LayoutParams(100, 50));
            views.add(view);
        }
        show(root);

        long start = android.os.SystemClock.uptimeMillis();
        ParallaxAnimator.animateViews(activity, views);
        idle(3);
        Point size = ParallaxAnimator.getDeviceDim(activity);
        for (int i = 0; i < 4; i++) {
            // Each view starts at the bottom of the screen, begins strictly after the one before
            // it, and ends at its layout slot: 0, 50, 100 and 150 for the 50 px rows.
            assertEquals(size.y, lowest[i], 0.5);
            assertTrue(started[i] > (i == 0 ? start : started[i - 1]));
            assertEquals(i * 50, views.get(i).getY(), 0.5);
        }

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // getDeviceDim reports the display metrics' width and height in pixels.
        assertEquals(metrics.widthPixels, size.x);
        assertEquals(metrics.heightPixels, size.y);
    }

    @Test
    public void customInterpolatorEasesInAndOut() {
        CustomInterpolator interpolator = new CustomInterpolator();
        // Fixed at 0, 0.5 and 1, and below the line at 0.25, so the curve starts slow and is
        // symmetric about the midpoint.
        assertEquals(0, interpolator.getInterpolation(0), 1e-6);
        assertEquals(0.5, interpolator.getInterpolation(0.5f), 1e-6);
        assertEquals(1, interpolator.getInterpolation(1), 1e-6);
        assertTrue(interpolator.getInterpolation(0.25f) < 0.25f);
    }
}
