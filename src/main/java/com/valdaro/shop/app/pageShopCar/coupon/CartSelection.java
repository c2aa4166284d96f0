/*
 * Keeps the check state of a two-level cart (groups holding goods) consistent and totals the
 * selected goods. Toggling a group copies its new state to every good in it. Toggling a good
 * recomputes its group from all of its goods. Toggling everything sets every group and good and
 * updates the all-select icon. The group and child toggles return whether every group is now
 * selected, which can drive setCheckIcon. sumTotals and hasSelection read the same flags, so they
 * reflect the last toggle.
 */
package com.valdaro.shop.app.pageShopCar.coupon;

import android.widget.ImageView;

import com.valdaro.shop.app.R;
import com.valdaro.shop.app.customBean.ShoppingCartBean;
import com.valdaro.shop.app.pageShopCar.common.DecimalMath;

import java.util.List;

public class CartSelection {

    public static boolean toggleGroup(List<ShoppingCartBean> items, int groupPosition) {
        boolean group_is_checked = (items.get(groupPosition).isGroupSelected());
        group_is_checked = !group_is_checked;
        items.get(groupPosition).setIsGroupSelected(group_is_checked);
        for (int i = 0; i < items.get(groupPosition).getGoods().size(); i++) {
            items.get(groupPosition).getGoods().get(i).setIsChildSelected(group_is_checked);
        }

        // The result is true only when every group's flag is set, including groups the caller did
        // not touch.
        return allGroupsSelected(items);
    }

    public static boolean toggleChild(List<ShoppingCartBean> items, int groupPosition, int childPosition) {
        boolean is_checked = items.get(groupPosition).getGoods().get(childPosition).isChildSelected();
        is_checked = !is_checked;
        items.get(groupPosition).getGoods().get(childPosition).setIsChildSelected(is_checked);
        // Turning a good on marks its group selected only if all of its siblings are selected;
        // turning one off always clears the group.
        boolean is_all_checked = allChildrenSelected(items.get(groupPosition).getGoods());
        items.get(groupPosition).setIsGroupSelected(is_all_checked);
        return allGroupsSelected(items);
    }

    /**
     * Receives the current all-select state and returns its inverse, so the caller must store the
     * return value to keep its flag in step.
     */
    public static boolean toggleAll(List<ShoppingCartBean> items, boolean is_all_checked, ImageView iv_allSelect) {
        is_all_checked = !is_all_checked;
        setCheckIcon(is_all_checked, iv_allSelect);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setIsGroupSelected(is_all_checked);
            for (int j = 0; j < items.get(i).getGoods().size(); j++) {
                items.get(i).getGoods().get(j).setIsChildSelected(is_all_checked);
            }
        }
        return is_all_checked;
    }

    public static boolean setCheckIcon(boolean flag, ImageView checkIcon) {
        if (flag) {
            checkIcon.setImageResource(R.drawable.ic_checked);
        } else {
            checkIcon.setImageResource(R.drawable.ic_uncheck);
        }
        return flag;
    }


    /**
     * Returns {count, price} as decimal strings. For example, selected goods at 2.50 x 2 and 1.10
     * x 3 give count "5" and price "8.30". Unselected goods are skipped.
     */
    public static String[] sumTotals(List<ShoppingCartBean> items) {
        String totalCount = "0";
        String totalPrice = "0";

        for (int i = 0; i < items.size(); i++) {
            for (int j = 0; j < items.get(i).getGoods().size(); j++) {
                if (items.get(i).getGoods().get(j).isChildSelected()) {
                    String price = items.get(i).getGoods().get(j).getPrice();
                    String count = items.get(i).getGoods().get(j).getNumber();
                    // accumulate total price and total count
                    totalPrice = DecimalMath.add(totalPrice, DecimalMath.multiply(price, count));
                    totalCount = DecimalMath.add(totalCount, count);
                }
            }
        }

        return new String[]{totalCount,totalPrice};
    }

    public static boolean hasSelection(List<ShoppingCartBean> items) {
        // Checks the summed quantity, so selected goods whose numbers add to exactly "0" count as
        // no selection.
        return !"0".equals(sumTotals(items)[0]);
    }

    /**
     * An empty list yields true, and so does an empty goods list in allChildrenSelected.
     */
    private static boolean allGroupsSelected(List<ShoppingCartBean> items) {
        for (int j = 0; j < items.size(); j++) {
            if (items.get(j).isGroupSelected() == false) {
                return false;
            }
        }

        return true;
    }

    private static boolean allChildrenSelected(List<ShoppingCartBean.GoodsVO> item_child) {
        for (int k = 0; k < item_child.size(); k++) {
            if (item_child.get(k).isChildSelected() == false) {
                return false;
            }
        }

        return true;
    }


}
