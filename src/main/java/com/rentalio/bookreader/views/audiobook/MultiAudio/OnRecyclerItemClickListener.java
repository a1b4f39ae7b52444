package com.rentalio.bookreader.views.audiobook.MultiAudio;

import android.view.View;

import com.rentalio.bookreader.views.audiobook.MultiAudio.models.RecyclerViewItem;

public interface OnRecyclerItemClickListener {
  /**
   * Callback when a view is clicked.
   *
   * @param view     The view that was clicked.
   * @param item     The item that was clicked.
   * @param position The position of the view in the list.
   */
  public void onItemClick(View view, RecyclerViewItem item, int position);
}
