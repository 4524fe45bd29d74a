/*
 * Feeds an ExpandableListView with one group row per SystemBean, showing the system name. Under
 * each group there is one child row per FaultcodeTranslation, showing the code above its text.
 * Every child count and child lookup goes through codes(), which turns a missing translation list
 * into an empty one, so counts and rows agree. Rows reuse convertView and use the platform's
 * built-in one-line and two-line list item layouts.
 */
package com.jallalor.cly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.FaultcodeTranslation;
import com.jallalor.cly.sdk.bean.SystemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A report's systems, each opening on its fault codes and what they mean.
 */
public class FaultExpandAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private List<SystemBean> systems = new ArrayList<>();

    public FaultExpandAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** The systems shown; null shows none. */
    public void setDatas(List<SystemBean> systems) {
        // The caller's list is held as is, not copied, so changes made to it later reach the view
        // only through another setDatas or a notify call.
        this.systems = systems == null ? new ArrayList<>() : systems;
        notifyDataSetChanged();
    }

    /**
     * A null list becomes a fresh empty list on each call, so a system with no codes expands to
     * nothing instead of failing in getChildrenCount or getChild.
     */
    private List<FaultcodeTranslation> codes(int groupPosition) {
        List<FaultcodeTranslation> codes = systems.get(groupPosition).getFaultcodeTranslations();
        return codes == null ? new ArrayList<>() : codes;
    }

    @Override
    public int getGroupCount() {
        return systems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return codes(groupPosition).size();
    }

    @Override
    public SystemBean getGroup(int groupPosition) {
        return systems.get(groupPosition);
    }

    @Override
    public FaultcodeTranslation getChild(int groupPosition, int childPosition) {
        return codes(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so they are valid only for the
        // current data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).getSYSTEMNAME());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        FaultcodeTranslation code = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(code.getFAULTCODE());
        ((TextView) view.findViewById(android.R.id.text2)).setText(code.getTEXT());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Fault rows are display-only; returning false keeps them from being selected.
        return false;
    }
}
