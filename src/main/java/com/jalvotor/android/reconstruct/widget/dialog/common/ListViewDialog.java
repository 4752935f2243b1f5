package com.jalvotor.android.reconstruct.widget.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog holding one plain list of choices (each shown by its toString); a tap goes to the item
 * click listener with the row's position, and the caller closes the dialog.
 */
public class ListViewDialog extends Dialog {
    private final ListView listView;

    public ListViewDialog(Context context, int theme) {
        super(context, theme);
        listView = new ListView(context);
        setContentView(listView);
    }

    public void setAdapterData(List<?> items) {
        listView.setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1,
                items == null ? new ArrayList<Object>() : new ArrayList<Object>(items)));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
