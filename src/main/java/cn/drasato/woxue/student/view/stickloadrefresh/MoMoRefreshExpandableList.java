/*
 * A ListView whose first row is a pull-to-refresh header and which can draw a group title pinned
 * over its top. onTouchEvent moves through DONE, PULL, RELEASE and REFRESHING and reveals the
 * header through its top padding. Lifting the finger in RELEASE calls the refresh listener, and
 * onRefreshComplete collapses the header again. The pinned view is never added as a child:
 * onMeasure and onLayout size it, configureHeaderView sets it up on each layout and scroll, and
 * dispatchDraw paints it over the rows.
 */
package cn.drasato.woxue.student.view.stickloadrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、分组标题吸顶的列表。Its first row is the pull-to-refresh header, so an adapter's row n
 * is list position n + 1; an adapter that is a PinnedHeaderAdapter keeps the title of the group at
 * the top drawn over the list (setPinnedHeaderView).
 */
public class MoMoRefreshExpandableList extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedHeaderAdapter {
        /** 0: no pinned header, 1: shown at the top, 2: pushed up by the next group's first row */
        int getPinnedHeaderState(int position);

        /**
         * Receives the list position, which counts the refresh header, and an alpha from 0 to 255:
         * 255 in state 1, lower as the header is pushed up in state 2.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    private final TextView refreshHeader;
    private final int headerHeight;
    private int state = DONE;
    /**
     * Y of the touch where the pull began, or -1 while no pull is tracked.
     */
    private float startY = -1;
    private OnRefreshListener refreshListener;

    private View pinnedHeader;
    private boolean pinnedVisible;
    private PinnedHeaderAdapter pinnedAdapter;

    public MoMoRefreshExpandableList(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        // 16 dp in pixels, e.g. density 2 gives 32 px of padding above and below the text.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        refreshHeader.setPadding(0, pad, 0, pad);
        refreshHeader.setText("下拉刷新");
        refreshHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Measured once with the padding in place; it is both the hiding offset and the pull
        // distance that reaches RELEASE.
        headerHeight = refreshHeader.getMeasuredHeight();
        refreshHeader.setPadding(0, -headerHeight, 0, 0);
        // Added as a non-selectable row before any adapter, so it takes list position 0.
        addHeaderView(refreshHeader, null, false);
        // The list listens to its own scrolling; replacing this listener would stop the pinned
        // header from following scrolls.
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** 刷新完成：收起下拉头 */
    public void onRefreshComplete() {
        setState(DONE);
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeader = view;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    private void setState(int newState) {
        state = newState;
        refreshHeader.setText(state == RELEASE ? "松开刷新" : state == REFRESHING ? "正在刷新…" : "下拉刷新");
        // Only DONE and REFRESHING set the padding here; during PULL and RELEASE onTouchEvent sets
        // it to follow the finger.
        if (state == DONE) {
            refreshHeader.setPadding(0, -headerHeight, 0, 0);
        } else if (state == REFRESHING) {
            refreshHeader.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can only start while the first visible position is 0, the refresh header
                // row.
                startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0 && getFirstVisiblePosition() == 0) {
                    startY = ev.getY();
                }
                // Half the finger travel. With a 60 px header, moving 130 px gives pull 65, so
                // RELEASE with top padding 5; moving 80 px gives 40, so PULL with padding -20.
                int pull = (int) (ev.getY() - startY) / 2;
                if (startY >= 0 && state != REFRESHING && pull > 0) {
                    setState(pull >= headerHeight ? RELEASE : PULL);
                    refreshHeader.setPadding(0, pull - headerHeight, 0, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting in RELEASE keeps the header open in REFRESHING until onRefreshComplete;
                // lifting in PULL collapses it.
                if (state == RELEASE) {
                    setState(REFRESHING);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (state == PULL) {
                    setState(DONE);
                }
                startY = -1;
                break;
        }
        // The event always goes on to the ListView, so the list keeps its own scrolling.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeader != null) {
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Shows, hides or pushes up the pinned header for the row at the top of the list. */
    private void configureHeaderView(int position) {
        if (pinnedHeader == null || pinnedAdapter == null || getAdapter() == null || getAdapter().isEmpty()) {
            pinnedVisible = false;
            return;
        }
        int height = pinnedHeader.getMeasuredHeight();
        switch (pinnedAdapter.getPinnedHeaderState(position)) {
            case 1:
                pinnedAdapter.configurePinnedHeader(pinnedHeader, position, 255);
                pinnedHeader.measure(MeasureSpec.makeMeasureSpec(pinnedHeader.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), height);
                pinnedVisible = true;
                break;
            case 2:
                View first = getChildAt(0);
                // When the first row's bottom is above the header's height, the header moves up by
                // the difference and fades: height 40 and bottom 30 give y -10, a layout from -10
                // to 30 and alpha 255 * 30 / 40 = 191.
                int y = first != null && first.getBottom() < height ? first.getBottom() - height : 0;
                // A zero height skips the division and uses full alpha.
                pinnedAdapter.configurePinnedHeader(pinnedHeader, position, height == 0 ? 255 : 255 * (height + y) / height);
                pinnedHeader.measure(MeasureSpec.makeMeasureSpec(pinnedHeader.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                pinnedHeader.layout(0, y, pinnedHeader.getMeasuredWidth(), height + y);
                pinnedVisible = true;
                break;
            default:
                pinnedVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedVisible) {
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Called for every scroll step, so the pinned header tracks the row at the top.
        configureHeaderView(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
