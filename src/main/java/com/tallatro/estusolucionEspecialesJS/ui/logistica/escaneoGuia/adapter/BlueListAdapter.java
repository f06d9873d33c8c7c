/*
 * Shows Bluetooth devices in a RecyclerView, one row per device with its name and, for bonded
 * devices, a paired label. The adapter reads straight from the list it was given, so the owner
 * edits that list and calls notifyDataSetChanged to refresh the rows. A tap on a row passes the
 * row position and its device to the listener set through setOnItemOnclickLisner.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.escaneoGuia.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatro.estusolucionEspecialesJS.R;

import java.util.List;

public class BlueListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Holds the caller's list by reference, so the caller's later edits appear here after a notify
     * call.
     */
    List<BluetoothDevice> data;

    public BlueListAdapter(List<BluetoothDevice> data,Context context) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.item_bluelist,parent,false);
        return new BlueitemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BlueitemHolder blueitemHolder = (BlueitemHolder) holder;
        blueitemHolder.name.setText(data.get(position).getName());
           holder.itemView.setOnClickListener(view -> {
               // A listener must be set before any row can be tapped, because this call has no
               // null check.
               myOnItemOnclickLisner.onClick(position,data.get(position));
           });
        if ( data.get(position).getBondState()==BluetoothDevice.BOND_BONDED) {
            blueitemHolder.state.setText("Emparejado");
        }
    }
    MyOnItemOnclickLisner myOnItemOnclickLisner;
    public void setOnItemOnclickLisner(MyOnItemOnclickLisner myOnItemOnclickLisner){
        this.myOnItemOnclickLisner = myOnItemOnclickLisner;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the name and state views once per inflated row, so binding does not look them up
     * again.
     */
    class BlueitemHolder extends RecyclerView.ViewHolder{
        TextView name,state;
        View view;
        public BlueitemHolder(View view) {
            super(view);
            name = view.findViewById(R.id.bluelistitem_name);
            state = view.findViewById(R.id.bluelistitem_state);
        }
    }

}
