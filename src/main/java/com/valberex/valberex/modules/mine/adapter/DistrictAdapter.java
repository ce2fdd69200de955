/*
 * Shows a string array as a plain list, one list_item_district row per string with the string in
 * txt_district. The array comes through setDistricts rather than the constructor, and each row
 * keeps a holder in its tag so a recycled row skips the view lookup.
 */
package com.valberex.valberex.modules.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberex.valberex.R;

public class DistrictAdapter extends BaseAdapter {
    /**
     * Kept by reference; getCount, getItem and getView all read it, so setDistricts must run
     * before the list first asks for a count.
     */
    private String[] districts;
    private Context context;

    public DistrictAdapter(Context context){
        this.context = context;
    }

    public void setDistricts(String[] districts) {
        this.districts = districts;
    }

    @Override
    public int getCount() {
        return districts.length;
    }

    @Override
    public Object getItem(int position) {
        return districts[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row slot rather than a particular
        // string.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistrictHolder holder;

        if(convertView == null){
            convertView = View.inflate(context, R.layout.list_item_district, null);
            holder = new DistrictHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.txt_district);
            convertView.setTag(holder);
        }else {
            holder = (DistrictHolder) convertView.getTag();
        }

        holder.nameText.setText(districts[position]);

        return convertView;
    }

    static class DistrictHolder{
        TextView nameText;
    }
}
