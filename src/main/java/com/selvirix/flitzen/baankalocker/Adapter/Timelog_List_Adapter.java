/*
 * RecyclerView adapter that shows a locker's time log entries, one row each, with the date and
 * time taken from a Timelog_List_Item. It reads the list it was given, so the caller changes that
 * list and notifies the adapter to refresh.
 */
package com.selvirix.flitzen.baankalocker.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirix.flitzen.baankalocker.Fragment.Time_Log_Fragment;
import com.selvirix.flitzen.baankalocker.Items.Timelog_List_Item;
import com.selvirix.flitzen.baankalocker.R;

import java.util.List;

/**
 * One row per time log entry of a locker: its date and its time.
 */
public class Timelog_List_Adapter extends RecyclerView.Adapter<Timelog_List_Adapter.ViewHolder> {
    Context context;
    /**
     * Kept by reference. A refill by the owner of this list appears only after
     * notifyDataSetChanged or a similar call.
     */
    List<Timelog_List_Item> itemsList;

    public Timelog_List_Adapter(Context context, List<Timelog_List_Item> itemsList, Time_Log_Fragment fragment) {
        this.context = context;
        this.itemsList = itemsList;
    }

    /**
     * Looks up the two text views once per inflated row so that binding does not search the view
     * tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_date, txt_time;

        public ViewHolder(View v) {
            super(v);
            txt_date = v.findViewById(R.id.txt_date);
            txt_time = v.findViewById(R.id.txt_time);
        }
    }

    @Override
    public Timelog_List_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent gives the row its layout params. false leaves the attaching to the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_timelog_list, parent, false);
        return new Timelog_List_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Timelog_List_Adapter.ViewHolder holder, int position) {
        // Date and time are shown exactly as stored, without any formatting.
        holder.txt_date.setText(itemsList.get(position).getDate());
        holder.txt_time.setText(itemsList.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        // Zero entries mean zero rows, with no placeholder shown here.
        return itemsList.size();
    }
}
