/*
 * A custom LinearLayout that inflates a comment layout, shows the details of one highlight or note
 * item together with its list of comments, and hands back-button taps to the owning fragment. The
 * constructor binds the child views, loads the reader typeface into a shared field and sets the
 * listeners. setUgcItemData then fills the text fields and passes the item's comments to the
 * adapter. refreshComments attaches that adapter to the list on first use and afterwards only
 * notifies it, so the view must be constructed before any data is set.
 */
package com.rentalio.customui.sharingSetting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.customui.mydata.UGCBaseDataFragment;
import com.rentalio.epubreader.R;

import java.lang.reflect.Field;

/*************************************************************************
 * Item comment screen.
 * This class is used by {@link UGCBaseDataFragment} to show comments related to an individual item in MyData.
 ************************************************************************/

public class UGCEnterpriseItemCommentsScreen extends LinearLayout implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private EditText postEditText = null;
	private Button postButton;
	private UGCBaseDataFragment dataFragment;
	private View contentView,popupAnchor;
	private LinearLayout backButtonHolder;
	private TextView backButtonText;
	private TextView titleText, chapterNameText, dateText, highlightDataText,resourceTypeText; 
	private TextView commentText;
	private ListView membersListView;

	private UGCEnterpriseItemCommentScreenAdapter commentAdapter;
	private View divider;
	private RelativeLayout progressContainer;
	/**
	 * Holds the icon typeface that getReaderTyface loads; the post button, resource-type label and
	 * back label all draw their icon text with it.
	 */
	private Typeface typeface;

	public UGCEnterpriseItemCommentsScreen(Context context, UGCBaseDataFragment dataFragment, View contentView) {
		super(context);
		this.context = context;
		this.contentView = contentView;
		this.dataFragment =dataFragment;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		getReaderTyface();
		// Inflating with this as the root attaches the layout to the screen itself and returns
		// this, so the contentView passed in is replaced by the screen.
		this.contentView = inflater.inflate(R.layout.new_comment_ugcitem_layout,this);
		//back button views
		backButtonHolder = (LinearLayout)this.contentView.findViewById(R.id.backBtnHolder);
		backButtonHolder.setOnClickListener(this);
		backButtonText = (TextView)this.contentView.findViewById(R.id.backBtnTV);
		postButton=(Button)this.contentView.findViewById(R.id.btnPost);
		postButton.setTypeface(typeface);
		postButton.setAllCaps(false);
		postButton.setText(PlayerUIConstants.SHELF_GO_IC_ENABLE_TEXT);
		postButton.setOnClickListener(this);
		TextView  title = (TextView)this.contentView.findViewById(R.id.title);
		progressContainer = (RelativeLayout)this.contentView.findViewById(R.id.progressContainer);
		titleText = (TextView)this.contentView.findViewById(R.id.txttitle);
		chapterNameText = (TextView)this.contentView.findViewById(R.id.txtChapterName);
		dateText = (TextView)this.contentView.findViewById(R.id.txtdate);
		highlightDataText = (TextView)this.contentView.findViewById(R.id.txthighlightdata);
		LinearLayout bottomBtnsHolder = (LinearLayout)this.contentView.findViewById(R.id.bottomBtnsHolder);
		
		// Unlike its neighbours this lookup runs on the screen itself, which finds the same view
		// because the layout is already attached.
		divider = findViewById(R.id.divider4);
		
		resourceTypeText = (TextView)this.contentView.findViewById(R.id.btnresourcetype);
		membersListView = (ListView)this.contentView.findViewById(R.id.membersListCollHolder);
		
		postEditText = (EditText)this.contentView.findViewById(R.id.edtPostId);
		postEditText.setHintTextColor(context.getResources().getColor(R.color.grey));
		postEditText.setEnabled(false);
		commentText = (TextView)this.contentView.findViewById(R.id.commentTV);
		// The adapter is created empty here; it is filled only by setUgcItemData.
		commentAdapter = new UGCEnterpriseItemCommentScreenAdapter(getContext());
		
		popupAnchor = this.contentView.findViewById(R.id.gotoPopupAnchor);

		postButton.setEnabled(true);
		postEditText.setEnabled(true);

		applyFonts();

		// sets the cursor drawable through reflection, ignored where the field is missing
		try{
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			int res = R.drawable.cursor;
			f.set(postEditText, res);
		}catch (Exception e) { }

		// These look up the same post button and edit text again, so the listener below replaces
		// the one set earlier and a post tap never reaches onClick.
		Button btnPost=(Button)this.contentView.findViewById(R.id.btnPost);
		final EditText txtContain=(EditText)this.contentView.findViewById(R.id.edtPostId);
		txtContain.setTextColor(Color.BLACK);
		btnPost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A post tap re-binds or notifies the comment list and makes sure both post
				// controls are visible.
				refreshComments();
				postButton.setVisibility(View.VISIBLE);
				postEditText.setVisibility(View.VISIBLE);
			}
		});
		
		postEditText.addTextChangedListener(new TextWatcher() {
	        public void afterTextChanged(Editable s) {
	        }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

	        public void onTextChanged(CharSequence s, int start, int before, int count) { 
	        	// Whitespace-only input such as "   " trims to length 0, which switches the post
	        	// button's text to the dimmed divider colour.
	        	int l = (s.toString()).trim().length();
	        	if (l <= 0) {
					postButton.setTextColor(context.getResources().getColor(R.color.mobile_bookshelf_open_archive_divider));
				}
	        }
	    });     
	}

	@Override
	public void onClick(View v) {
		// Only the back holder is matched here, and a tap on it sends the fragment back to its
		// main screen.
		if (v.getId() == backButtonHolder.getId()) {
			dataFragment.openMainScreen();
		}
		
	}
		
	public void setUgcItemData(HighlightVO item) {		
		// A null item leaves every field unchanged.
		if(item!=null){
			titleText.setTypeface(titleText.getTypeface(), Typeface.ITALIC);
			// An item with an empty note skips the title, chapter, date and note fields, but its
			// comment list is still shown below.
			if (!item.getNoteData().equals("")) {
				String pageNumber = item.getFolioID();
				titleText.setText(item.getHighlightedText());
				chapterNameText.setText(getResources().getString(R.string.ugc_mydata_chapter_label)+" "+item.getChapterName());
				// The page label and folio ID are followed by two spaces and then the item's time
				// formatted with the pattern "hh:mm a dd MMM yyyy".
				dateText.setText(context.getResources().getString(R.string.ugc_mydata_page_label)+" "+ pageNumber + "  "+ com.rentalio.customui.iconify.Utils.getDateInLocalFormat(item.getDateTime(),"hh:mm a dd MMM yyyy"));
				// With null or blank highlighted text the item is treated as a sticky note and
				// gets that icon; any other text gets the note-text icon.
				if(item.getHighlightedText()==null||item.getHighlightedText().trim().isEmpty()){
					resourceTypeText.setText(PlayerUIConstants.TB_STICKYNOTE_IC_TEXT);
					
				}else{
					resourceTypeText.setText(PlayerUIConstants.SN_TEXT_IC_TEXT);	
				}

				highlightDataText.setText(item.getNoteData());
				highlightDataText.setVisibility(View.VISIBLE);
				// LinkMovementMethod makes any links in the note text respond to taps.
				highlightDataText.setMovementMethod(LinkMovementMethod.getInstance());
			}
			membersListView.setVisibility(View.VISIBLE);
			// The progress container is hidden once data arrives, and the list takes its place.
			progressContainer.setVisibility(View.GONE);
			commentAdapter.setData(item.getCommentVos());
			refreshComments();	
		}
	}
		
	public void closeQuickactionBarAlert() {}
	
	private void refreshComments(){
		
		// The first call attaches the adapter to the list; later calls only tell it that its data
		// has changed, which redraws the rows.
		if(membersListView.getAdapter() == null){
			membersListView.setAdapter(commentAdapter);
		}else{
			commentAdapter.notifyDataSetChanged();
		}
		
	}

	private void applyFonts() {
		// The typeface is loaded again here, so a font path that changed since construction is
		// picked up before the labels are styled.
		getReaderTyface();
		resourceTypeText.setTypeface(typeface);
		resourceTypeText.setAllCaps(false);
		backButtonText.setTypeface(typeface);
		backButtonText.setAllCaps(false);
		backButtonText.setText(PlayerUIConstants.UD_SHARE_UGC_ITEM_BACK_IC_TEXT);
	}

	private void getReaderTyface() {

		String readerFont = Utils.getFontFilePath();
		Typeface tface;

		// The bundled font file is the fallback when the reader font path is null or empty.
		if (readerFont != null && !readerFont.isEmpty()) {
			tface = Typefaces.get(context, readerFont);
			typeface = tface;
		} else {
			tface =  Typefaces.get(context, "kitabooread.ttf");
			typeface = tface;
		}
	}
}
