/*
 * Binds a list of RingtoneDetails to list rows, each showing the title with a play and a settings
 * button. Both buttons get a ListviewBtnClickListner carrying the item's ringtone id, its position
 * and the activity, so a click leads either to streaming playback or to copying the tone out for
 * use.
 */
package com.quamefen.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quamefen.javafile.ListviewBtnClickListner;
import com.quamefen.javafile.RingtoneDetails;
import com.janoko_pub.ostkhushiandarnav.R;

import java.util.List;

public class ListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity mContext;
    /**
     * Held by reference, not copied; getCount, getItem and getView all read it directly, so its
     * size decides which positions the list asks for.
     */
    public List<RingtoneDetails> ringtoneDetails;

    public ListAdapter(Activity context, List<RingtoneDetails> ringtoneDetails) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.ringtoneDetails = ringtoneDetails;

    }

    @Override
    public int getCount() {
        return ringtoneDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return ringtoneDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Rows are recycled: a reused view still carries the previous row's listeners and title,
        // so everything below is set again on every call.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.layout_ringtome_list_items, parent, false);
        }

        TextView titleView = convertView.findViewById(R.id.txt_grid_item1);

        Button btn_play = convertView.findViewById(R.id.btn_play1);
        Button btn_setting = convertView.findViewById(R.id.btn_setting1);

        // Both buttons get the same listener type; it tells them apart by the id of the clicked
        // view.
        btn_play.setOnClickListener(new ListviewBtnClickListner(ringtoneDetails.get(position).getRingtoneid(), position, mContext));
        btn_setting.setOnClickListener(new ListviewBtnClickListner(ringtoneDetails.get(position).getRingtoneid(), position, mContext));

        titleView.setText(ringtoneDetails.get(position).getTitle());

        Log.i("media_url", "" + (ringtoneDetails.get(position).getTitle()));
        return convertView;
    }
}
