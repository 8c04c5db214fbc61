/*
 * Spinner adapter over a raw list whose entries are shown through toString. Each entry is parsed
 * as HTML before display, and the row view is reused when the spinner offers one.
 */
package com.selvirix.flitzen.baankalocker.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvirix.flitzen.baankalocker.R;

import java.util.ArrayList;

/**
 * Spinner adapter for plain labels, such as the locker type names. Each row shows one label.
 */
public class Spinner_Adapter extends BaseAdapter {

    Context context;
    /**
     * Untyped list: any object type works as long as its toString gives the label.
     */
    ArrayList itemList;

    public Spinner_Adapter(Context context, ArrayList itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so they change if the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_spinner, parent, false);
        }
        TextView txtName = convertView.findViewById(R.id.txt_spn_a);
        // HTML parsing means markup in a label is rendered, so "&amp;" shows as "&".
        txtName.setText(Html.fromHtml(itemList.get(position).toString()));
        return convertView;
    }
}
