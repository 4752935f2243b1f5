/*
 * Toggles one image path in ImageGridAdapter's selection when its toggle icon is tapped, enforces
 * maxSelection and reports the new count to the adapter's SelectionListener. The whole grid is
 * refreshed only when the selection reaches or leaves the cap, so the other cells' icons are
 * hidden or shown again.
 */
package com.jalvotor.android.reconstruct.gallery;

import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;

class SelectClickListener implements View.OnClickListener {
    final String path;
    final ImageGridAdapter adapter;

    SelectClickListener(ImageGridAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // The view's selected flag, set in bindHolder, tells whether this path is currently
        // picked.
        if (v.isSelected()) {
            adapter.selectedPaths.remove(path);
            ((ImageView) v).setImageResource(R.drawable.icon_circle_default);
            v.setSelected(false);
            // A size of max - 1 after removal means the selection was at the cap, so the grid is
            // rebound to show the hidden icons again. Example with max 5: going from 5 to 4
            // refreshes, going from 4 to 3 does not.
            if (adapter.selectedPaths.size() == adapter.maxSelection - 1) {
                adapter.notifyDataSetChanged();
            }
        } else if (adapter.selectedPaths.size() < adapter.maxSelection) {
            adapter.selectedPaths.add(path);
            ((ImageView) v).setImageResource(R.drawable.icon_circle_selected);
            v.setSelected(true);
            // Reaching the cap rebinds the grid so unselected cells hide their icons.
            if (adapter.selectedPaths.size() == adapter.maxSelection) {
                adapter.notifyDataSetChanged();
            }
        }
        // Called after every tap, even one at the cap that changed nothing.
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionChanged(adapter.selectedPaths.size());
        }
    }
}
