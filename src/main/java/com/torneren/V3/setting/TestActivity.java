/*
 * Declares an activity holding a WheelView and an inner text adapter that serves entries from the
 * activity's items array. The adapter's a(int) returns the entry at an index, and a() returns the
 * array length.
 */
package com.torneren.V3.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.xj.common_lib.widget.widget.time_selector.widget.WheelView;
import com.xj.common_lib.widget.widget.time_selector.widget.adapters.AbstractWheelTextAdapter;

public class TestActivity extends AppCompatActivity {
    /**
     * Read by the inner NormalAdapter through the enclosing instance; indexes passed to a(int)
     * must lie in 0 to length-1.
     */
    private String[] items;
private String TAG = "TestActivity";
    private WheelView wheelView;
    private NormalAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupWheel() {
    }

    /**
     * Declared as an inner (non-static) class so it can reach items; every constructor passes its
     * arguments straight to AbstractWheelTextAdapter.
     */
    public class NormalAdapter extends AbstractWheelTextAdapter {

        /**
         * Constructor
         *
         * @param context the current context
         */
        protected NormalAdapter(Context context) {
            super(context);
        }

        /**
         * Constructor
         *
         * @param context      the current context
         * @param itemResource the resource ID for a layout file
         */
        protected NormalAdapter(Context context, int itemResource) {
            super(context, itemResource);
        }

        /**
         * Constructor
         *
         * @param context            the current context
         * @param itemResource       the resource ID for a layout file
         * @param itemTextResource   the resource ID of a text view in item layout
         * @param start              the number of the first item
         * @param end                the number of the last item
         * @param currentItem        the current item
         */
        protected NormalAdapter(Context context, int itemResource,
                                               int itemTextResource, int start, int end, int currentItem) {
            super(context, itemResource, itemTextResource, start, end, currentItem);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items[index];
        }

        @Override
        public int getItemsCount() {
            // The count comes from the same array that getItemText(int) indexes, so the two always agree.
            return items.length;
        }
    }
}
