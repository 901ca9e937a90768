/*
 * Adapts a list of car brand groups to an expandable list for the brand filter. Each CarListModel
 * is one group row labelled by its getGroup() text, and its getList() items are the child rows. A
 * child row's name is drawn in blue when the item reports itself selected and in black otherwise.
 * Group and child rows each cache their single TextView in a ViewHolder stored in the row's tag,
 * so recycled rows skip the lookup.
 */
package com.solvero.lpaiche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.ResourceHelper;
import com.solvero.model.net.CarListModel;

import java.util.List;

/**
 * 筛选-品牌列表适配器
 */

public class BrandListAdapter extends BaseExpandableListAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<CarListModel> groups;

    /**
     * Keeps the caller's list reference as is, so later changes to that list show up after the
     * adapter is notified.
     */
    public BrandListAdapter(Context context, List<CarListModel> brands) {
        this.context = context;
        this.groups = brands;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group first and then the child in that group's inner list; a null group
        // list yields null.
        return groups != null ? groups.get(groupPosition).getList().get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id: group 2, child 5 gives 2*1000+5 = 2005. The ids stay
        // distinct only while each group has fewer than 1000 children.
        return groups != null ? groupPosition * 1000 + childPosition : 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pop_model_mbrand, null);
        }
        // The holder travels in the view's tag, so findViewById runs only once for each inflated
        // row and not on every rebind.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(holder);
        }
        CarListModel.Item item = groups.get(groupPosition).getList().get(childPosition);
        holder.nameView.setText(item.getName());
        // Both branches set a colour because a recycled row would otherwise keep the colour of the
        // item it showed before.
        if (item.isSelected()) {
            holder.nameView.setTextColor(ResourceHelper.getColor(R.color.blue));
        } else {
            holder.nameView.setTextColor(ResourceHelper.getColor(R.color.black));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups != null ? groups.get(groupPosition).getList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups != null ? groups.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups != null ? groupPosition : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pop_model_firstchar, null);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_firstchar);
            convertView.setTag(holder);
        }
        holder.nameView.setText(groups.get(groupPosition).getGroup());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions, so they are reported as unstable and the list cannot
        // match rows across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ViewHolder {

        TextView nameView;

    }

}
