/*
 * Backs a ViewPager with a list of items, each wrapped in an IdentifiedItem that carries a fresh
 * numeric id. instantiateItem returns the wrapper as the page key, and getItemPosition maps it
 * back. A wrapper that is no longer in the list reports POSITION_NONE. After a removal, each
 * remaining wrapper reports its new index once and then POSITION_UNCHANGED. Subclasses still have
 * to supply isViewFromObject, which PagerAdapter leaves abstract.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页适配器
 */
public abstract class ItemPagerAdapter<T> extends PagerAdapter {

    /**
     * equals is not overridden, so contains and indexOf match wrappers by identity, and two
     * wrappers holding equal items stay distinct pages.
     */
    static class IdentifiedItem<T> {
        long id;
        T    item;

        public IdentifiedItem(long id, T item) {
            this.id = id;
            this.item = item;
        }

        @Override
        public String toString() {
            return "IdentifiedItem{" +
                    "id=" + id +
                    ", item=" + item +
                    '}';
        }
    }

    static class IdentifiedItemFactory<T> {
        private long nextId;

        IdentifiedItemFactory(long nextId) {
            this.nextId = nextId;
        }

        IdentifiedItem<T> createItem(T item) {
            // The id is post-incremented, so a factory built with 0 hands out 0, 1, 2; because the
            // same factory serves setItems, a later list of two items gets 3 and 4.
            return new IdentifiedItem<T>(nextId++, item);
        }

        ArrayList<IdentifiedItem<T>> createItems(List<T> items) {
            ArrayList<IdentifiedItem<T>> identifiedItems = new ArrayList<IdentifiedItem<T>>();
            for (T i : items) {
                identifiedItems.add(createItem(i));
            }
            return identifiedItems;
        }
    }

    private final Object lock = new Object();
    private ArrayList<IdentifiedItem<T>> items;
    //适配数据源改变时刷新数据
    private SparseBooleanArray seenPositions = new SparseBooleanArray();

    private final IdentifiedItemFactory<T> idFactory = new IdentifiedItemFactory<T>(0L);

    public ItemPagerAdapter(List<T> items) {
        this.items = idFactory.createItems(items);
    }

    public void removeItem(int position) throws IndexOutOfBoundsException {
        synchronized (lock) {
            items.remove(position);
        }
        // size() of a SparseBooleanArray counts stored keys, not the capacity argument, so this
        // starts at 0 and makes getItemPosition re-report every index.
        seenPositions = new SparseBooleanArray(items.size());
        this.notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position).item;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return items.get(position);
    }

    @Override
    public int getItemPosition(Object object) {

        int positionState = POSITION_UNCHANGED;

        if (!items.contains(object)) {
            positionState = POSITION_NONE;
            return positionState;
        }

        // Example: after removing one of three pages, items has 2 and seenPositions 0; the wrapper
        // at index 1 returns 1, then the one at index 0 returns 0, the sizes match, and later
        // calls return POSITION_UNCHANGED.
        if (seenPositions.size() != items.size()) {
            int poz = items.indexOf(object);
            positionState = seenPositions.get(poz) ? POSITION_UNCHANGED : poz;

            seenPositions.put(poz, true);
        }

        return positionState;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    ArrayList<IdentifiedItem<T>> getItems() {
        return items;
    }

    ArrayList<T> getItemList() {
        ArrayList<T> list = new ArrayList<>();
        for (IdentifiedItem<T> identifiedItem : items) {
            list.add(identifiedItem.item);
        }
        return list;
    }

    void setItems(List<T> items) {
        if (items != null) {
            this.items = idFactory.createItems(items);
            notifyDataSetChanged();
        }
    }
}
