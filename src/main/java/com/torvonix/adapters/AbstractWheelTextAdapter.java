package com.torvonix.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each wheel item as the text of an item layout whose root is a single TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected final Context context;
    private int itemResource;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** The layout of one item: a TextView. */
    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Indexes outside 0 to count minus 1 give null instead of a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = textView(cachedView, parent);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView view = textView(cachedView, parent);
        // The empty item is the same kind of view with blank text, so it takes the same space as
        // real items.
        view.setText("");
        return view;
    }

    private TextView textView(View cachedView, ViewGroup parent) {
        // Any cached TextView is reused, whatever layout it came from.
        if (cachedView instanceof TextView) {
            return (TextView) cachedView;
        }
        // 0 means setItemResource was never called, so a plain TextView is made.
        if (itemResource == 0) {
            return new TextView(context);
        }
        // The layout root must be a TextView or this cast throws. It is not attached, but it takes
        // the parent's layout params.
        return (TextView) LayoutInflater.from(context).inflate(itemResource, parent, false);
    }

    /** The items never change once the adapter is made, so there is nothing to observe. */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
