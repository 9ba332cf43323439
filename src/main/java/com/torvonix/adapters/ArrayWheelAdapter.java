package com.torvonix.adapters;

import android.content.Context;

/**
 * The items of an array, each shown as its toString(); a null array gives an empty wheel.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // String.valueOf shows a null element as "null" instead of throwing.
        return String.valueOf(items[index]);
    }
}
