/*
 * Keeps at most one view in the selected state: selecting a view clears the flag on the one
 * selected before. It can also hold views in a map, keyed by view id or any object.
 */
package com.calletro.card.lingqi.android.lib.utils;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class RadioViewGroup {

    //基本上就是对于为单选的时候  设置selected为true  其余的均置为false

    private View selectedView;
    private Context mContext;
    private Map<Object, View> map;

    /**
     * The map exists only when hasMap is true; put and putById need a group built that way.
     */
    public RadioViewGroup(Context context, boolean hasMap) {
        this.mContext = context;
        if(hasMap) {
            map = new HashMap<>();
        }
    }

    /**
     * 视图id作为key
     */
    public void putById(View view) {
        // The key is the boxed int id, so lookups must use an Integer.
        map.put(view.getId(), view);
    }

    /**
     * 其他key均可，比如对象
     */
    public void put(Object key, View view) {
        map.put(key, view);
    }

    /**
     * 选择
     */
    public void selected(View view) {
        if(selectedView != null) {//不为null说明之前有选中的view，将其置为false
            selectedView.setSelected(false);
        }
        selectedView = view;
        // Selecting the already selected view clears its flag and then sets it again, so it stays
        // selected.
        selectedView.setSelected(true);
    }
}
