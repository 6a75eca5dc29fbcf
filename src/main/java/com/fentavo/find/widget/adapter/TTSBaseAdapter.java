/*
 * Base class for the app's adapters; its only change to BaseAdapter is that
 * unregisterDataSetObserver is skipped when the observer is null.
 */
package com.fentavo.find.widget.adapter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

public abstract class TTSBaseAdapter extends BaseAdapter {
    public TTSBaseAdapter() {
        super();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
