/*
 * Holds a status string and a list of ShoppingCartItem, both null until set. The list field is
 * named List, and inside methods that name means the field.
 */
package cn.drasato.woxue.student.bean;

import java.util.List;

/**
 * 购物车列表
 */
public class ShoppingCartList {
    /**
     * 状态：searchCondition,shoppingCartList,errorMsg
     */
    private String Status;

    private List<ShoppingCartItem> List;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public List<ShoppingCartItem> getList() {
        return List;
    }

    public void setList(List<ShoppingCartItem> list) {
        List = list;
    }

    @Override
    public String toString() {
        // Prints the list's size instead of its items, or null when no list is set, as in
        // "Status=ok, List=3".
        return "ShoppingCartList [Status=" + Status + ", List=" + (List == null ? null : List.size()) + "]";
    }


}
