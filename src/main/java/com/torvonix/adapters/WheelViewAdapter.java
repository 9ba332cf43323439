/*
 * Describes a data source that reports an item count, builds a view per index or an empty filler,
 * and notifies registered DataSetObservers.
 */
package com.torvonix.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    public int getItemsCount();
    
    public View getItem(int index, View cachedView, ViewGroup parent);
    
    public View getEmptyItem(View cachedView, ViewGroup parent);
    
    public void registerDataSetObserver(DataSetObserver observer);
    
    public void unregisterDataSetObserver(DataSetObserver observer);

}
