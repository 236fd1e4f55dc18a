/*
 * Turns a downward drag that starts while the header row shows into header padding, moving through
 * the pull, release and refreshing states and handing the refresh to the listener on release.
 * Touch handling skips the pull while loading more, and loadMore skips while refreshing, so at
 * most one of the two runs at a time. The owner must call onRefreshComplete and onLoadMoreComplete
 * to unlock the next one.
 */
package com.ralveno.zkguanjia.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

/**
 * ListView with a pull-to-refresh header, always the single header at position 0 (so item
 * positions are one more than adapter indexes), and a load-more footer. Load-more fires when the
 * list comes to rest on its last row, or when the footer is tapped, while load-more is enabled.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /** The header follows the finger at this fraction of the pull. */
    private static final float PULL_RATIO = 0.5f;

    private View headerView;
    private TextView headerText;
    private ProgressBar headerProgress;
    /**
     * Measured once in init; the header hides by a top padding of minus this height.
     */
    private int headerHeight;

    private View footerContent;
    private TextView footerText;
    private ProgressBar footerProgress;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean canRefresh = true;
    private boolean canLoadMore;
    private boolean loadingMore;
    private int state = DONE;
    /**
     * -1 means no baseline for a pull yet.
     */
    private float startY = -1;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.refresh_list_header, this, false);
        headerText = (TextView) headerView.findViewById(R.id.refresh_header_text);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.refresh_header_progress);
        // Both specs 0 mean UNSPECIFIED, so this gives the header's natural height before layout.
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        hideHeader();
        // Not selectable, so the header row takes no clicks or selection.
        addHeaderView(headerView, null, false);

        View footerView = inflater.inflate(R.layout.refresh_list_footer, this, false);
        footerContent = footerView.findViewById(R.id.load_more_content);
        footerText = (TextView) footerView.findViewById(R.id.load_more_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progress);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // The footer row stays in the list; only its content hides, so getCount always includes
        // it.
        addFooterView(footerView, null, false);
        updateFooter();

        // A list has one scroll listener, so a later setOnScrollListener by a caller replaces this
        // one and stops the scroll-triggered load-more.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        updateFooter();
    }

    public void onRefreshComplete() {
        state = DONE;
        hideHeader();
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    private void hideHeader() {
        headerView.setPadding(0, -headerHeight, 0, 0);
        headerProgress.setVisibility(GONE);
        headerText.setText("下拉刷新");
    }

    /** The footer shows only while more pages can be loaded. */
    private void updateFooter() {
        footerContent.setVisibility(canLoadMore ? VISIBLE : GONE);
        footerProgress.setVisibility(loadingMore ? VISIBLE : GONE);
        footerText.setText(loadingMore ? "正在加载..." : "加载更多");
    }

    private void loadMore() {
        // Each blocked case returns without touching loadingMore, so the footer keeps its current
        // text.
        if (!canLoadMore || loadingMore || state == REFRESHING || onLoadMoreListener == null) {
            return;
        }
        loadingMore = true;
        updateFooter();
        onLoadMoreListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount counts header and footer: with 10 items it is 12, so this fires when row 11,
        // the footer, is the last visible one at rest.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Off, unlistened, refreshing or loading more: plain list scrolling.
        if (!canRefresh || onRefreshListener == null || state == REFRESHING || loadingMore) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A baseline is only set when the header row is the first visible row.
                startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that scrolls the list back to the top sets its baseline in mid-gesture.
                if (startY < 0 && getFirstVisiblePosition() == 0) {
                    startY = ev.getY();
                }
                if (startY >= 0) {
                    // Example: a 300px drag gives a pull of 150; with a 120px header that is
                    // RELEASE_TO_REFRESH and a top padding of 30.
                    float pull = (ev.getY() - startY) * PULL_RATIO;
                    if (pull > 0 && getFirstVisiblePosition() == 0) {
                        state = pull >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                        headerText.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
                        headerView.setPadding(0, (int) pull - headerHeight, 0, 0);
                        // Keeps the list at its top while the header grows; returning true stops
                        // the list from scrolling under the finger.
                        setSelection(0);
                        return true;
                    } else if (state != DONE) {
                        // Dragging back above the baseline collapses the header and cancels the
                        // pull.
                        state = DONE;
                        hideHeader();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    // Padding 0 shows the header at its full height while the refresh runs.
                    headerView.setPadding(0, 0, 0, 0);
                    headerProgress.setVisibility(VISIBLE);
                    headerText.setText("正在刷新...");
                    onRefreshListener.onRefresh();
                    return true;
                } else if (state == PULL_TO_REFRESH) {
                    state = DONE;
                    hideHeader();
                    // A short pull is released without a refresh and the lift is consumed.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
