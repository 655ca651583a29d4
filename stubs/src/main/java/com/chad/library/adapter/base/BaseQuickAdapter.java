// Stand-in for BaseRecyclerViewAdapterHelper (not served by any registry): only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that inflates one row layout per item and hands binding to {@link #convert}.
 * Rows, in order: header views, the items (or the empty view when there are none), footer views,
 * and a load-more row while a load-more listener is set and items exist.
 * The item list is kept by reference, so callers change it and call notifyDataSetChanged().
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 0x100000;
    private static final int TYPE_FOOTER = 0x200000;
    private static final int TYPE_EMPTY = 0x300000;
    private static final int TYPE_LOAD_MORE = 0x400000;

    private static final int LOAD_IDLE = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_END = 2;
    private static final int LOAD_END_GONE = 3;

    /** Context of the RecyclerView the rows are created for; set when the first row is created. */
    protected Context mContext;

    private final int layoutResId;
    private final List<T> data;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private View emptyView;
    private OnItemClickListener itemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private int loadState = LOAD_IDLE;
    private TextView loadMoreView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data != null ? data : new ArrayList<T>();
    }

    /** Binds one item to its row. */
    protected abstract void convert(K helper, T item);

    public interface OnItemClickListener {
        /** {@code position} is the index in the item list (header rows not counted). */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    /** The view shown in place of the items while the item list is empty. */
    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Adds a load-more row after the last row; when it is shown, {@code listener} is asked for the
     * next page (once, until {@link #loadMoreComplete()} makes the row ready again).
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        if (recyclerView != null) {
            this.recyclerView = recyclerView;
        }
        loadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /** The page has arrived; the load-more row may ask again when it shows. */
    public void loadMoreComplete() {
        setLoadState(LOAD_IDLE);
    }

    /** No more pages; the load-more row says so. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages; with {@code gone} the load-more row is removed, otherwise it says so. */
    public void loadMoreEnd(boolean gone) {
        setLoadState(gone ? LOAD_END_GONE : LOAD_END);
    }

    private void setLoadState(int state) {
        boolean shownBefore = showsLoadMore();
        loadState = state;
        if (shownBefore != showsLoadMore()) {
            notifyDataSetChanged();
        } else {
            updateLoadMoreText();
        }
    }

    private boolean showsEmpty() {
        return emptyView != null && data.isEmpty();
    }

    private boolean showsLoadMore() {
        return loadMoreListener != null && !data.isEmpty() && loadState != LOAD_END_GONE;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + (showsEmpty() ? 1 : data.size()) + footerViews.size()
                + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        position -= headerViews.size();
        int body = showsEmpty() ? 1 : data.size();
        if (position < body) {
            return showsEmpty() ? TYPE_EMPTY : TYPE_ITEM;
        }
        position -= body;
        if (position < footerViews.size()) {
            return TYPE_FOOTER + position;
        }
        return TYPE_LOAD_MORE;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (parent instanceof RecyclerView) {
            if (recyclerView == null) {
                recyclerView = (RecyclerView) parent;
            }
            useFullRowsForExtras((RecyclerView) parent);
        }
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
            final K holder = createViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (itemClickListener == null || position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    position -= headerViews.size();
                    if (position >= 0 && position < data.size()) {
                        itemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
            return holder;
        }
        View view;
        if (viewType == TYPE_LOAD_MORE) {
            view = createLoadMoreView(mContext);
        } else if (viewType == TYPE_EMPTY) {
            view = emptyView;
        } else if (viewType >= TYPE_FOOTER) {
            view = footerViews.get(viewType - TYPE_FOOTER);
        } else {
            view = headerViews.get(viewType - TYPE_HEADER);
        }
        // A view belongs to one parent; a newer holder for the same extra row takes it over.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return createViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    private K createViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_ITEM) {
            convert(holder, data.get(position - headerViews.size()));
        } else if (type == TYPE_LOAD_MORE) {
            loadMoreView = (TextView) holder.itemView;
            if (loadState == LOAD_IDLE && loadMoreListener != null) {
                loadState = LOAD_LOADING;
                requestMore();
            }
            updateLoadMoreText();
        }
    }

    /** Asks the listener after the current layout pass, so it may change the adapter at once. */
    private void requestMore() {
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMoreRequested();
                }
            }
        };
        if (recyclerView != null) {
            recyclerView.post(ask);
        } else {
            ask.run();
        }
    }

    private TextView createLoadMoreView(Context context) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void updateLoadMoreText() {
        if (loadMoreView != null) {
            loadMoreView.setText(loadState == LOAD_END ? "没有更多了" : "正在加载…");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        useFullRowsForExtras(recyclerView);
    }

    /** In a grid, header, footer, empty and load-more rows take the full width. */
    private void useFullRowsForExtras(RecyclerView view) {
        if (!(view.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) view.getLayoutManager();
        GridLayoutManager.SpanSizeLookup current = grid.getSpanSizeLookup();
        if (current instanceof BaseQuickAdapter.ExtraRowsLookup) {
            BaseQuickAdapter<?, ?>.ExtraRowsLookup lookup = (BaseQuickAdapter<?, ?>.ExtraRowsLookup) current;
            if (lookup.adapter() == this) {
                return;
            }
            current = lookup.itemLookup;
        }
        grid.setSpanSizeLookup(new ExtraRowsLookup(grid, current));
    }

    private class ExtraRowsLookup extends GridLayoutManager.SpanSizeLookup {
        final GridLayoutManager grid;
        final GridLayoutManager.SpanSizeLookup itemLookup;

        ExtraRowsLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup itemLookup) {
            this.grid = grid;
            this.itemLookup = itemLookup;
        }

        BaseQuickAdapter<T, K> adapter() {
            return BaseQuickAdapter.this;
        }

        @Override
        public int getSpanSize(int position) {
            return getItemViewType(position) == TYPE_ITEM
                    ? itemLookup.getSpanSize(position) : grid.getSpanCount();
        }
    }
}
