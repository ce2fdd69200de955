/*
 * Generic list adapter that holds items in an ArrayList, looks them up with a bounds check and
 * uses the position as the row id. getView returns null here, so rows must come from an override.
 * Only setItems calls notifyDataSetChanged; after removeItem or addItems the caller must notify
 * the list view itself.
 */
package com.valberex.valberex.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ItemListAdapter<T> extends BaseAdapter {

    ArrayList<T> items = new ArrayList<T>();

    public Context context;


    public ItemListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Unlike getItem, an out-of-range position throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        items.remove(position);
    }

    public void addItems(ArrayList<T> addItems) {
        items.addAll(addItems);
    }

    /**
     * A null argument keeps the current list but still notifies. The new list is stored by
     * reference, so later changes the caller makes show up in the adapter.
     */
    public void setItems(ArrayList<T> newItems) {
        if (newItems != null) {
            items = newItems;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return items == null ? 0 : items.size();
    }

    /**
     * Returns null for out-of-range positions instead of throwing, e.g. position 3 in a list of 3.
     */
    @Override
    public T getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return null;
    }

}
