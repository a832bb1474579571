/*
 * Wraps the caller's adapter so that the refresh header, the added headers, the data rows and a
 * footer share one list, and drives refresh and loading from touch, scroll and layout. The refresh
 * header's layout height holds the pull state: onTouchEvent grows it while the list is at the top,
 * and on release it either snaps back or starts a refresh. checkLoad runs after every scroll and
 * layout and starts a load once the footer is the last visible position. The flags isRefreshing,
 * isLoading and isNoMore gate both paths, and the complete and setNoMore methods update them
 * before a full notify.
 */
package com.caldanor.jhcw.plv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载的列表。
 * <p>
 * setAdapter 把调用方的 adapter 包进内部的 WrapAdapter，位置依次为：刷新头(0)、addHeaderView 加的头布局、
 * 数据项、加载脚（有数据时才有）。
 * <ul>
 * <li>刷新：列表在顶部时手指下拉，刷新头随之变高，超过阈值松手即调 onStartRefreshing()；completeRefresh() 收起刷新头并刷新列表。</li>
 * <li>加载：加载脚出现在屏幕上（滚到末尾，或数据不满一屏）时调 onStartLoading(数据条数)；completeLoad(count) 结束加载并刷新列表；
 * setNoMore(true) 显示“没有更多了”并不再加载，setNoMore(false) 恢复。</li>
 * <li>点击：OnItemClick 报告数据位置（已减去刷新头和头布局），即调用方数据列表的下标。</li>
 * </ul>
 * 调用方改完自己的数据列表后不通知 adapter，而是调 completeRefresh / completeLoad / notifyItemDelChanged，这里统一通知。
 */
public class PullToLoadRecyclerView extends RecyclerView {

    /**
     * 本控件自己的 viewType 都是负数，数据项用 adapter 自己的 viewType
     */
    static final int TYPE_REFRESH = -1, TYPE_LOAD = -2, TYPE_NO_MORE = -3, TYPE_HEADER = -100;

    /**
     * Order matters: the header at index i sits at wrap position i+1 and gets view type
     * TYPE_HEADER - i.
     */
    private final List<View> headerViews = new ArrayList<>();
    /**
     * Asked for a new view each time a footer holder is created.
     */
    private final AutoLoadFooterCreator footerCreator = new DefaultLoadFooterCreator();

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private OnItemClickListener onItemClickListener;

    /**
     * The caller's adapter. It is null when no adapter is set, and wrapAdapter is null whenever it
     * is.
     */
    private Adapter innerAdapter;
    private WrapAdapter wrapAdapter;

    /**
     * One instance serves as the single position-0 row.
     */
    private TextView refreshView;   //刷新头
    /**
     * 60dp in pixels, set in the constructor. At density 3 this is 180.
     */
    private int refreshHeight;      //下拉超过这个高度松手才刷新
    /**
     * -1 means there is no reference point yet. It is reset on every action other than DOWN and
     * MOVE.
     */
    private float lastY = -1;

    private boolean isRefreshing, isLoading, isNoMore;

