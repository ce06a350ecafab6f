/*
 * Wraps the purchase_details_stream layout, a LinearLayout root with an inner LinearLayout and
 * seven TextViews, exposing each view as a public field while binding no data. Entry is through
 * the static inflate and bind methods. Detached inflation goes through bind, which refuses roots
 * not tagged layout/purchase_details_stream_0. The constructor fills a nine-slot array, stores the
 * binding on the root and calls invalidateAll, whose rebind only resets the synchronized dirty
 * flag.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class PurchaseDetailsStreamBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.ll_stream, 1);
        viewsWithIds.put(R.id.tv_combo_content, 2);
        viewsWithIds.put(R.id.tv_combo_use_time, 3);
        // Three ids share the tv_tv_combo_ prefix and their fields drop one tv_; for example
        // tv_tv_combo_present maps to tvComboPresent in slot 4.
        viewsWithIds.put(R.id.tv_tv_combo_present, 4);
        viewsWithIds.put(R.id.tv_tv_combo_present_num, 5);
        viewsWithIds.put(R.id.tv_tv_combo_time_title, 6);
        viewsWithIds.put(R.id.tv_tv_combo_present_time, 7);
        viewsWithIds.put(R.id.tv_combo_price, 8);
    }

    public final LinearLayout llStream;
    /**
     * Any nonzero value means pending; -1L holds until invalidateAll sets 1.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final TextView tvComboContent;
    public final TextView tvComboPrice;
    public final TextView tvComboUseTime;
    public final TextView tvComboPresent;
    public final TextView tvComboPresentNum;
    public final TextView tvComboPresentTime;
    public final TextView tvComboTimeTitle;

    public PurchaseDetailsStreamBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0);
        // Nine slots: the root plus eight ids, the highest being tv_combo_price at 8.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.llStream = (LinearLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is cleared after mapping; setRootTag then records this binding.
        this.rootLayout.setTag(null);
        this.tvComboContent = (TextView) bindings[2];
        this.tvComboPrice = (TextView) bindings[8];
        this.tvComboUseTime = (TextView) bindings[3];
        this.tvComboPresent = (TextView) bindings[4];
        this.tvComboPresentNum = (TextView) bindings[5];
        this.tvComboPresentTime = (TextView) bindings[7];
        this.tvComboTimeTitle = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Asks the base class to run executeBindings, which clears the flag set just above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checked under the lock so a concurrent reset or invalidation is seen whole.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Refuses any id; this binding holds no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here; only the dirty flags are reset.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static PurchaseDetailsStreamBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseDetailsStreamBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PurchaseDetailsStreamBinding) DataBindingUtil.inflate(inflater, R.layout.purchase_details_stream, root, attachToRoot, bindingComponent);
    }

    public static PurchaseDetailsStreamBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseDetailsStreamBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Detached inflation: no parent, no attach, then bind validates the root tag.
        return bind(inflater.inflate(R.layout.purchase_details_stream, null, false), bindingComponent);
    }

    public static PurchaseDetailsStreamBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseDetailsStreamBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with a null or different tag throws, naming the tag it carried.
        if (!"layout/purchase_details_stream_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PurchaseDetailsStreamBinding(bindingComponent, view);
    }
}
