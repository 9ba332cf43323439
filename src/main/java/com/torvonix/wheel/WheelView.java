/*
 * Renders a vertical picker by building a LinearLayout of adapter item views and drawing it
 * shifted so the current item's row sits in the middle, moved further by scrollingOffset. Touch
 * drags feed doScroll, which adds up pixel offset and moves currentItem each time a whole item
 * height is passed. Flings and the final snap run on a Scroller that scrollStep advances on a
 * main-thread Handler every FRAME_DELAY ms. startScrolling and finishScrolling bracket one scroll
 * session for the scroll listeners. Any change to which items are shown sets itemsDirty so the
 * next onDraw rebuilds the layout.
 */
package com.torvonix.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.torvonix.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows visibleItems item views of its adapter around the current item, is
 * dragged and flung by touch and always settles on a whole item; a cyclic wheel wraps around.
 */
public class WheelView extends View {

    private static final int[] SHADOW_COLORS = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
    /**
     * Length in ms of the snap animation handed to Scroller.startScroll; FRAME_DELAY is the gap in
     * ms between animation steps, about 60 steps a second.
     */
    private static final int SETTLE_DURATION = 400;
    private static final int FRAME_DELAY = 16;

    private WheelViewAdapter viewAdapter;
    /**
     * Adapter index of the middle row; setCurrentItem keeps it within 0..count-1 and leaves it
     * alone while the adapter is empty.
     */
    private int currentItem;
    private int visibleItems = 5;
    private boolean isCyclic;
    /**
     * Height of the first built row, used as the step for all scrolling and drawing math; 0 means
     * not yet known, so getItemHeight builds rows on demand.
     */
    private int itemHeight;

    /** How far, in pixels, the items stand moved down from the current item's resting place. */
    private int scrollingOffset;
    /**
     * isScrollingPerformed is true from startScrolling to finishScrolling, so listeners hear one
     * start and one finish per session; isSettling marks the running Scroller animation as the
     * snap rather than a fling, so scrollStep ends the session instead of settling again.
     */
    private boolean isScrollingPerformed;
    private boolean isSettling;
    /**
     * Advanced only by the whole pixels already applied, so fractions of a pixel carry over to the
     * next move event; lastScrollY is the scroller's Y at the previous step, and both animations
     * start from 0.
     */
    private float lastTouchY;
    private int lastScrollY;
    /**
     * Obtained on the first touch event of a gesture and recycled on UP or CANCEL.
     */
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    /**
     * Bound to the main looper so animation steps change view state on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LinearLayout itemsLayout;
    /**
     * Adapter-relative index of the first built row; it may be negative or past the end, and
     * onDraw uses currentItem - firstItem to find the middle row.
     */
    private int firstItem;
    /** Set when the items to show change; scrolling alone only moves the built ones. */
    private boolean itemsDirty = true;

