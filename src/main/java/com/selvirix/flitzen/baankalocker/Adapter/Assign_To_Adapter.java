/*
 * Binds a list of customers to cards in a RecyclerView. Each row shows the name, ID, contact
 * number and join date, an email only when one is present, the address joined with the city, and a
 * photo. Most text fields are wrapped in a font tag and rendered through Html.fromHtml. Tapping a
 * card opens the customer detail screen with TYPE set to "Locker", along with the customer's ID
 * and name.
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

public class Assign_To_Adapter extends RecyclerView.Adapter<Assign_To_Adapter.ViewHolder> {
    Context context;
    /**
     * The constructor replaces this initial list with the caller's own reference, so later changes
     * to that list show once the adapter is notified. Every element must be non-null, since
     * binding calls its getters.
     */
    List<Customer_List_Item> itemsList = new ArrayList<>();
    public Assign_To_Adapter(Context context, List<Customer_List_Item> itemsList) {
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
            txt_date = v.findViewById(R.id.txt_date);
            txt_customer_id = v.findViewById(R.id.txt_customer_id);
            txt_no  = v.findViewById(R.id.txt_no);
            txt_email  = v.findViewById(R.id.txt_email);
            txt_address = v.findViewById(R.id.txt_address);
            img_photo = v.findViewById(R.id.img_photo);

        }

    }

    @Override
    public Assign_To_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the layout's sizing params apply and
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_customer_list, parent, false);
        return new Assign_To_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Assign_To_Adapter.ViewHolder holder, final int position) {

        // The font tag renders the name black; the other wrapped fields below use the same tag.
        String str1 = "<font color=#000>" + itemsList.get(position).getName() + "</font>";
        holder.txt_name.setText(Html.fromHtml(str1));

        // The ID line has no font tag, so it keeps the color set in the layout; for ID 42 it reads
        // "ID : 42".
        String str = "ID : " + itemsList.get(position).getCustomer_Id();
        holder.txt_customer_id.setText(Html.fromHtml(str));

        String str2 = "<font color=#000>" + itemsList.get(position).getContact_No() + "</font>";
        holder.txt_no.setText(Html.fromHtml(str2));

        String str3 = "<font color=#000>" + itemsList.get(position).getJoin_Date() + "</font>";
        holder.txt_date.setText(Html.fromHtml(str3));

        // getEmail must not return null, because equals is called on it. An empty email hides the
        // view with GONE, which also frees its space in the card.
        if(!itemsList.get(position).getEmail().equals("")) {
            holder.txt_email.setVisibility(View.VISIBLE);
            String str4 = "<font color=#000>" + itemsList.get(position).getEmail() + "</font>";
            holder.txt_email.setText(Html.fromHtml(str4));

        } else {
            holder.txt_email.setVisibility(View.GONE);
        }

        // Address and city are joined with a comma and a space, so "Park Road" and "Springfield"
        // show as "Park Road, Springfield".
        String str5 = "<font color=#000>" + itemsList.get(position).getAddress() + ", "+
                itemsList.get(position).getCity()+"</font>";
        holder.txt_address.setText(Html.fromHtml(str5));

        // NO_CACHE skips the disk cache lookup and fetches the photo over the network. The
        // placeholder shows while loading and the error drawable on failure. An empty URL shows
        // the default user icon instead.
        // A recycled row may still be loading an earlier customer's photo; that load is
        // cancelled so it cannot replace the default icon.
        if(!itemsList.get(position).getPhoto().isEmpty()) {
            // Clears any padding so the loaded photo fills the view.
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

        // A new listener is set on each bind. It reads the item at the position captured when the
        // row was bound and starts the activity from the adapter's context.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Customer_Detail_Activity.class);
                i.putExtra("TYPE","Locker");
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
