/*
 * Lists KYC proof images as tappable thumbnails and mirrors one of them, by index, into an
 * enlarged image and a name label. Those two views belong to the hosting activity's layout, not to
 * the rows. Binding loads each thumbnail through Picasso without the disk cache, and both binding
 * and tapping call zoomImageFromThumb, which looks the two views up in the activity each time. The
 * context passed in must therefore be an Activity whose layout contains expanded_image and
 * txt_proof_name.
 */
package com.selvirix.flitzen.baankalocker.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirix.flitzen.baankalocker.Items.KYC_Proof_Item;
import com.selvirix.flitzen.baankalocker.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class KYC_List_Adapter extends RecyclerView.Adapter<KYC_List_Adapter.ViewHolder> {
    Context context;
    List<KYC_Proof_Item> itemsList = new ArrayList<>();
    /** The proof shown enlarged: the first until a thumbnail is tapped. */
    int selected = 0;

    public KYC_List_Adapter(Context context, List<KYC_Proof_Item> itemsList) {
        this.context = context;
        this.itemsList = itemsList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView mainView;
        ImageView img_kyc;

        public ViewHolder(View v) {
            super(v);
            mainView = v.findViewById(R.id.view_kyc_img);
            img_kyc = v.findViewById(R.id.img_kyc);
        }

    }

    @Override
    public KYC_List_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_kyc_list, parent, false);
        return new KYC_List_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final KYC_List_Adapter.ViewHolder holder, final int position) {
        // An empty image URL starts no load and sets no placeholder; it clears the recycled row's
        // image and cancels a load still pending for it.
        if(!itemsList.get(position).getImage().isEmpty()) {
            Picasso.with(context)
                    .load(itemsList.get(position).getImage())
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.img_placeholder)
                    .into(holder.img_kyc);
        } else {
            Picasso.with(context).cancelRequest(holder.img_kyc);
            holder.img_kyc.setImageDrawable(null);
        }

        // Every bind shows the selected proof enlarged, so rows bound while scrolling keep the
        // user's choice. Binding happens only when the list has items, so that index exists.
        zoomImageFromThumb(selected);
         // The listener sits on the thumbnail image, not the card. The position captured at bind
         // time becomes the new selection before the enlarged view is updated.
         holder.img_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                zoomImageFromThumb(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Both views are looked up in the activity on every call, so a context that is not an Activity
     * fails at the cast.
     */
    private void zoomImageFromThumb(final int pos) {
        final ImageView expandedImageView = ((Activity)context).findViewById(
                R.id.expanded_image);
        final TextView  txt_proof_name = ((Activity)context).findViewById(R.id.txt_proof_name);

        // getName and getImage must be non-null. An empty name leaves the label as it was, so a
        // proof named A followed by an unnamed one still shows A; an empty URL likewise leaves the
        // enlarged image unchanged.
        if(!itemsList.get(pos).getName().equals("")) {
            txt_proof_name.setVisibility(View.VISIBLE);
            txt_proof_name.setText(itemsList.get(pos).getName());
        }
        if(!itemsList.get(pos).getImage().equals("")) {
            expandedImageView.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(itemsList.get(pos).getImage())
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.img_placeholder)
                    .into(expandedImageView);
        }

    }

}
