package in.calbelio.havmore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.calbelio.havmore.Models.LeadsModel;
import in.calbelio.havmore.R;

import java.util.ArrayList;

/**
 * Backs a list of leads and shows each lead's name in a leadlist_row view. Both list fields hold
 * the list object passed in, and count, items and rows are all read from leadsmodeldata.
 */
public class LeadList_Adapter extends BaseAdapter {
    private ArrayList<LeadsModel> leadsmodeldata;
    private ArrayList<LeadsModel> leadsmodeldata_Search;
    private LayoutInflater layoutInflater;
    public Context context;


    public LeadList_Adapter(Context aContext, ArrayList<LeadsModel> _leadsmodeldata)
    {
        context=aContext;
        leadsmodeldata = _leadsmodeldata;
        leadsmodeldata_Search = _leadsmodeldata;
        layoutInflater = LayoutInflater.from(aContext);
    }

    @Override
    public int getCount() {
        return leadsmodeldata.size();
    }

    @Override
    public Object getItem(int i) {
        return leadsmodeldata.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so an id names the same lead only while the list order
        // stays the same.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on each call, and convertView is replaced rather than filled in.
        convertView = layoutInflater.inflate(R.layout.leadlist_row, null);

        TextView txtLeadName = convertView.findViewById(R.id.txtLeadName);
        txtLeadName.setText( leadsmodeldata.get(position).getLeadName());

        return convertView;
    }
}
