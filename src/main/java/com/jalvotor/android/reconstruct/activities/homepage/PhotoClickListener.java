/*
 * Forwards a click on a pager photo to the adapter's current OnPhotoClickListener, with the
 * position fixed when the page was built. Nothing happens while no listener is set, and any
 * exception is printed and swallowed.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {

    final PhotoPagerAdapter owner;
    final int position;

    PhotoClickListener(PhotoPagerAdapter owner, int position){
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try{
            if (owner.clickListener != null) {
                owner.clickListener.onPhotoClick(view, position);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
