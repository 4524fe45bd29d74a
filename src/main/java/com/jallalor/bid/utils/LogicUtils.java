package com.jallalor.bid.utils;

import android.content.Context;

import com.jallalor.dcar.check.R;

/**
 * The names of the gold shops' codes.
 */
public class LogicUtils {

    private static String name(Context context, int arrayId, String code) {
        String[] names = context.getResources().getStringArray(arrayId);
        try {
            int index = Integer.parseInt(code.trim()) - 1;
            return index >= 0 && index < names.length ? names[index] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The shop's type by its category code ("1" = 洗车店 …). */
    public static String getShopsGoldShops(Context context, String category) {
        return name(context, R.array.gold_shop_categories, category);
    }

    /** 4S shop or ordinary shop by its level code. */
    public static String getCategoryGoldShops(Context context, String level) {
        String name = name(context, R.array.gold_shop_levels, level);
        return name.isEmpty() ? context.getString(R.string.bn_category_third_shops) : name;
    }

    /** Certified or third-party shop by its shop level code. */
    public static String getShopsCategoryStateGoldShops(Context context, String shopLevel) {
        return context.getString("1".equals(shopLevel) ? R.string.gold_shop_certified : R.string.gold_shop_third_party);
    }
}
