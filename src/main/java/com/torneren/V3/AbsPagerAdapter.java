/*
 * Base ViewPager adapter that builds each page view on demand through createView. It keeps each
 * view in a position-keyed cache of weak references, so a page scrolled back into view reuses its
 * view while that view is still reachable. instantiateItem adds the cached or new view to the
 * container and returns the view itself as the page key, which isViewFromObject compares by
 * identity. destroyItem only detaches the view. notifyDataSetChanged empties the cache before the
 * base refresh, and getCachedView lets subclasses reach a live page view.
 */
package com.torneren.V3;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 封装ViewPager的Adapter
 * @param <T> Object
 */
public abstract class AbsPagerAdapter<T> extends PagerAdapter {
        private List<T> items;
        private SparseArray<WeakReference<View>> viewCache;
        
        /**
         * 显示封面参数
         */
        protected DisplayImageOptions displayOptions;
        
        /**
         * 构造函数
         * @param items list
         */
        public AbsPagerAdapter(List<T> items) {
            this.items = items;
            if (this.items != null) {
                // The item count is used only as the initial capacity; when items is null no cache
                // is created.
                viewCache = new SparseArray<WeakReference<View>>(this.items.size());
            }
            
            displayOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(20))
            .build();
        }
        
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the object.
            return view == object;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WeakReference<View> value = viewCache.get(position);
            // After a page is detached its weak reference may have been cleared by the garbage
            // collector, so a fresh view is created in that case too.
            if (value == null || value.get() == null) {
                View currView = createView(position);
                value = new WeakReference<View>(currView);
                viewCache.put(position, value);
            }
            
            container.addView(value.get());
            return value.get();
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in viewCache while it is weakly reachable, so instantiateItem can add
            // the same view back.
            container.removeView((View) object);
        }

        @Override
        public void notifyDataSetChanged() {
            if (viewCache != null) {
                viewCache.clear();
            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, and the cache is cleared
            // first so instantiateItem creates fresh views.
            return POSITION_NONE;
        }

        
        /**
         * 创建子View
         * @param position 子View位置
         * @return View
         */
        protected abstract View createView(int position);
        
        /**
         * 获取子Object
         * @param position 子位置
         * @return T
         */
        public T getItem(int position) {
            if (items == null) {
                return null;
            }
            // With 4 items, positions 0 to 3 return items, while 4 or -1 return null.
            if (position < 0 || position >= getCount()) {
                return null;
            }
            return items.get(position);
        }

        /**
         * 获取缓存View
         * @param position 子位置
         * @return View
         */
        public View getCachedView(int position) {
            // Returns null when there is no cache, when the position is out of range, when nothing
            // was created there yet, or when the view has been collected.
            if (viewCache == null || position < 0) {
                return null;
            }

            if (position >= getCount()) {
                return null;
            }

            WeakReference<View> view = viewCache.get(position);
            if (view != null) {
                return view.get();
            }
            
            return null;
        }
    }