    private Drawable centerDrawable;
    private GradientDrawable topShadow = new GradientDrawable(Orientation.TOP_BOTTOM, SHADOW_COLORS);
    private GradientDrawable bottomShadow = new GradientDrawable(Orientation.BOTTOM_TOP, SHADOW_COLORS);

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * One animation step: applies the scroller's movement since the last step as a scroll delta
     * and reposts itself while the scroller runs. When it stops, a finished snap ends the session
     * and a finished fling starts a snap, so the wheel comes to rest on a whole item.
     */
    private final Runnable scrollStep = new Runnable() {
        public void run() {
            // Must run before getCurrY, which otherwise still reports the position of the previous
            // step.
            scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (!scroller.isFinished()) {
                handler.postDelayed(this, FRAME_DELAY);
            } else if (isSettling) {
                isSettling = false;
                finishScrolling();
            } else {
                settle();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        itemsDirty = true;
        // Also a layout request, because onMeasure asks for visibleItems rows of height.
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Clearing the height makes the next getItemHeight measure the new adapter's views.
        itemHeight = 0;
        itemsDirty = true;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item and tells the changing listeners; a cyclic wheel wraps the
     * index into range, any other wheel ignores an index outside it.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps negative and overlarge indices alike: with count 10, -1 gives (-1 + 10) % 10 =
            // 9 and 23 gives 3.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // doScroll calls this and then writes its own remainder into scrollingOffset right
            // after.
            scrollingOffset = 0;
            itemsDirty = true;
            // Listeners are told only when the index really changes, and they get the old and new
            // index.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        itemsDirty = true;
        invalidate();
    }

    public void setCenterDrawableResource(int resource) {
        centerDrawable = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    public void setTopShadowColors(int[] colors) {
        topShadow = new GradientDrawable(Orientation.TOP_BOTTOM, colors);
        invalidate();
    }

    public void setBottomShadowColors(int[] colors) {
        bottomShadow = new GradientDrawable(Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Ends a fling at once; the wheel then settles on the nearest whole item. */
    public void stopScrolling() {
        // During a snap the animation is left to run so the wheel still stops on a whole item; a
        // forced fling end makes the next scrollStep see a finished scroller and call settle.
        if (!isSettling) {
            scroller.forceFinished(true);
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** Lays out the item views from one above to one below the visible ones. */
    private void buildItems(int width) {
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        int count = itemsCount();
        // With visibleItems 5, half is 3, so rows currentItem-3..currentItem+3 (7 rows) are built,
        // one spare row past each edge to cover a partly scrolled wheel.
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        for (int i = firstItem; i <= currentItem + half; i++) {
            View item = null;
            // A non-cyclic wheel gets the adapter's empty item outside 0..count-1 so row spacing
            // stays even; the same fallback covers getItem returning null.
            if (count > 0 && (isCyclic || (i >= 0 && i < count))) {
                item = viewAdapter.getItem(((i % count) + count) % count, null, itemsLayout);
            }
            if (item == null && viewAdapter != null) {
                item = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            if (item != null) {
                itemsLayout.addView(item, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // Exact width and unconstrained height give the column its natural height; laying it out
        // at 0,0 lets onDraw place it purely by canvas translation.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        itemsDirty = false;
    }

    private int getItemHeight() {
        // Builds lazily on first use; with no rows it falls back to the view height shared by
        // visibleItems, e.g. 250 / 5 = 50, and Math.max keeps a visibleItems of 0 from dividing by
        // zero.
        if (itemHeight == 0) {
            buildItems(Math.max(getWidth(), 1));
        }
        return itemHeight > 0 ? itemHeight : getHeight() / Math.max(visibleItems, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unconstrained width builds rows at the suggested minimum width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        buildItems(Math.max(width, 1));
        // Without an exact width, each row is measured unconstrained and the widest one becomes
        // the wanted width, which resolveSize then limits to any AT_MOST bound.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int childWidth = 0;
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                View child = itemsLayout.getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                childWidth = Math.max(childWidth, child.getMeasuredWidth());
            }
            width = resolveSize(Math.max(childWidth, getSuggestedMinimumWidth()), widthMeasureSpec);
        }
        // Asks for visibleItems whole rows, e.g. 5 × 48 = 240 px, before resolveSize applies the
        // parent's limit.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilds when the items changed or when measure built them at a width other than the one
        // finally laid out.
        if (itemsDirty || itemsLayout.getWidth() != getWidth()) {
            buildItems(getWidth());
        }
        int center = getHeight() / 2;
        canvas.save();
        // Puts the middle row's centre on the view's centre: height 250, itemHeight 50,
        // currentItem 10, firstItem 7 gives 125 - 25 - 150 = -50, so row 3 spans 100..150; a
        // positive scrollingOffset moves everything down.
        canvas.translate(0, center - itemHeight / 2 - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();

        if (centerDrawable != null) {
            centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
            centerDrawable.draw(canvas);
        }
        // Each shadow covers visibleItems / 2 rows, e.g. 2 of 5, leaving only the middle row
        // clear.
        int shadowHeight = itemHeight * (visibleItems / 2);
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is still consumed when the wheel is disabled or empty.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A touch removes pending steps and stops any fling or snap so the wheel is held where
            // it is; isScrollingPerformed stays set, so the start listeners are not told a second
            // time.
            handler.removeCallbacks(scrollStep);
            scroller.forceFinished(true);
            isSettling = false;
            lastTouchY = event.getY();
            if (getParent() != null) {
                // Keeps an enclosing scroll container from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // The delta is cut to whole pixels; adding only that part to lastTouchY keeps the
            // fraction for later.
            int delta = (int) (event.getY() - lastTouchY);
            if (delta != 0) {
                startScrolling();
                lastTouchY += delta;
                doScroll(delta);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            ViewConfiguration config = ViewConfiguration.get(getContext());
            // Velocity in pixels per second, capped at the system's maximum fling speed.
            velocityTracker.computeCurrentVelocity(1000, config.getScaledMaximumFlingVelocity());
            int velocity = (int) velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            // CANCEL never flings; only an UP faster than the system's minimum fling speed does,
            // anything slower snaps at once.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && Math.abs(velocity) > config.getScaledMinimumFlingVelocity()) {
                startScrolling();
                lastScrollY = 0;
                // Flings from 0 with unbounded limits; on a non-cyclic wheel doScroll stops it at
                // either end with forceFinished.
                scroller.fling(0, 0, 0, velocity, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                handler.post(scrollStep);
            } else {
                settle();
            }
            break;
        }
        return true;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Moves the items by delta pixels, passing the current item on as whole items go by. */
    private void doScroll(int delta) {
        int height = getItemHeight();
        int count = itemsCount();
        if (height <= 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero: height 50, offset 40 + 30 = 70 gives passed 1,
        // one item earlier, remainder 20; -70 gives passed -1, one item later, remainder -20.
        int passed = scrollingOffset / height;
        int index = currentItem - passed;
        int offset = scrollingOffset - passed * height;
        // At a non-cyclic end the index is clamped, the remainder zeroed and a fling stopped, so
        // the next scrollStep snaps with distance 0.
        if (!isCyclic && (index < 0 || index >= count)) {
            index = Math.max(0, Math.min(count - 1, index));
            offset = 0;
            scroller.forceFinished(true);
        }
        if (index != currentItem) {
            setCurrentItem(index);
        }
        // Written after setCurrentItem because that call resets the offset to 0.
        scrollingOffset = offset;
        invalidate();
    }

    /** Scrolls to the nearest whole item, then tells the scrolling listeners. */
    private void settle() {
        // Snaps to the nearer whole item: height 50 and offset 30 (over 25) scroll +20 to the next
        // item, while offset -10 scrolls +10 back to the current one.
        int height = getItemHeight();
        int distance = -scrollingOffset;
        if (scrollingOffset > height / 2) {
            distance = height - scrollingOffset;
        } else if (scrollingOffset < -height / 2) {
            distance = -height - scrollingOffset;
        }
        // Already on a whole item, so the session ends without an animation.
        if (distance == 0) {
            finishScrolling();
            return;
        }
        isSettling = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        handler.post(scrollStep);
    }

    private void finishScrolling() {
        // A tap with no drag reaches here without a started session, so no finish is reported for
        // it.
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
