/*
 * Supplies customer names to a spinner, one adapter_spinner row per Customer_List_Item. Each row
 * shows the name parsed by Html.fromHtml, and the text view's tag carries the customer ID, so a
 * caller can read it back from the selected view. Rows are reused through convertView, with a
 * ViewHolder kept as the view's tag.
 */
package com.selvirix.flitzen.baankalocker.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvirix.flitzen.baankalocker.Items.Customer_List_Item;
import com.selvirix.flitzen.baankalocker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The closed spinner and its drop-down both use getView, since BaseAdapter's getDropDownView
 * defaults to it.
 */
public class Customer_Spinner_Adapter extends BaseAdapter {

    Context context;
    List<Customer_List_Item> itemList = new ArrayList<>();
    private LayoutInflater inflater;


    public Customer_Spinner_Adapter(Context context, List<Customer_List_Item> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
        //returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
        //returns list item at the specified position
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, not the customer ID; the ID is kept in the row's tag instead.
        return position;
    }

    // inflates a layout from XML and returns the view
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        // A null convertView means a new row: it is inflated, its text view is found once and the
        // holder is stored as the tag. A reused row gets its holder back from that tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_spinner, null);

            holder.txtName = convertView.findViewById(R.id.txt_spn_a);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setText(Html.fromHtml(itemList.get(position).getName()));
        // The tag holds a Spanned built from the ID, so reading it back as text needs toString.
        holder.txtName.setTag(Html.fromHtml(itemList.get(position).getCustomer_Id()));

        return convertView;
    }

    static class ViewHolder {
        TextView txtName;
    }
}
