/*
 * Base RecyclerView adapter that keeps a list of items and forwards binding and lifecycle
 * callbacks to BindingViewHolder instances. Subclasses create the holders. The adapter then hands
 * each holder the item for its bound position and passes on attach, detach and recycle events.
 * These callbacks ignore holders of other types. Clicks reach the ItemClickListener through the
 * holder that registered it in its constructor.
 */
package com.common.lib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.common.lib.bind.ViewBinder;

import java.util.List;

public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;

    /**
     * setItems stores the list it is given without copying it, and changes made to the list
     * elsewhere are not reported to RecyclerView.
     */
    protected List<T> items;
    protected ItemClickListener itemClickListener;

    public ItemListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<T> getItems() {
        return this.items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the list and triggers a full rebind; passing null shows an empty list, because
     * getItemCount treats null as zero.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return null == this.items ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This method does not bind other holder types, so a subclass that uses them must override
        // it.
        if (holder instanceof BindingViewHolder) {
            BindingViewHolder bindingViewHolder = (BindingViewHolder) holder;
            bindingViewHolder.bindItem(context, position, getItem(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof BindingViewHolder) {
            BindingViewHolder bindingViewHolder = (BindingViewHolder) holder;
            bindingViewHolder.bindWithPayloads(context, position, getItem(position), payloads);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BindingViewHolder) {
            BindingViewHolder bindingViewHolder = (BindingViewHolder) holder;
            bindingViewHolder.onAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BindingViewHolder) {
            BindingViewHolder bindingViewHolder = (BindingViewHolder) holder;
            bindingViewHolder.onDetached();
        }
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof BindingViewHolder) {
            BindingViewHolder bindingViewHolder = (BindingViewHolder) holder;
            bindingViewHolder.onRecycled();
        }
    }

    /**
     * The click reports the position given to the constructor rather than the holder's current
     * position, and always passes id 0.
     */
    public static class ClickViewHolder extends RecyclerView.ViewHolder {

        public ClickViewHolder(View itemView, final ItemClickListener listener, final int position) {
            super(itemView);
            if (null != listener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(itemView, position, 0);
                    }
                });

            }
        }

    }

    public static abstract class BindingViewHolder<T> extends RecyclerView.ViewHolder {

        private ViewBinding binding;

        /**
         * This constructor leaves binding null, so getBinding returns null for holders built this
         * way; the click reports the layout position at the moment of the click.
         */
        public BindingViewHolder(View itemView, final ItemClickListener listener) {
            super(itemView);
            ViewBinder.bindView(this, itemView);
            if (null != listener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(BindingViewHolder.this.itemView, getLayoutPosition(), 0);
                    }
                });
            }
        }

        public BindingViewHolder(ViewBinding binding, final ItemClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            if (null != listener) {
                binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(BindingViewHolder.this.itemView, getLayoutPosition(), 0);
                    }
                });
            }
        }

        public abstract void bindItem(Context context, int position, T t);

        /**
         * Unchecked cast: asking for the wrong binding type throws a ClassCastException where the
         * caller uses the result.
         */
        protected <B extends ViewBinding> B getBinding() {
            return (B) binding;
        }


        /**
         * By default an update with a non-empty payload list changes nothing and only an empty
         * list triggers a full bind, so subclasses override this to apply payloads.
         */
        public void bindWithPayloads(Context context, int position, T item, List<Object> payloads) {
            if (payloads.isEmpty()) {
                bindItem(context, position, item);
            }
        }

        public void onAttached() {

        }

        public void onRecycled() {

        }

        public void onDetached() {

        }
    }

    public interface ItemClickListener {
        /**
         * extras lets a holder pass further data; the holders shown here pass none.
         */
        void onItemClick(View view, int position, int id, Object... extras);
    }

}
