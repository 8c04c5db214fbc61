/*
 * Shows customers as cards in a RecyclerView, one Customer_List_Item per row. Each row carries the
 * name, ID, phone, join date, an email line only when one is present, the address joined with the
 * city, and a photo. Text fields are colored through a font tag parsed by Html.fromHtml. Tapping a
 * card opens the customer detail screen with TYPE "Customer", the customer ID and the name.
 */
package com.selvirix.flitzen.baankalocker.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirix.flitzen.baankalocker.Activity.Customer_Detail_Activity;
import com.selvirix.flitzen.baankalocker.Items.Customer_List_Item;
import com.selvirix.flitzen.baankalocker.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Customer_List_Adapter extends RecyclerView.Adapter<Customer_List_Adapter.ViewHolder> {
    Context context;
    /**
     * Overwritten by the constructor with the caller's list, which is held by reference rather
     * than copied. Each element must be non-null, because binding calls its getters.
     */
    List<Customer_List_Item> itemsList = new ArrayList<>();
    public Customer_List_Adapter(Context context, List<Customer_List_Item> itemsList) {
        this.context = context;
        this.itemsList = itemsList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView mainView;
        ImageView img_photo;
        TextView txt_name,txt_customer_id,txt_no,txt_date,txt_email,txt_address;

        public ViewHolder(View v) {
            super(v);
            mainView = v.findViewById(R.id.view_cusomer_main);
            txt_name = v.findViewById(R.id.txt_name);
            txt_customer_id = v.findViewById(R.id.txt_customer_id);
            txt_no  = v.findViewById(R.id.txt_no);
            txt_date = v.findViewById(R.id.txt_date);
            txt_email  = v.findViewById(R.id.txt_email);
            txt_address = v.findViewById(R.id.txt_address);
            img_photo = v.findViewById(R.id.img_photo);

        }

    }

    @Override
    public Customer_List_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false lets the layout's params take effect while
        // leaving it to RecyclerView to add the row.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_customer_list, parent, false);
        return new Customer_List_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Customer_List_Adapter.ViewHolder holder, final int position) {

        String str1 = "<font color=#000>" + itemsList.get(position).getName() + "</font>";
        holder.txt_name.setText(Html.fromHtml(str1));

        // Left without a font tag, this line uses the layout's own text color, for example "ID :
        // 7" for customer 7.
        String str = "ID : " + itemsList.get(position).getCustomer_Id();
        holder.txt_customer_id.setText(Html.fromHtml(str));

        String str2 = "<font color=#000>" + itemsList.get(position).getContact_No() + "</font>";
        holder.txt_no.setText(Html.fromHtml(str2));

        String str3 = "<font color=#000>" + itemsList.get(position).getJoin_Date() + "</font>";
        holder.txt_date.setText(Html.fromHtml(str3));

        // A null email would throw here, since equals is called on it; an empty one collapses the
        // email view with GONE.
        if(!itemsList.get(position).getEmail().equals("")) {
            holder.txt_email.setVisibility(View.VISIBLE);
            String str4 = "<font color=#000>" + itemsList.get(position).getEmail() + "</font>";
            holder.txt_email.setText(Html.fromHtml(str4));

        } else {
            holder.txt_email.setVisibility(View.GONE);
        }

        // Produces "address, city"; for "Lake Street" and "Riverton" the row shows "Lake Street,
        // Riverton".
        String str5 = "<font color=#000>" + itemsList.get(position).getAddress() + ", "+
                itemsList.get(position).getCity()+"</font>";
        holder.txt_address.setText(Html.fromHtml(str5));

        // Photos bypass the disk cache through NO_CACHE. The placeholder shows during loading and
        // the error drawable on failure. Customers without a photo URL get the default user icon.
        // A recycled row may still be loading an earlier customer's photo; that load is
        // cancelled so it cannot replace the default icon.
        if(!itemsList.get(position).getPhoto().isEmpty()) {
            // Padding is removed so a loaded photo covers the whole view.
            holder.img_photo.setPadding(0, 0, 0, 0);
            Picasso.with(context)
                    .load(itemsList.get(position).getPhoto())
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.ic_myprofile_user_error)
                    .into(holder.img_photo);
        }else {
            Picasso.with(context).cancelRequest(holder.img_photo);
            holder.img_photo.setImageResource(R.drawable.ic_defult_user_place);
        }

        // The listener is replaced on each bind. It uses the position captured then to pick the
        // item whose ID and name are sent.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent i = new Intent(context, Customer_Detail_Activity.class);
               i.putExtra("TYPE","Customer");
               i.putExtra("CUSTOMER_ID",itemsList.get(position).getCustomer_Id());
               i.putExtra("NAME",itemsList.get(position).getName());
               context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