    /**
     * 内部 adapter 自己发出的变化通知，统一转成整个列表刷新
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Positions in the caller's adapter are shifted by getOffset() in this list, and the
            // footer appears or goes when the data count crosses 0. A full refresh avoids mapping
            // each range.
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public PullToLoadRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PullToLoadRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToLoadRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        refreshView = new TextView(context);
        refreshView.setGravity(Gravity.CENTER);
        refreshView.setTextSize(13);
        refreshView.setTextColor(Color.parseColor("#888888"));
        // Starts at height 0, so the header takes no space until it is pulled.
        refreshView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (innerAdapter != null) {
            // Detaches from the old adapter so that its changes stop refreshing this list.
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        innerAdapter = adapter;
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new WrapAdapter();
        innerAdapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(wrapAdapter);
    }

    /**
     * 添加头布局，显示在数据项上面（刷新头下面）
     */
    public void addHeaderView(View view) {
        // Every header shifts the data and footer positions down by one, so the whole list is
        // refreshed.
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新完成：收起刷新头，按调用方改好的数据刷新列表
     */
    public void completeRefresh() {
        isRefreshing = false;
        //列表已整个换过，之前没结束的加载也作废
        isLoading = false;
        // Runs after isRefreshing is cleared, so the header text goes back to the pull prompt
        // instead of "正在刷新...".
        setPullHeight(0);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载完成，允许下一次加载
     *
     * @param count 本次追加到列表末尾的条数
     */
    public void completeLoad(int count) {
        isLoading = false;
        // The refresh requests a layout, and onLayout's checkLoad can then start the next load if
        // the footer is still visible.
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param noMore true：加载脚显示“没有更多了”，不再触发加载；false：恢复加载
     */
    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
        if (wrapAdapter != null) {
            // The flag switches the footer between TYPE_LOAD and TYPE_NO_MORE, so the footer
            // holder has to be created again.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 调用方从数据列表里删掉一项后调用
     *
     * @param position 被删的数据位置
     * @param count    删除后数据列表的条数
     */
    public void notifyItemDelChanged(int position, int count) {
        // Needs an adapter to be set, because wrapAdapter is read directly. With no data left,
        // getItemCount drops by two (the row and the footer), so a single removal would not match.
        if (count == 0) {
            //没有数据时加载脚也一起去掉
            wrapAdapter.notifyDataSetChanged();
            return;
        }
        int offset = wrapAdapter.getOffset();
        // Example with one header: offset 2, position 3 removed, 5 rows left. This removes wrap
        // position 5 and rebinds wrap positions 5 and 6, the rows formerly at data positions 4 and
        // 5.
        wrapAdapter.notifyItemRemoved(offset + position);
        //后面的项位置都变了，重新绑定
        wrapAdapter.notifyItemRangeChanged(offset + position, count - position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // The intercept sees DOWN even when a child row takes the gesture, so lastY has a
            // start value for later MOVE events.
            lastY = e.getRawY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates; positive when the finger moves down.
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                //在顶部（刷新头在屏幕上且没被滚上去）时，下拉把刷新头拉高
                if (!isRefreshing && refreshView.getParent() != null && refreshView.getTop() >= 0
                        && (dy > 0 || getPullHeight() > 0)) {
                    // The header grows by half the finger's movement: 100px down adds 50px. Moving
                    // back up shrinks it, and setPullHeight stops it at 0.
                    setPullHeight(getPullHeight() + (int) (dy / 2));
                    if (getPullHeight() > 0) {
                        // Consuming the move skips the RecyclerView scroll, so the list does not
                        // scroll while the header changes height.
                        return true;
                    }
                }
                break;
            default:
                lastY = -1;
                if (!isRefreshing && getPullHeight() > 0) {
                    // Only an UP at or past the threshold refreshes; CANCEL always snaps back. At
                    // density 3, a release at 200px settles at 180 and refreshes, while a release
                    // at 150 returns to 0.
                    if (e.getAction() == MotionEvent.ACTION_UP && getPullHeight() >= refreshHeight
                            && onRefreshListener != null) {
                        isRefreshing = true;
                        // isRefreshing is already set here, so the header shows "正在刷新..." while it
                        // waits for completeRefresh.
                        setPullHeight(refreshHeight);
                        onRefreshListener.onStartRefreshing();
                    } else {
                        setPullHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private int getPullHeight() {
        return refreshView.getLayoutParams().height;
    }

    private void setPullHeight(int height) {
        ViewGroup.LayoutParams lp = refreshView.getLayoutParams();
        // Negative heights are clamped to 0, so pushing up past the start hides the header.
        // setLayoutParams requests the new layout.
        lp.height = Math.max(0, height);
        refreshView.setLayoutParams(lp);
        if (isRefreshing) {
            refreshView.setText("正在刷新...");
        } else {
            refreshView.setText(lp.height >= refreshHeight ? "释放刷新" : "下拉刷新");
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Checks for a load as the footer scrolls into view.
        checkLoad();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Checking after layout as well covers lists shorter than one screen, where no scroll ever
        // happens.
        checkLoad();
    }

    /**
     * 加载脚出现在屏幕上就开始加载。回调放到下一轮消息里，避免在布局或滚动过程中改 adapter。
     */
    private void checkLoad() {
        // With no data there is no footer. findLastVisibleItemPosition needs a
        // LinearLayoutManager.
        if (onLoadListener == null || wrapAdapter == null || isLoading || isNoMore || isRefreshing
                || innerAdapter.getItemCount() == 0 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // The footer is always the last wrap position. For example, with no headers and 10 rows
        // the count is 12 and the footer is at 11.
        if (last == wrapAdapter.getItemCount() - 1) {
            // The flag is set before posting, so the many scroll and layout calls that follow do
            // not queue a second load.
            isLoading = true;
            post(new Runnable() {
                @Override
                public void run() {
                    // The count is read when the Runnable runs, not when it was queued.
                    onLoadListener.onStartLoading(innerAdapter.getItemCount());
                }
            });
        }
    }

    /**
     * 包装 adapter：刷新头 + 头布局 + 数据项 + 加载脚
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        int getOffset() {
            // The 1 is the refresh header at position 0.
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            int count = innerAdapter.getItemCount();
            // For example, 2 headers and 10 rows give 3 + 10 + 1 = 14. With no rows the result is
            // just 3, with no footer.
            return getOffset() + count + (count > 0 ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position < getOffset()) {
                // Each header gets its own type (-100, -101, and so on), so a holder is never
                // reused across headers.
                return TYPE_HEADER - (position - 1);
            }
            if (position < getOffset() + innerAdapter.getItemCount()) {
                // Data view types pass through unchanged. They must be 0 or more so that they do
                // not clash with the negative types here.
                return innerAdapter.getItemViewType(position - getOffset());
            }
            return isNoMore ? TYPE_NO_MORE : TYPE_LOAD;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                return new SimpleHolder(refreshView);
            } else if (viewType == TYPE_LOAD) {
                return new SimpleHolder(footerCreator.getLoadView(getContext(), PullToLoadRecyclerView.this));
            } else if (viewType == TYPE_NO_MORE) {
                return new SimpleHolder(footerCreator.getNoMoreView(getContext(), PullToLoadRecyclerView.this));
            } else if (viewType <= TYPE_HEADER) {
                // Reverses the type mapping: type -101 gives index 1.
                return new SimpleHolder(headerViews.get(TYPE_HEADER - viewType));
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            int offset = getOffset();
            // Only data rows are bound. The header and footer views already have their content.
            if (position < offset || position >= offset + innerAdapter.getItemCount()) {
                return;
            }
            innerAdapter.onBindViewHolder(holder, position - offset);
            // Each bind replaces the previous listener on the reused view.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after removals.
                    // NO_POSITION (-1) minus the offset is negative, so that case is skipped.
                    int dataPosition = holder.getAdapterPosition() - getOffset();
                    if (onItemClickListener != null && dataPosition >= 0) {
                        onItemClickListener.OnItemClick(dataPosition);
                    }
                }
            });
        }
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
