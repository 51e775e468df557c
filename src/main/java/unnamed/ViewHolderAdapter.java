/*
 * A RecyclerView adapter that inflates one layout for every item and builds each holder by
 * reflection from holderClass's View constructor. It binds the holder's fields with ButterKnife
 * and lets the holder fill itself from its item through bind. The context is taken from the first
 * parent if none was set.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class ViewHolderAdapter<T> extends RecyclerView.Adapter<ViewHolderAdapter.BaseViewHolder> {

    private Class<? extends BaseViewHolder> holderClass;
    protected List<T> items;
    protected int layoutResId;
    protected Context context;

    /**
     * Holds the most recently created holder, which may be null.
     */
    BaseViewHolder lastHolder;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(this.context == null) {
            this.context = viewGroup.getContext();
        }

        BaseViewHolder holder = null;
        try {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(this.layoutResId, viewGroup, false);
            // Any reflection failure is printed and leaves holder null. The outer catch also
            // swallows failures from inflation or binding, so this method can return null instead
            // of throwing.
            try {
                Constructor<? extends BaseViewHolder> constructor = this.holderClass.getConstructor(View.class);
                holder = constructor.newInstance(view);
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
                holder = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                holder = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                holder = null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                holder = null;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                holder = null;
            } catch (SecurityException e) {
                e.printStackTrace();
                holder = null;
            }
            ButterKnife.bind(holder, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastHolder = holder;
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder o, int i) {
        // Passes the adapter and context so the holder can reach shared state alongside its own
        // item and position.
        o.bind(this.items.get(i), this, context, i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * Subclasses need a public constructor taking a View, since onCreateViewHolder looks it up
     * with getConstructor(View.class).
     */
    public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        public abstract void bind(T i, ViewHolderAdapter a, Context c, int pos);

        protected BaseViewHolder() {
            super(null);
        }
    }

}
