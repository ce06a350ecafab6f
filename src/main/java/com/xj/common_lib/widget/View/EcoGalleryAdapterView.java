/*
 * Adapts the platform Gallery's item-selection callback so that listeners receive this strip
 * itself, typed as EcoGalleryAdapterView, instead of a plain AdapterView. The three constructors
 * only pass their arguments through to Gallery. All the added behaviour lives in
 * setOnItemSelectedListener, which wraps the caller's listener inside a platform listener.
 */
package com.xj.common_lib.widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * A horizontally scrolling, centre-locked strip of adapter items (the platform Gallery) whose
 * selection listener receives this view as its parent.
 *
 * @param <T> the adapter type the strip shows
 */
@SuppressWarnings("deprecation")
public class EcoGalleryAdapterView<T extends SpinnerAdapter> extends Gallery {

    /**
     * Same shape as the platform listener, except that the parent argument is this class; position
     * and id arrive unchanged from Gallery.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(EcoGalleryAdapterView<?> parent);
    }

    public EcoGalleryAdapterView(Context context) {
        super(context);
    }

    public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EcoGalleryAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overloads rather than overrides the platform setter, because the parameter type differs.
     * Each call replaces whatever listener Gallery held, and passing null clears it.
     */
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        if (listener == null) {
            super.setOnItemSelectedListener(null);
            return;
        }
        super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(EcoGalleryAdapterView.this, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(EcoGalleryAdapterView.this);
            }
        });
    }
}
