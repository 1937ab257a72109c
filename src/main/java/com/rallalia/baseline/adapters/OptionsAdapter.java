/*
 * Binds a list of Options to checkbox rows, and each row's checked state is read from and written
 * back to its own Options item. Because rows are recycled, getView rebinds the text, state and
 * listener on every call. getList returns the same list object, which by then holds the user's
 * current selections.
 */
package com.rallalia.baseline.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rallalia.baseline.R;
import com.rallalia.baseline.model.Options;
import com.rallalia.baseline.utility.FontStyle;

import java.util.List;

public class OptionsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Options> list;

    public OptionsAdapter(Context context, List<Options> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The font is applied only when a row is newly inflated, because a recycled row already
        // has it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.items_options, parent, false);
            ((CheckBox) convertView).setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_LIGHT));
        }
        CheckBox chkOption = (CheckBox) convertView;
        // The previous listener is removed first. Otherwise setChecked on a recycled row would
        // write the new state into the item that row showed before.
        chkOption.setOnCheckedChangeListener(null);
        chkOption.setText(list.get(position).getOptionText());
        chkOption.setChecked(list.get(position).isSelected());
        chkOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                list.get(position).setSelected(isChecked);
            }
        });
        return convertView;
    }

    public List<Options> getList() {
        return list;
    }
}
