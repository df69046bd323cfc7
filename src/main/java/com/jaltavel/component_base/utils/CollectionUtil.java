/*
 * A lazily created singleton holding list helpers; removeDuplicate builds a new list with repeated
 * elements dropped.
 */
package com.jaltavel.component_base.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtil {
    private final static String TAG = CollectionUtil.class.getSimpleName();

    private volatile static CollectionUtil INSTANCE = null;

    private CollectionUtil(){}

    public static CollectionUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (CollectionUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CollectionUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 集合去重 (有序集合)
     */
    public <T> List<T> removeDuplicate(List<T> list){
        // The LinkedHashSet keeps the first occurrence of each equal element in input order, e.g.
        // [3, 1, 3, 2, 1] gives [3, 1, 2]; a null list throws at size(), and the input list is
        // left unchanged.
        Set set = new LinkedHashSet<T>(list.size());
        set.addAll(list);
        List<T> newList = new ArrayList<>();
        newList.addAll(set);
        return newList;
    }

    /**
     * 未实现，始终返回 null
     */
    public <T> List<T> removeItem(List<T> list,T item){

        return null;
    }
}
