// Stand-in for the trinea list utilities: the size of a list that may be null.
package cn.trinea.android.common.util;

import java.util.List;

public class ListUtils {

    /**
     * Size of the list, 0 for null.
     */
    public static <V> int getSize(List<V> sourceList) {
        return sourceList == null ? 0 : sourceList.size();
    }
}
