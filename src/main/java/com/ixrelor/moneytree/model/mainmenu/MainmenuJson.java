/*
 * Mutable holder for the parsed menu file: level icons, free item ids, per-level order lists and
 * the full item list, each returned as the same object that was set.
 */
package com.ixrelor.moneytree.model.mainmenu;

import java.util.ArrayList;
import java.util.List;

/**
 * H5 包里的 mainmenu.json：各级别的图标、免费功能的 id、各级别的功能顺序和全部功能项。
 */
public class MainmenuJson {

    private List<String> userLevel;
    /**
     * The getter hands out the array itself, so callers can change its contents.
     */
    private int[] freeItems;
    /**
     * userOrder has one inner list of Integer per entry; the class does not check that the ids in
     * it exist in items.
     */
    private ArrayList<ArrayList<Integer>> userOrder;
    private List<MainmenuItems> items;

    public List<String> getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(List<String> userLevel) {
        this.userLevel = userLevel;
    }

    public int[] getFreeItems() {
        return freeItems;
    }

    public void setFreeItems(int[] freeItems) {
        this.freeItems = freeItems;
    }

    public ArrayList<ArrayList<Integer>> getUserOrder() {
        return userOrder;
    }

    public void setUserOrder(ArrayList<ArrayList<Integer>> userOrder) {
        this.userOrder = userOrder;
    }

    public List<MainmenuItems> getItems() {
        return items;
    }

    public void setItems(List<MainmenuItems> items) {
        this.items = items;
    }
}
