/*
 * Binds a multi-level chapter list for an audiobook side panel into RecyclerView rows, styling
 * each row from a Sidepanel theme and highlighting the row at chapterPosition. Row clicks call
 * HDAudioTOCController.playPause and then updateList, which moves the highlight, may expand a
 * parent row, and redraws every row. Clicks on the expand field toggle the group through
 * MultiLevelRecyclerView and push the updated list back to the controller. The chapterPosition,
 * selectedPosition and isPlaying fields are shared between binding and the click handlers.
 */
package com.rentalio.bookreader.views.audiobook.MultiAudio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController;
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController;
import com.rentalio.bookreader.views.audiobook.theme.Sidepanel;
import com.rentalio.epubreader.R;
import com.rentalio.exoplayer3.util.Log;

import java.util.List;

public class MyAdapter extends MultiLevelAdapter {
  private final Context mContext;
  private final List<Item> mListItems;
  private final MultiLevelRecyclerView mMultiLevelRecyclerView;
  /**
   * A value of -1 means no row is highlighted; any other value is the adapter position drawn with
   * the theme's selected-chapter colours.
   */
  public int chapterPosition = -1;
  /**
   * Set during binding to the position of the highlighted row, and read later when a row is
   * clicked.
   */
  public int selectedPosition;
  public boolean isPlaying;
  Typeface mTypeface;
  Sidepanel theme;
  /**
   * Reassigned on every bind, so it only holds the item of the row bound most recently.
   */
  private Item mItem;
  private boolean isAudio = false;

  public MyAdapter(Context context, List<Item> listOfItems, MultiLevelRecyclerView recyclerView, Boolean isAudio, Sidepanel sidepanel, int chapterPosition, Boolean isPlaying) {
    super(listOfItems);
    mListItems = listOfItems;
    mContext = context;
    mMultiLevelRecyclerView = recyclerView;
    this.isAudio = isAudio;
    this.theme = sidepanel;
    this.chapterPosition = chapterPosition;
    this.isPlaying = isPlaying;
    mTypeface = HDAudioTOCController.INSTANCE.getTypeface();
  }


