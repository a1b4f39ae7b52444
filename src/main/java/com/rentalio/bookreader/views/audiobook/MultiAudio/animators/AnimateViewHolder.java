/*
 * Abstract RecyclerView view holder whose subclasses run their own add and remove animations, with
 * empty setup hooks to override.
 */
package com.rentalio.bookreader.views.audiobook.MultiAudio.animators;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AnimateViewHolder extends RecyclerView.ViewHolder {
  public AnimateViewHolder(View itemView) {
    super(itemView);
  }

  /**
   * Subclasses give the listener to their animation so it hears of start and end.
   */
  public abstract void animateAddImpl(ViewPropertyAnimatorListener listener);

  public abstract void animateRemoveImpl(ViewPropertyAnimatorListener listener);

  public void preAnimateAddImpl() {
  }

  public void preAnimateRemoveImpl() {
  }
}
