/*
 * Shows search results as a fixed stack of three rows. Each row is an inflated item_group view
 * that hosts its own nested RecyclerView: position 0 lists users horizontally, position 1 lists
 * the arList results vertically, and position 2 shows the showList results in a two-column
 * staggered grid. Every bind reads the shared result map by key and builds a fresh layout manager
 * and nested adapter, so content changes only after the map or keyword changes and the rows are
 * rebound. Taps inside the nested adapters are forwarded to one GroupActionListener with the outer
 * row position and the inner index.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garretix.sightplus.domain.search.SearchResultBean;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchGroupAdapter extends RecyclerView.Adapter {
    private final Activity activity;

    /**
     * View type codes. getItemViewType picks them only by position, never by the data.
     */
    public final static int TYPE_HEADER = 0x01;
    public final static int TYPE_CHILD = 0x02;
    public final static int TYPE_LIST = 0x03;


    /**
     * The caller's map, kept by reference. The keys read are userList, arList and showList, and a
     * missing key leaves that row empty or unbound instead of failing.
     */
    private final Map<String, SearchResultBean.SearchOutBean> resultMap;
    private String keyword;

    public SearchGroupAdapter(Activity activity, HashMap<String, SearchResultBean.SearchOutBean> resultMap) {
        this.activity = activity;
        this.resultMap = resultMap;
    }


    /**
     * Does not notify. The nested AR and show adapters receive the new keyword only when the rows
     * are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_HEADER;
        // Position 0 is the user row, 1 is the AR row, and every later position is the show row.
        // Since getItemCount returns at most 3, position 2 is the only show row.
        switch (position) {
            case 0:
                type = TYPE_HEADER;
                break;
            case 1:
                type = TYPE_CHILD;
                break;
            default:
                type = TYPE_LIST;
                break;
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All three types share item_group and viewType is not read. Rows differ only in the
        // layout manager and nested adapter set while binding.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        // Both lists are read for every row because each row's separator line depends on whether
        // the section above it has data.
        SearchResultBean.SearchOutBean arOuts = resultMap.get("arList");
        ArrayList<SearchResultBean.SearchBean> arResults = null;
        if (arOuts != null) {
            arResults = arOuts.items;
        }
        SearchResultBean.SearchOutBean userOuts = resultMap.get("userList");
        ArrayList<SearchResultBean.SearchBean> users = null;
        if (userOuts != null) {
            users = userOuts.items;
        }
        if (type == TYPE_HEADER) {
            ArrayList<SearchResultBean.SearchBean> moreList = new ArrayList<>();
            //设置第一个item
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            // With no users the title and top line are hidden, and the nested adapter still gets
            // the empty moreList.
            if (users == null || users.size() <= 0) {
                groupViewHolder.topLine.setVisibility(View.GONE);
                groupViewHolder.titleText.setVisibility(View.GONE);
            } else {
                // Five or more users show only the first four plus a synthetic more entry. For
                // example, 7 users give entries 0 to 3 and then the more entry, five cells in all,
                // and exactly 5 users also drop the fifth. Fewer than five are shown as they are.
                if (users.size() >= 5) {
                    for (int i = 0; i < 4; i++) {
                        moreList.add(users.get(i));
                    }
                    // SearchBean is created through an instance of the outer class, so a throwaway
                    // SearchResultBean serves as its enclosing object. Its nickName is the ar_more
                    // text.
                    SearchResultBean.SearchBean moreUser = new SearchResultBean().new SearchBean();
                    moreUser.nickName = activity.getString(R.string.ar_more);
                    moreUser.avatar = activity.getString(R.drawable.search_more);
                    moreList.add(moreUser);
                } else {
                    moreList.addAll(users);
                }
                groupViewHolder.titleText.setVisibility(View.VISIBLE);
            }

            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            groupViewHolder.recyclerView.setLayoutManager(manager);
            groupViewHolder.titleText.setText(activity.getString(R.string.user));
            SearchUserAdapter2 adapter = new SearchUserAdapter2(activity, moreList);
            groupViewHolder.recyclerView.setAdapter(adapter);
            // Inner item taps become onItemViewClick and inner more taps become onItemLongClick.
            // Each carries the outer row index captured at bind time and the inner index
            // position2.
            adapter.setOnItemClickListener(new SearchUserAdapter2.UserClickListener() {
                @Override
                public void onItemClick(View view, SearchResultBean.SearchBean bean, int position2) {
                    if (listener != null) {
                        listener.onItemViewClick(view, bean, position, position2);
                    }
                }

                @Override
                public void onMoreClick(SearchResultBean.SearchBean bean, int position2) {
                    if (listener != null) {
                        listener.onItemLongClick(bean, position, position2);
                    }

                }
            });
        } else if (type == TYPE_CHILD) {
            //设置第二个标题，及其item
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            groupViewHolder.recyclerView.setLayoutManager(manager);
            groupViewHolder.titleText.setText(activity.getString(R.string.special_result));
            // arResults is null when arList is missing, and the nested adapter receives it as it
            // is.
            SpecialSearchAdapter adapter = new SpecialSearchAdapter(activity, arResults, keyword);
            groupViewHolder.recyclerView.setAdapter(adapter);

            // The AR title shows only when there are AR results, while this row's top line depends
            // on users. A separator therefore appears only when the section above it has content.
            if (arResults == null || arResults.size() <= 0) {
                groupViewHolder.titleText.setVisibility(View.GONE);
            } else {
                groupViewHolder.titleText.setVisibility(View.VISIBLE);
            }

            if (users == null || users.size() <= 0) {
                groupViewHolder.topLine.setVisibility(View.GONE);
            } else {
                groupViewHolder.topLine.setVisibility(View.VISIBLE);
            }

            adapter.setOnItemClickListener(new SpecialSearchAdapter.ItemClickListener() {
                @Override
                public void onItemClick(SearchResultBean.SearchBean bean, int position2) {
                    if (listener != null) {
                        listener.onItemClick(bean, position, position2);
                    }
                }
            });
        } else {
            //其余数据显示
            SearchResultBean.SearchOutBean otherOuts = resultMap.get("showList");
            // Without a showList entry the holder is returned untouched, so the row keeps whatever
            // the holder already displays.
            if (otherOuts == null) {
                return;
            }
            ArrayList<SearchResultBean.SearchBean> otherList = otherOuts.items;
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            groupViewHolder.titleText.setText(activity.getString(R.string.video_search));
            SearchResultAdapter adapter = new SearchResultAdapter(activity, otherList, keyword);
            groupViewHolder.recyclerView.setLayoutManager(gridLayoutManager);
            groupViewHolder.recyclerView.setAdapter(adapter);
            // An empty or missing item list hides the title, the total strip and the separator,
            // and installs no click listener on the strip.
            if (otherList == null || otherList.size() <= 0) {
                groupViewHolder.titleText.setVisibility(View.GONE);
                groupViewHolder.totalLayout.setVisibility(View.GONE);
                groupViewHolder.topLine.setVisibility(View.GONE);
            } else {
                groupViewHolder.titleText.setVisibility(View.VISIBLE);
                if (arResults == null || arResults.size() <= 0) {
                    groupViewHolder.topLine.setVisibility(View.GONE);
                } else {
                    groupViewHolder.topLine.setVisibility(View.VISIBLE);
                }
                // The total strip, whose tap reports onMoreClick, appears only when totalPage is
                // above 1. For example, totalPage 3 shows it and totalPage 1 hides it.
                if (otherOuts.totalPage > 1) {
                    groupViewHolder.totalLayout.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.totalLayout.setVisibility(View.GONE);
                }
                groupViewHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(position);
                        }
                    }
                });
            }
            // Show-item taps become onItemChildClick and avatar taps become onItemChildViewClick,
            // each with the outer row and the inner index.
            adapter.setListener(new SearchResultAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(SearchResultBean.SearchBean bean, int position2) {
                    if (listener != null) {
                        listener.onItemChildClick(bean, position, position2);
                    }
                }

                @Override
                public void onAvatarClick(View view, SearchResultBean.SearchBean bean, int position2) {
                    if (listener != null) {
                        listener.onItemChildViewClick(view, bean, position, position2);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Rows are fixed by position: users, AR results, shows. All three stand once there are
        // results, whichever keys the reply left out.
        return resultMap.isEmpty() ? 0 : 3;
    }


    /**
     * Caches the item_group views that every row type binds into.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;
        private final TextView moreText;
        private final LinearLayout totalLayout;
        private final TextView titleText;
        private final View topLine;

        public GroupViewHolder(View v) {
            super(v);
            recyclerView = (RecyclerView) v.findViewById(R.id.child_list_view);
            moreText = (TextView) v.findViewById(R.id.child_more);
            totalLayout = (LinearLayout) v.findViewById(R.id.item_search_total);
            titleText = (TextView) v.findViewById(R.id.search_result_title);
            topLine = v.findViewById(R.id.top_line);
        }


    }

    /**
     * Optional. Every forwarding callback checks it for null at tap time.
     */
    private GroupActionListener listener;

    /**
     * 设置itemView点击的响应
     */
    interface GroupActionListener {
        /**
         * Receives the outer row position when the show row's total strip is tapped.
         */
        void onMoreClick(int position);

        /**
         * A tap on an item view in the user row, with the tapped view, the bean, the row position
         * and the index in moreList.
         */
        void onItemViewClick(View view, SearchResultBean.SearchBean bean, int position, int index);

        /**
         * Also comes from the user row, when the inner adapter reports its more callback.
         */
        void onItemLongClick(SearchResultBean.SearchBean bean, int position, int index);

        /**
         * A tap on an AR result, with the row position and the index in the AR list.
         */
        void onItemClick(SearchResultBean.SearchBean bean, int position, int index);

        /**
         * A tap on an avatar in the show grid.
         */
        void onItemChildViewClick(View view, SearchResultBean.SearchBean bean, int position, int index);

        /**
         * A tap on a show grid item.
         */
        void onItemChildClick(SearchResultBean.SearchBean bean, int position, int index);
    }

    /**
     * 设置item点击后的响应函数
     *
     * @param listener 点击操作
     */
    public void setListener(GroupActionListener listener) {
        // Taps that are already wired read this field when they happen, so setting or replacing
        // the listener needs no rebind.
        this.listener = listener;
    }
}