  public void expandByPosition(int pos) {
    mMultiLevelRecyclerView.toggleItemsGroup(pos);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    ChapterViewHolder viewHolder = (ChapterViewHolder) holder;
    mItem = mListItems.get(position);
    // The url must contain "=" followed by an integer; index 1 is the text between the first and
    // second "=". For example, "x=125" gives "125", which is passed to stringForTime. Without an
    // "=", the array lookup below fails.
    String[] chapterAudioStatic = mItem.getUrl().split("=");

    // Top-level rows use the medium or bold face; deeper rows use the regular or default face.
    if (mItem.getLevel() == 0) {
      viewHolder.chapterTitle.setTypeface(HDAudioTOCController.INSTANCE.hasCustomFont() ? HDAudioTOCController.INSTANCE.getMediumTypeface() : Typeface.DEFAULT_BOLD);
    } else {
      viewHolder.chapterTitle.setTypeface(HDAudioTOCController.INSTANCE.hasCustomFont() ? HDAudioTOCController.INSTANCE.getRegularTypeface() : Typeface.DEFAULT);
    }


    viewHolder.chapterTitle.setText(mItem.getName());
    viewHolder.playText.setTypeface(mTypeface);
    viewHolder.playRingText.setTypeface(mTypeface);
    viewHolder.expandIcon.setTypeface(mTypeface);
    viewHolder.expandIcon.setTextColor(Color.parseColor(theme.getSelectedChapter().getIconColor()));
    viewHolder.chapterDuration.setText(HDDralanixAudioBookController.INSTANCE.stringForTime(Integer.parseInt(chapterAudioStatic[1])));
    // Icon glyphs rendered with the icon typeface
    viewHolder.playRingText.setText("\u0177");
    viewHolder.expandIcon.setText("\u04da");

    // Only rows with a non-empty child list show the expand field. The icon glyph set just above
    // is replaced according to the expanded state.
    if (mItem.hasChildren() && mItem.getChildren().size() > 0) {
      viewHolder.expandField.setVisibility(View.VISIBLE);
      viewHolder.playRingText.setVisibility(View.INVISIBLE);
      viewHolder.chapterDuration.setVisibility(View.VISIBLE);
      if (mItem.isExpanded()) {
        viewHolder.expandIcon.setText("\u04da");
      } else {
        viewHolder.expandIcon.setText("\u04db");
      }
    } else {
      viewHolder.expandField.setVisibility(View.GONE);
      viewHolder.playRingText.setVisibility(View.INVISIBLE);
      viewHolder.chapterDuration.setVisibility(View.VISIBLE);
    }
    viewHolder.playText.setVisibility(View.INVISIBLE);

    // The -1 check keeps every row unhighlighted when no chapter is set. The highlighted row's
    // play glyph reflects isPlaying; all other rows show the same glyph as the paused state.
    if (position == chapterPosition && chapterPosition != -1) {
      selectedPosition = position;
      viewHolder.chapterTitle.setTextColor(Color.parseColor(theme.getSelectedChapter().getTitleColor()));
      viewHolder.chapterDuration.setTextColor(Color.parseColor(theme.getSelectedChapter().getChapterTimeColor()));
      viewHolder.mainLayout.setBackgroundColor(Color.parseColor(theme.getSelectedChapter().getBackground()));
      viewHolder.playText.setTextColor(Color.parseColor(theme.getSelectedChapter().getIconColor()));
      viewHolder.playRingText.setTextColor(Color.parseColor(theme.getSelectedChapter().getIconColor()));

      if(isPlaying){
        viewHolder.playText.setText("ƕ");
      }else {
        viewHolder.playText.setText("ρ");
      }
    } else {
      viewHolder.chapterTitle.setTextColor(Color.parseColor(theme.getTitleColor()));
      viewHolder.chapterDuration.setTextColor(Color.parseColor(theme.getTimeColor()));
      viewHolder.mainLayout.setBackgroundColor(Color.parseColor(theme.getBackground()));
      viewHolder.playText.setTextColor(Color.parseColor(theme.getIconsColor()));
      viewHolder.playRingText.setTextColor(Color.parseColor(theme.getIconsColor()));
      viewHolder.playText.setText("ρ");

    }
    float scale = mContext.getResources().getDisplayMetrics().density;
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.expandField.getLayoutParams();
    // Indents by 28 dp per level, converted to pixels and rounded. For example, level 2 at density
    // 2.0 gives 56 * 2 + 0.5 = 112.5, which is truncated to 112.
    int margin = (int) ((mItem.getLevel() * 28) * scale + 0.5f);
    params.leftMargin = margin;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The layout follows whether the controller has a custom font, matching the typeface choice
    // made in onBindViewHolder.
    if (HDAudioTOCController.INSTANCE.hasCustomFont()) {
      return new ChapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.rentalio.epubreader.R.layout.custom_item_layout, parent, false));

    } else {
      return new ChapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.rentalio.epubreader.R.layout.item_layout, parent, false));
    }
  }

  /**
   * Does nothing when the position is already highlighted. Otherwise, for a parent row at a
   * position above 0, it expands the group unless the caller or the item marks it as expanded. It
   * then stores the new highlight and play state and redraws all rows.
   */
  public void updateList(int position, Boolean isPlaying, boolean isExpanded) {
    Log.e("TAG", "updateList: position: " + position + " &chapterPosition: " + chapterPosition);
    if (position != chapterPosition) {
      if (mListItems.size() > position && position > 0) {
        if (mListItems.get(position).hasChildren() && chapterPosition != position) {
          if (!isExpanded && !mListItems.get(position).isExpanded()) {
            expandByPosition(position);
          }
          HDAudioTOCController.INSTANCE.setAudioChapterDataList(mListItems);
        }
      }
      chapterPosition = position;
      this.isPlaying = isPlaying;
      notifyDataSetChanged();
    }
  }


  private class ChapterViewHolder extends RecyclerView.ViewHolder {
    TextView chapterTitle;
    TextView chapterDuration;
    TextView playText;
    TextView playRingText;
    LinearLayout expandField;
    TextView expandIcon;
    LinearLayout mainLayout;

    /**
     * Keeps a reference to itself so the click lambdas can call the private handlers.
     */
    ChapterViewHolder(View itemView) {
      super(itemView);
      ChapterViewHolder holder = this;
      chapterTitle = itemView.findViewById(R.id.chapterTitleTextView);
      chapterDuration = itemView.findViewById(R.id.chapterDurationTextView);
      expandIcon = itemView.findViewById(R.id.image_view);
      LinearLayout textBox = itemView.findViewById(R.id.text_box);
      expandField = itemView.findViewById(R.id.expand_field);
      playText = itemView.findViewById(R.id.chapterPlayTextView);
      playRingText = itemView.findViewById(R.id.chapterPlayRingTextView);
      ConstraintLayout playLayout = itemView.findViewById(R.id.playingChapterRelativeLayout);
      mainLayout = itemView.findViewById(R.id.mainLayout);
      itemView.setOnClickListener(v -> {
        holder.onChapterClick(v);
      });
      expandField.setOnClickListener(v -> {
        holder.onExpandClick(v);
      });

    }

    private void onChapterClick(View view) {
      // Computed before updateList runs, because updateList overwrites chapterPosition with the
      // clicked position.
      boolean isCurrentChapterClicked = chapterPosition == (getAdapterPosition());
      int position = getAdapterPosition();
      if (position != -1) {
        Item item = mListItems.get(position);
        // The controller receives a one-based chapter number. Passing true for isExpanded means
        // updateList never expands a group from this path.
        HDAudioTOCController.INSTANCE.playPause(item, position + 1, isCurrentChapterClicked);
        updateList(position, (selectedPosition == getAdapterPosition()), true);
      }
    }

    private void onExpandClick(View view) {
      expandByPosition(getAdapterPosition());
      HDAudioTOCController.INSTANCE.setAudioChapterDataList(mListItems);
      // Reads the expanded state after the toggle: an expanded row rotates the icon to -180
      // degrees, and a collapsed one returns it to 0.
      expandIcon.animate().rotation(mListItems.get(getAdapterPosition()).isExpanded() ? -180f : 0f).start();
    }
  }
}
