package com.rentalio.customui.note;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.epubreader.Utility.ToastHelper;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.datamodel.CommentsVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class NoteView extends Dialog implements PopupWindow.OnDismissListener,
		View.OnClickListener {

	/**
	 * Interface for click listener
	 */
	@SuppressWarnings("javadoc")
	public static interface OnActionItemClickListener {
		public abstract void onCancelClick();

		public abstract void onSaveClick(NoteActions actionType,
				HighlightVO highlightVO, boolean isImportant);

		public abstract void onShareClick(NoteActions actionType,
				HighlightVO highlightVO, boolean isImportant);

		public abstract void onImportantClick(boolean isImportant,
				HighlightVO highlightVO);

		public abstract void onDeleteClick(HighlightVO highlightVO);

		public abstract void onCommentPostClick(NoteActions actionType,
				String commentString, HighlightVO highlightVO);

		/**
		 * @param isImportant
		 *            the toggled important state of this note.
		 */
		public abstract void onHeaderSingletap(boolean isImportant);

	}

	/**
	 * Enum for different actions on note in reader screen.
	 */
	public enum NoteActions {
		/**
		 * Cancel action
		 */
		CANCEL,
		/**
		 * This will be fired when user taps on save button
		 */
		POST,
		/**
		 * This will be fired when user taps on share option on popup
		 */
		SHARE,
		/**
		 * Important icon, also used to pick its drawable
		 */
		IMPORTANT,
		/**
		 * Delete option, also used to pick its drawable
		 */
		DELETE,
		/**
		 * This will be fired when user hit click on comment post
		 */
		COMMENT_POST
	}

	private RelativeLayout notePopupLayout;
	private OnActionItemClickListener actionListener;
	private Animation inFromLeftAnimation, outToRightAnimation,
			inFromRightAnimation, outToLeftAnimation;
	/**
	 * Member variable for showing details like: name, note text, created by,
	 * etc.
	 */
	private HighlightVO highlight;
	private LayoutInflater inflater;
	private RelativeLayout headerLayout;
	private TextView importantText;
	private TextView deleteText;
	private Button saveButton;
	private Button shareButton;
	private RelativeLayout noteTextLayout;
	private com.rentalio.customui.views.DralanixEditTextCopyPasteDiabled noteEditText;
	private Typeface typeface;
	private TextView commentCountText;
	private NoteEnterpriseItemCommentScreenAdapter commentAdapter;
	private RelativeLayout commentListHolder;
	private ListView commentsList;
	private LinearLayout writeCommentHolder;
	private EditText commentEditText;
	private boolean shareMode;
	private View pendingRemovalView;
	private ThemeUserSettingVo themeSettings;
	/**
	 * Member variable representing "popupFooter" object in the Note popup.
	 */
	private LinearLayout popupFooter;
	/**
	 * Member variable representing "bottomDivider" object in the Note popup.
	 */
	private View bottomDivider;
	/**
	 * Member variable representing "divider3" object in the Note popup.
	 */
	private View dividerView;
	/**
	 * Chapter id used to look up the highlight's comments.
	 */
	private Long chapterId;
	/**
	 * Member variable for chapter name
	 */
	private String chapterName;

	/**
	 * Button that posts a comment.
	 */
	private Button postButton;

	private View postButtonDivider;

	private View rootView;

	private String noteText = "";
	private boolean important = false;
	private Context context;
	/**
	 * Create constructor.
	 * 
	 * @param context
	 * @param themeSettings
	 */
	public NoteView(Context context, ThemeUserSettingVo themeSettings) {
		super(context, R.style.DialogThemeTransparent);
		this.context = context;
		this.themeSettings = themeSettings;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews(R.layout.note_popup);
		applyThemeColors();
		
	}
	/**
	 * Method to set the font
	 */

	private void applyTypeface() {
		String fontFile = Utils.getFontFilePath();
		if (null != fontFile && !fontFile.isEmpty()) {
			typeface = Typefaces.get(context, fontFile);
		} else {
			typeface = Typefaces.get(context, "kitabooread.ttf");
		}

		postButton.setTypeface(typeface);
		postButton.setAllCaps(false);
		postButton.setText(PlayerUIConstants.SHELF_GO_IC_ENABLE_TEXT);
		postButton.setTextColor(context.getResources().getColor(R.color.mobile_bookshelf_open_archive_divider));
		shareButton.setTextColor(context.getResources().getColor(R.color.mobile_bookshelf_open_archive_divider));
	}

	/**
	 * Method for set the note listener.
	 * 
	 * @param listener
	 */
	public void addOnActionItemClickListener(OnActionItemClickListener listener) {
		actionListener = listener;
	}

	/**
	 * Adds the note sharing view to the popup and slides it in.
	 */
	public void buildViewForNoteShare(View createView) {
		shareMode = true;
		// set animation listener
		ViewRemovalAnimationListener animListener = new ViewRemovalAnimationListener();
		// init animations
		inFromLeftAnimation = AnimationUtils.loadAnimation(context,
				R.anim.in_from_left);
		outToRightAnimation = AnimationUtils.loadAnimation(context,
				R.anim.out_to_right);
		inFromRightAnimation = AnimationUtils.loadAnimation(context,
				R.anim.in_from_right);
		outToLeftAnimation = AnimationUtils.loadAnimation(context,
				R.anim.out_to_left);
		// attach animation listener
		inFromLeftAnimation.setAnimationListener(animListener);
		outToRightAnimation.setAnimationListener(animListener);
		inFromRightAnimation.setAnimationListener(animListener);
		outToLeftAnimation.setAnimationListener(animListener);
		notePopupLayout.addView(createView, 1);
		notePopupLayout.startAnimation(inFromRightAnimation);
	}

	/**
	 * Method for passing the hightlightobj
	 * 
	 * @return highlight object
	 */
	public HighlightVO getHighlightObj() {
		return highlight;
	}

	/**
	 * Method for hiding the cancel button.
	 */
	public void hideCancelBtn() {
		rootView.findViewById(R.id.btnCancel)
				.setVisibility(View.GONE);
	}

	/**
	 * Method for hiding the save button.
	 */
	public void hideSaveBtn() {
		saveButton.setVisibility(View.GONE);
	}

	/**
	 * Method for hiding the Share button.
	 */
	public void hideShareBtn() {
		rootView.findViewById(R.id.btnShare)
				.setVisibility(View.GONE);
	}

	/**
	 * Method hides / shows highlight text depends on the flag.
	 * 
	 * @param isSticky
	 *            boolean value
	 */
	public void isSticky(boolean isSticky) {
		if (isSticky) {
			((TextView) rootView.findViewById(R.id.txtviewHighlightedTxt))
					.setVisibility(View.GONE);
			rootView.findViewById(R.id.divider2).setVisibility(View.GONE);
		} else {
			((TextView) rootView.findViewById(R.id.txtviewHighlightedTxt))
					.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Method triggers when user taps on any of the action item present on the
	 * popup.
	 * 
	 * param v: view on which click action is performed.
	 */
	@Override
	public void onClick(View v) {
		noteText = noteEditText.getText().toString().trim();
		int i = v.getId();
		if (i == R.id.btnSave) {
			if (!noteText.isEmpty()) {
				highlight.setNoteData(noteText);
				highlight.setImportant(important);
				actionListener.onSaveClick(NoteActions.POST, highlight,
						important);
			}
		} else if (i == R.id.btnCancel) {
			actionListener.onCancelClick();
		} else if (i == R.id.btnShare) {
			if (!noteText.isEmpty()) {
				highlight.setNoteData(noteText);
				highlight.setImportant(important);
				actionListener.onShareClick(NoteActions.SHARE, highlight,
						important);
			} else {
				ToastHelper.show(getContext(), getContext().getResources().getString(R.string.note_empty_msg), Toast.LENGTH_SHORT, Gravity.CENTER);
			}
			Utils.hideKeyboard(context, v);
		} else if (i == R.id.btnImportant) {
			important = !important;
			actionListener.onImportantClick(important, highlight);
		} else if (i == R.id.popup_header) {
			important = !important;
			actionListener.onImportantClick(important, highlight);
			actionListener.onHeaderSingletap(important);
		} else if (i == R.id.txtDelete) {
			Utils.hideKeyboard(context, rootView);
			actionListener.onDeleteClick(highlight);
		} else if (v.getId() == R.id.btnPost) {
			actionListener.onCommentPostClick(NoteActions.COMMENT_POST,
					commentEditText.getText().toString(), highlight);
			commentEditText.setText("");
			refreshCommentList();
			Utils.hideKeyboard(context, commentEditText);
		}
	}

	/**
	 * Dismissing the note.
	 */
	@Override
	public void onDismiss() {
		dismiss();
	}

	public void removeViewForNoteShare(View createView) {
		shareMode = false;
		pendingRemovalView = createView;
		notePopupLayout.startAnimation(outToRightAnimation);
	}

	public void setBackColor(int i) {
		if (rootView != null) {
			rootView.setBackgroundColor(i);
		}

	}

	/**
	 * Method sets the drawable of the button associated with the given action.
	 * 
	 * @param drawable
	 *            drawable/icon for the button
	 * @param actionType
	 *            action associated with the button
	 */
	public void setButtonDrawable(Drawable drawable, NoteActions actionType) {
		if (actionType == NoteActions.IMPORTANT) {
			importantText.setCompoundDrawablesWithIntrinsicBounds(drawable,
					null, null, null);
		} else if (actionType == NoteActions.DELETE) {
			deleteText.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					null, null);

		}
	}

	/**
	 * Method used to set the popup header
	 * 
	 * @param headerColor
	 *            to set the color
	 */
	public void setHeaderColor(int headerColor) {
		headerLayout.setBackgroundColor(headerColor);
	}

	/**
	 * Sets the text shown in the popup header.
	 * 
	 * @param headerText
	 *            object
	 */
	public void setHeaderText(String headerText) {
		((TextView) rootView.findViewById(R.id.txtimptext))
				.setText(headerText);
	}

	/**
	 * Global instance for the highlight to view the comments,
	 * 
	 * @param highlight
	 *            object
	 */
	public void setHighlightObj(HighlightVO highlight, long chapterId,
			String chapterName) {
		this.highlight = highlight;
		this.chapterId = chapterId;
		this.chapterName = chapterName;
		if (this.highlight.getHighlightedText().isEmpty()) {
			isSticky(true);
		} else {
			isSticky(false);
		}
		important = this.highlight.isImportant();
		refreshHighlightState();

	}

	/**
	 * This popup displays selected text from the page. These data are
	 * populated in UI elements.
	 * 
	 * @param txt
	 *            object
	 */
	public void setHighlightedText(String txt) {
		((TextView) rootView.findViewById(R.id.txtviewHighlightedTxt))
				.setText(txt);
	}

	/**
	 * 
	 * @param hint
	 *            text to be initialised if no note is present
	 */
	public void setHintText(String hint) {
		noteEditText.setHint(hint);

	}

	/**
	 * Method set the parameters to the popup layout.
	 * 
	 * @param width
	 *            Width to be set.
	 * @param height
	 *            Height to be set.
	 */
	public void setLayoutParams(float width, float height) {
		ViewGroup.LayoutParams layoutParams = notePopupLayout.getLayoutParams();
		layoutParams.width = (int) width;
		layoutParams.height = (int) height;
		notePopupLayout.setLayoutParams(layoutParams);
	}

	/**
	 * This method sets the note string.
	 * 
	 * @param str
	 *            note
	 */
	public void setNoteData(String str) {
		noteEditText.setText(str);
		if (!str.isEmpty()) {
			saveButton.setEnabled(true);
			shareButton.setEnabled(true);
			saveButton.setTextColor(Color.parseColor(themeSettings
					.getmReaderNoteColor()));
		}
	}

	/**
	 * Method for showing the cancel button.
	 */
	public void showCancelBtn() {
		rootView.findViewById(R.id.btnCancel)
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Method for showing the save button.
	 */
	public void showSaveBtn() {
		saveButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Method for showing the Share button.
	 */
	public void showShareBtn() {
		rootView.findViewById(R.id.btnShare)
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Method updates edit notes permissions depends on the user who created the
	 * note and whether it is shared.
	 */
	private void updateEditPermissions() {
		boolean edittable = false;
		if (null != highlight
				&& highlight.getCreatedByUserVO().getUserID() == DralanixSDKModel
						.getInstance().getUserID()
				&& highlight.getUserShareColl().size() == 0) {
			edittable = true;

		}
		
		if (!edittable) {
			importantText.setEnabled(false);
			headerLayout.setEnabled(false);
			noteEditText.setEnabled(true);
			noteEditText.setFocusable(false);
			noteEditText.disableMenu(); // Prevents long press menu
			saveButton.setVisibility(View.GONE);
			postButtonDivider.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.VISIBLE);
			postButtonDivider.setVisibility(View.VISIBLE);
			noteEditText.enableMenu();
		}

		if (null != highlight
				&& highlight.getCreatedByUserVO().getUserID() != DralanixSDKModel
						.getInstance().getUserID()) {
			shareButton.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
		}

	}

	/**
	 * method to fetch list of comments associated with highlight.
	 */
	private void loadComments() {
		highlight.getCommentVos().clear();
		
		ArrayList<CommentsVO> commentsOfChapterColl = new ArrayList<CommentsVO>();
		HighlightVO noteObjectAfterRefresh = new HighlightVO();
		DatabaseManager databaseManager = DatabaseManager.getInstance(context);
		ArrayList<HighlightVO> highlightCollByChapterID = databaseManager
				.getHighlightByChapter(chapterId, DralanixSDKModel.getInstance()
						.getUserID(), chapterName);
		
		for (HighlightVO seperateHighlight : highlightCollByChapterID) {
			if (highlight.getLocalID() == seperateHighlight.getLocalID()) {
				noteObjectAfterRefresh = seperateHighlight;
				break;
			}
		}
		commentsOfChapterColl = noteObjectAfterRefresh.getCommentVos();
		for (CommentsVO comentsObject : commentsOfChapterColl) {
			highlight.getCommentVos().add(comentsObject);
		}
	}

	/**
	 * Layout for the new note creation , not saved notes and after the note
	 * save
	 */
	private void layoutForNewNote() {
		
		commentListHolder.setVisibility(View.GONE);
		dividerView.setVisibility(View.GONE);
		writeCommentHolder.setVisibility(View.GONE);

		float height = context.getResources().getDimension(
				R.dimen.note_post_container);
		RelativeLayout.LayoutParams layoutParamsPopupFooter = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) height);
		layoutParamsPopupFooter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParamsPopupFooter.setMargins(10, 0, 10, 10);
		popupFooter.setLayoutParams(layoutParamsPopupFooter);

		RelativeLayout.LayoutParams layoutParamsBottomDivider = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		layoutParamsBottomDivider.addRule(RelativeLayout.ABOVE,
				R.id.popupFooter);
		layoutParamsBottomDivider.setMargins(10, 0, 10, 0);
		bottomDivider.setLayoutParams(layoutParamsBottomDivider);

		RelativeLayout.LayoutParams layoutParamsNoteText = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParamsNoteText.addRule(RelativeLayout.ABOVE,
				R.id.bottomDivider);
		layoutParamsNoteText.addRule(RelativeLayout.BELOW,
				R.id.divider2);
		noteTextLayout.setLayoutParams(layoutParamsNoteText);

		RelativeLayout.LayoutParams layoutParamsNoteEditText = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Setting padding
		noteEditText.setPadding(0, 0, 0, 10);
		noteEditText.setLayoutParams(layoutParamsNoteEditText);

	}

	/**
	 * To refresh the comments list
	 */
	private void refreshCommentList() {
		commentAdapter.setData(highlight.getCommentVos());
		if (commentsList.getAdapter() == null) {
			commentsList.setAdapter(commentAdapter);
		} else {
			commentAdapter.notifyDataSetChanged();
		}
		commentCountText.setText(context.getString(R.string.TotalComments)
				+ " (" + highlight.getCommentVos().size() + ")");
		commentsList.setSelection(highlight.getCommentVos().size() - 1);
	}

	private void updateCommentSection() {

		if (highlight.getLocalID() == 0) {
			layoutForNewNote();
			headerLayout.setEnabled(true);
		} else if (!highlight.getNoteData().isEmpty()) {
			Utils.hideKeyboard(context, noteEditText);
			applyEmptyNoteLayout();
			if (highlight.getCreatedByUserVO().getUserID() == DralanixSDKModel
					.getInstance().getUserID()) {
				deleteText.setVisibility(View.VISIBLE);
				headerLayout.setEnabled(true);
			}
		} else {
			layoutForNewNote();
			headerLayout.setEnabled(true);
		}
		commentCountText.setText(context.getString(R.string.TotalComments)
				+ "(" + highlight.getCommentVos().size() + ")");
		commentCountText.setText(context.getString(R.string.TotalComments)
				+ " (" + highlight.getCommentVos().size() + ")");
		if(highlight.getCommentVos().size()!=0)
		{
		refreshCommentList();
		}
	
	}

	/**
	 * It applies layout and attributes to an empty note popup
	 */
	private void applyEmptyNoteLayout() {
		layoutForNewNote();

	}

	/**
	 * Refresh the note details popup views.
	 */
	private void refreshHighlightState() {
		loadComments();
		updateEditPermissions();
		updateCommentSection();
	}

	/**
	 * THis method applied the theme colors to the views of note.
	 */
	private void applyThemeColors() {
		noteEditText.setHintTextColor(context.getResources()
				.getColor(R.color.grey));
		
		
		noteEditText.setHint(context.getString(R.string.note_hint_msg));

		((Button) rootView.findViewById(R.id.btnCancel))
				.setTextColor(Color.parseColor(themeSettings
						.getmReaderNoteColor()));

		((Button) rootView.findViewById(R.id.btnShare))
				.setTextColor(Color.parseColor(themeSettings
						.getmReaderNoteColor()));
		
		((TextView) rootView.findViewById(R.id.txtviewHighlightedTxt))
		.setTextColor(Color.parseColor(themeSettings.getmReaderNoteColor()));
	}

	/**
	 * Method for text display on Highlight
	 * 
	 * @param txt
	 *            text to be set.
	 * @param color
	 *            text color of text to be set.
	 */
	public void setHighlightedText(String txt, int color) {
		((TextView) rootView.findViewById(R.id.txtviewHighlightedTxt))
				.setTextColor(color);
		((TextView) rootView.findViewById(R.id.txtviewHighlightedTxt))
				.setText(txt);
	}

	private void initViews(int contentLayoutID) {
		rootView = inflater.inflate(contentLayoutID, null);
		notePopupLayout = (RelativeLayout) rootView
				.findViewById(R.id.layoutNotepopup);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		getWindow().getAttributes().gravity = Gravity.CENTER;
		/*
		 * Disabling save button on Note creation for first time
		 */
		rootView.findViewById(R.id.btnSave)
				.setEnabled(false);

		writeCommentHolder = (LinearLayout) rootView
				.findViewById(R.id.writeCommentHolder);
		popupFooter = (LinearLayout) rootView.findViewById(R.id.popupFooter);
		noteTextLayout = (RelativeLayout) rootView
				.findViewById(R.id.layoutNoteText);
		noteEditText = (com.rentalio.customui.views.DralanixEditTextCopyPasteDiabled) rootView
				.findViewById(R.id.edtUserNote);

		headerLayout = (RelativeLayout) rootView
				.findViewById(R.id.popup_header);
		commentAdapter = new NoteEnterpriseItemCommentScreenAdapter(context);
		shareButton = (Button) rootView
				.findViewById(R.id.btnShare);
		deleteText = (TextView) rootView
				.findViewById(R.id.txtDelete);
		importantText = (TextView) rootView
				.findViewById(R.id.btnImportant);
		noteEditText.requestFocus();
		bottomDivider = rootView.findViewById(R.id.bottomDivider);
		postButton = (Button) rootView
				.findViewById(R.id.btnPost);
		saveButton = (Button) rootView
				.findViewById(R.id.btnSave);
		commentEditText = (EditText) rootView
				.findViewById(R.id.edtPostId);
		postButtonDivider = rootView
				.findViewById(R.id.postBtnDivider);
		commentListHolder = (RelativeLayout) rootView
				.findViewById(R.id.commentListHolder);
		commentCountText = (TextView) rootView
				.findViewById(R.id.commentTV);
		dividerView = rootView.findViewById(R.id.divider3);
		commentsList = (ListView) rootView
				.findViewById(R.id.membersListCollHolder);
		// Sets the custom cursor drawable through reflection
		try{
	    		 Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
	    	        f.setAccessible(true);
	    	        f.set(commentEditText, R.drawable.cursor);
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	    
	    	}
		commentEditText.setEnabled(true);
		postButton.setEnabled(true);
		commentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String newComment = s.toString().trim();
				if (newComment.length() > 0) {
					postButton.setTextColor(context.getResources().getColor(
							R.color.dralanix_main_color));
					shareButton.setTextColor(context.getResources().getColor(
							R.color.dralanix_main_color));
					
					
				} else {
					postButton.setTextColor(context.getResources().getColor(
							R.color.mobile_bookshelf_open_archive_divider));
					shareButton.setTextColor(context.getResources().getColor(
							R.color.mobile_bookshelf_open_archive_divider));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		deleteText.setOnClickListener(this);
		importantText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		rootView.findViewById(R.id.btnCancel)
				.setOnClickListener(this);
		rootView.findViewById(R.id.btnShare)
				.setOnClickListener(this);
		headerLayout.setOnClickListener(this);
		postButton.setOnClickListener(this);

		noteEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String editedNote = noteEditText.getText()
						.toString().trim();
				if (!editedNote.isEmpty()) {
					saveButton.setEnabled(true);
					shareButton.setEnabled(true);
					saveButton.setTextColor(Color
							.parseColor(themeSettings.getmReaderNoteColor()));
					shareButton.setTextColor(Color
							.parseColor(themeSettings.getmReaderNoteColor()));
				} else {
					saveButton.setEnabled(false);
					shareButton.setEnabled(false);
					saveButton.setTextColor(context.getResources().getColor(R.color.note_divider_color));
					shareButton.setTextColor(context.getResources().getColor(R.color.note_divider_color));
				}
			}

		});
		setContentView(rootView);
		shareButton.setTextColor(context.getResources().getColor(
				R.color.mobile_bookshelf_open_archive_divider));
		applyTypeface();
	}

	
	private class ViewRemovalAnimationListener implements Animation.AnimationListener{

		/*
		 * Removes the share view once it has slid out.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			if(!shareMode){
				notePopupLayout.removeViewAt(1);
			}
		}
		

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}

}
