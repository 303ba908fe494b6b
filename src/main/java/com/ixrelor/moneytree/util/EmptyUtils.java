package com.ixrelor.moneytree.util;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * <pre>
 *     desc  : 判断某一个 object 是为空的工具类
 * </pre>
 */
public class EmptyUtils {

    /**
     * Throwing here also blocks instantiation through reflection, not just through the private
     * constructor.
     */
    private EmptyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断对象是否为空
     * 如果都 判断不为空 返回 false
     *
     * @param obj 待判断对象
     * @return boolean
     */
    public static boolean isEmpty(final Object obj) {
        // The null test must come first, since later tests call obj.getClass(). A whitespace-only
        // String is not empty, and types not listed (such as an Integer of 0) are never empty.
        // SparseLongArray only exists from API 18, so the version test sits before instanceof.
        return obj == null
                || (obj instanceof String && obj.toString().length() == 0)
                || (obj.getClass().isArray() && Array.getLength(obj) == 0)
                || (obj instanceof Collection && ((Collection) obj).isEmpty())
                || (obj instanceof Map && ((Map) obj).isEmpty())
                || (obj instanceof SparseArray && ((SparseArray) obj).size() == 0)
                || (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0)
                || (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0)
                || (Build.VERSION.SDK_INT >= 18 && obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0);
    }

    /**
     * 判断对象是否不为空
     * 如果都 判断不为空 返回 true
     * 什么时候用? 在单个判断某一个对象的集合 为不为空的时候
     * eg:EmptyUtils.isNotEmpty(list));
     *
     * @param obj 待判断对象
     * @return boolean
     */
    public static boolean isNotEmpty(final Object obj) {
        return !isEmpty(obj);
    }


}
