/*
 * Builds the popup where a user picks which members of a class a sticky note is shared with, and
 * saves that choice into the note. setData must run first: it stores the classes, role, note and
 * theme, fills the class spinner, and turns the first class into list rows with Teacher and
 * Student section headers through prepareLists. Row taps go through onItemClick and toggleItem,
 * which flip selection flags and refresh the share button. A class change in the spinner first
 * folds the current picks into selectedUserIds so prepareLists can carry them over. shareClicked
 * or sharelist then turns the selected rows into user IDs, adds them to the note's share
 * collection and passes both to the listener taken from the Context.
 */
package com.rentalio.customui.sharingSetting;

import com.rentalio.kitaboocloud.datamodel.ListItemUserDAO;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.customui.iconify.Utils;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.customui.interfaces.IStickyNoteShareSettingListener;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.customui.note.NoteView;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.epubreader.R;

import java.util.ArrayList;
import java.util.HashSet;

public class StickyNoteShareScreen extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	private LayoutInflater inflater;
	private View shareView;
	private TextView cancelButton,shareButton;
	private TextView emptyMessageText;
	private Spinner classesSpinner;
	private TextView shareNoteText;
	private ListView listView;
	private StickyNoteShareAdapter adapter;
	/**
	 * Rows shown in display order, section headers included. prepareLists replaces the whole list
	 * on each class change, so the adapter must be handed the new list.
	 */
	private ArrayList<ListItemUserDAO> listItems = new ArrayList<ListItemUserDAO>();
	/**
	 * User IDs picked so far. prepareLists pre-selects rows whose ID is here, which carries picks
	 * across class switches, and saveShareSelection rebuilds the set before saving.
	 */
	private HashSet<Integer>  selectedUserIds = new HashSet<Integer>();
	
	private onNoteShareItemClick itemClickListener;
	private ClassesSpinnerAdapter classesAdapter;
	private ArrayList<IClass> classes = null;
	/**
	 * Note being shared. Its getUserShareColl holds the IDs it is already shared with, and
	 * prepareLists shows those users as selected and disabled.
	 */
	private HighlightVO highlight = null;
	/**
	 * Class whose members are listed. It is set by setData and onItemSelected, and
	 * saveShareSelection reads it to expand an instructor pick into every instructor ID.
	 */
	private UserClassVO selectedClass;
	private long currentUserId;
	private String role;
	private Context context;
	private IStickyNoteShareSettingListener shareSettingListener; 
	private ThemeUserSettingVo themeSettings;
	private NoteView noteView;
    private RelativeLayout mainContainer;
	/**
	 * The Context must implement IStickyNoteShareSettingListener, or the cast below throws
	 * ClassCastException. The share button starts visible but disabled and half transparent, and
	 * it gets no click listener until setData finds at least one class.
	 */
	public StickyNoteShareScreen(Context context, NoteView noteView) {
		super(context);
		this.context = context;
		shareSettingListener = (IStickyNoteShareSettingListener) context;
		this.noteView = noteView;
		inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//initializes all views and binds values
		initView();
		
		//creates spinner adapter
		classesAdapter = new ClassesSpinnerAdapter(getContext());
		classesSpinner.setOnItemSelectedListener(this);
		
		listView.setOnItemClickListener(this);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setEnabled(false);
		shareButton.setAlpha(0.5f);
		
	}
	
	@Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }
	
	//*******************************************************************************
	/*						SAVING AND SETTING DATA 								*/
	//*******************************************************************************
	private void saveShareSelection(boolean dbSave){
		
		// Does nothing when listItems is empty. With dbSave false, as on a class switch, it only
		// records the picks and clears the row flags, so prepareLists for the next class can
		// reselect users found in both classes.
		if(selectedUserIds !=null && listItems!=null && listItems.size()>0){
			
			boolean isDataUpdated = false;
			// Cleared first, so IDs from an earlier round are replaced by the current picks rather
			// than merged with them.
			selectedUserIds.clear();
			
			// Role must match "INSTRUCTOR" exactly here, unlike the case-insensitive checks
			// elsewhere. An instructor saving with teacher-to-student sharing on shares with every
			// class member except themself, whatever rows are selected; each long ID is narrowed
			// to int by the cast.
			if(role.equals("INSTRUCTOR") && dbSave && selectedClass.isNoteTeacherStudentSharing()){
				for (IUser user : selectedClass.getStudentList()) {
					if(role.equalsIgnoreCase("INSTRUCTOR") && user.getUserID() != currentUserId){
						if(!selectedUserIds.contains(user.getUserID())){
							selectedUserIds.add((int) user.getUserID());
							isDataUpdated = true;
						}
					}
				}
			}
			
			//UPDATING CURRENT ID'S
			
			for (ListItemUserDAO listItemUserDAO : listItems) {
				if(listItemUserDAO.isSelected()){
					// Flags are cleared while collecting, so after this call no row shows as
					// selected until prepareLists rebuilds the rows.
					listItemUserDAO.setSelected(false);

					// IF INSTRUCTOR IS SELECTED THEN SAVE ALL INSTRUCTORS 
					if(listItemUserDAO.getRoleName().equalsIgnoreCase("INSTRUCTOR")){
						
						for (IUser user : selectedClass.getStudentList()) {
							if(user.getRoleName().equalsIgnoreCase("INSTRUCTOR")){
								selectedUserIds.add((int) user.getUserID());
								isDataUpdated = true;
							}
						}
					
					} else if(!listItemUserDAO.getDisplayName().equalsIgnoreCase(getResources().getString(R.string.student))){
						selectedUserIds.add((int) listItemUserDAO.getUserID());
						isDataUpdated = true;
					}
					
					// Re-evaluated only while the button is disabled. updateShareButton reads the
					// row flags, which this loop clears as it goes.
					if(!shareButton.isEnabled()){
						updateShareButton();
					}
				}
			}
			
			// Saves only when at least one ID was added and dbSave is set. The IDs are added to
			// the note's existing share collection, and then the listener receives the note and
			// the class.
			if (isDataUpdated && dbSave) {
				highlight.getUserShareColl().addAll(selectedUserIds);
				if(shareSettingListener != null)
					shareSettingListener.onStickyNoteDataSaveToDataBase(highlight,selectedClass);
			}
		}
		
	}
	/**
	 * Needs themeSettings, so it runs from setData. Color.parseColor throws
	 * IllegalArgumentException if the theme's main colour string cannot be parsed.
	 */
	private void applyTheme() {

        mainContainer.setBackgroundDrawable(Utils.getRectAngleDrawable(Color.WHITE, new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f}, 1, Color.parseColor(themeSettings.getmDralanixMainColor())));
        ((TextView)shareView.findViewById(R.id.sharewithmetitle)).setTextColor(Color.parseColor(themeSettings.getmDralanixMainColor()));

        cancelButton.setTextColor(Color.parseColor(themeSettings.getmDralanixMainColor()));
        shareButton.setTextColor(Color.parseColor(themeSettings.getmDralanixMainColor()));

	}

	/**
	 * The share button reacts to taps only while a listener is attached here.
	 */
	private void setShareButtonClickListner(boolean isEnabled) {
		if (isEnabled) {
			shareButton.setOnClickListener(this);
		} else {
			shareButton.setOnClickListener(null);
		}
	}

	/**
	 * Must be called before a cancel or share tap reaches onClick, which calls this listener
	 * without a null check.
	 */
	public void addItemClickListner(onNoteShareItemClick itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Returns true at the first row that is selected, enabled and not named All Students, so rows
	 * that are already shared (disabled) never enable sharing. Section headers count too: a
	 * selected, enabled Teacher header returns true.
	 */
	private boolean hasSelectedUsers() {
		boolean isUserSelected = false;

		for (ListItemUserDAO listItemUserDAO : listItems) {
			if (listItemUserDAO.isSelected() && listItemUserDAO.isEnabled()) {
				if(!listItemUserDAO.getDisplayName().equalsIgnoreCase("All Students")){
					isUserSelected = true;
					return isUserSelected;
				}
			}
		}

		return isUserSelected;
	}

	/**
	 * Sets the flag on every INSTRUCTOR row, including the Teacher header and disabled rows.
	 */
	private void setInstructorsSelected(boolean isSelected) {
		if (isSelected) {
			for (ListItemUserDAO listItemUserDAO : listItems) {

				if (listItemUserDAO.getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
					listItemUserDAO.setSelected(true);
				}
			}
		} else {
			for (ListItemUserDAO listItemUserDAO : listItems) {

				if (listItemUserDAO.getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
					listItemUserDAO.setSelected(false);
				}
			}

		}

	}

	/**
	 * Selecting marks every LEARNER row, including the header. Deselecting does not simply clear
	 * the flags: each row falls back to whether its ID is in selectedUserIds, so picks carried
	 * over from a class switch stay selected.
	 */
	private void setLearnersSelected(boolean isSelected) {
		if (isSelected) {
			for (ListItemUserDAO listItemUserDAO : listItems) {

				if (listItemUserDAO.getRoleName().equalsIgnoreCase("LEARNER")) {
					listItemUserDAO.setSelected(true);
				}
			}
		} else {
			for (ListItemUserDAO listItemUserDAO : listItems) {

				if (listItemUserDAO.getRoleName().equalsIgnoreCase("LEARNER")) {
					listItemUserDAO.setSelected(isUserSelected(listItemUserDAO));
				}
			}

		}

	}

	/**
	 * Linear scan; each int from the set is widened to long for the comparison.
	 */
	private boolean isUserSelected(ListItemUserDAO listItemUserDAO) {
		for (int userId : selectedUserIds) {
			if (userId == listItemUserDAO.getUserID()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True unless there is an unselected LEARNER row that is not named All Students. With no
	 * learner rows at all it returns true.
	 */
	public boolean checkIfAllStudentSelected() {
		for (ListItemUserDAO listItemUserDAO : listItems) {
			if (!listItemUserDAO.isSelected()) {

				if (listItemUserDAO.getRoleName().equalsIgnoreCase("LEARNER")) {
					if(!listItemUserDAO.getDisplayName().equalsIgnoreCase("All Students")){
						return false;
					}
				}

			}
		}

		return true;

	}

	/**
	 * Disabled (already shared) rows are left as they are, but the All Students refresh and the
	 * adapter update still run.
	 */
	private void toggleItem(int position) {
		// if list items is selected then unselect it or select it

		if (listItems.get(position).isEnabled()) {
			// A header row selects or clears its whole group. Clearing also drops the header's own
			// ID from selectedUserIds.
			if (listItems.get(position).getRoleName().equalsIgnoreCase("INSTRUCTOR") && listItems.get(position).isSection()) {

				if(listItems.get(position).isSelected()) {
					setInstructorsSelected(false);
					selectedUserIds.remove((int) listItems.get(position).getUserID());
				}
				else
					setInstructorsSelected(true);

			} else if (listItems.get(position).getRoleName().equalsIgnoreCase("LEARNER") && listItems.get(position).isSection()) {
				if (listItems.get(position).isSelected()){
					setLearnersSelected(false);
					selectedUserIds.remove((int) listItems.get(position).getUserID());
				}
				else
					setLearnersSelected(true);

			} else {

				// Deselecting an ordinary row also removes its ID from selectedUserIds, so
				// setLearnersSelected(false) will not reselect it later. Selecting only sets the
				// flag, and the ID is added when the selection is saved.
				if (listItems.get(position).isSelected()) {
					listItems.get(position).setSelected(false);
					selectedUserIds.remove((int) listItems.get(position).getUserID());


				} else {
					listItems.get(position).setSelected(true);
				}
			}

		}

		updateAllStudentsItem();

		// The adapter is given the list again because listItems may have been replaced since the
		// adapter was built.
		adapter.setData(listItems);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Keeps any section row named All Students in step with the learner rows.
	 * checkIfAllStudentSelected rescans the whole list on each call.
	 */
	private void updateAllStudentsItem() {
		for (ListItemUserDAO listItemUserDAO : listItems) {
			if(listItemUserDAO.isSection()){
				if(listItemUserDAO.getDisplayName().equalsIgnoreCase("All Students")){
					if (checkIfAllStudentSelected()) {
						listItemUserDAO.setSelected(true);
					} else {
						listItemUserDAO.setSelected(false);
					}
				}
			}

		}
	}

	/**
	 * When hasSelectedUsers finds a selection, the button is enabled, fully opaque and in the main
	 * colour. Otherwise it is disabled, half transparent and in the reader font colour.
	 */
	private  void updateShareButton(){
		if (!hasSelectedUsers()) {
            shareButton.setEnabled(false);
            shareButton.setAlpha(0.5f);
            shareButton.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
        }
        else if (hasSelectedUsers()) {
            shareButton.setEnabled(true);
            shareButton.setAlpha(1.0f);
            shareButton.setTextColor(Color.parseColor(themeSettings.getmDralanixMainColor()));
        }
	}

	/**
	 * Selected and enabled state are left at ListItemUserDAO defaults; prepareLists sets them
	 * afterwards.
	 */
	private ListItemUserDAO createListItem(IUser user){

		ListItemUserDAO listItem = new ListItemUserDAO();
		listItem.setUserID(user.getUserID());
		listItem.setFirstName(user.getFirstName());
		listItem.setLastName(user.getLastName());
		listItem.setEMail(user.getEMail());
		listItem.setDisplayName(user.getDisplayName());
		listItem.setUserName(user.getUserName());
		listItem.setUserPassword(user.getPassword());
		listItem.setToken(user.getToken());
		listItem.setClientID(user.getClientID());
		listItem.setRoleName(user.getRoleName());

		return listItem;
	}

	/**
	 * Drops the picks without saving. Cancel stays disabled until setData or resetEnable enables
	 * it again.
	 */
	public void cancelClicked() {
		selectedUserIds.clear();
		cancelButton.setEnabled(false);
		noteView.removeViewForNoteShare(shareView);
	}
	/**
	 * Saves with dbSave true and then removes this popup from the note view. shareView is this
	 * layout itself, because initView inflates into it.
	 */
	public void shareClicked() {
		saveShareSelection(true);
		noteView.removeViewForNoteShare(shareView);
		shareButton.setEnabled(false);
		shareButton.setAlpha(0.5f);
	}
	/**
	 * Saves without removing the popup or changing the buttons.
	 */
	public void sharelist(){
		saveShareSelection(true);
	}
	/**
	 * Must run before the popup is used, and themeSettings must be non-null because applyTheme
	 * uses it at once. With a null class list the earlier rows stay; with an empty list the share
	 * button gets no listener. The spinner is enabled only when there are two or more classes.
	 */
	public void setData(ArrayList<IClass> classes, Long currentUserId, String role,HighlightVO highlight,
						ThemeUserSettingVo themeSetting) {
		this.classes = classes;
		this.currentUserId = currentUserId;
		this.highlight = highlight;
		this.role = role;
		this.themeSettings = themeSetting;
		applyTheme();
		resetEnable();
		if (this.classes != null) {
			if (this.classes.size() > 0) {
				selectedClass = (UserClassVO)this.classes.get(0);
				listItems = prepareLists((UserClassVO)this.classes.get(0));
				setShareButtonClickListner(true);
				if (this.classes.size() > 1) {
					classesSpinner.setEnabled(true);
					classesSpinner.setOnItemSelectedListener(this);
				} else {
					classesSpinner.setEnabled(false);
				}
			} else {
				setShareButtonClickListner(false);
			}
		}
		
		// A new adapter is built on every call and bound to the current listItems.
		adapter = new StickyNoteShareAdapter(getContext(), listItems);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setDividerHeight(-1);
		
		// With no rows, the empty message replaces the list, the share hint is hidden and sharing
		// is disabled.
		if (this.listItems!=null && this.listItems.size()>0) {
			
			shareNoteText.setVisibility(View.VISIBLE);
		} else {
			
			listView.setEmptyView(emptyMessageText);
			listView.getEmptyView().setVisibility(View.VISIBLE);
			shareNoteText.setVisibility(View.INVISIBLE);

			shareButton.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
			shareButton.setEnabled(false);
			shareButton.setAlpha(0.5f);
		}
		
		cancelButton.setEnabled(true);
	}
	/**
	 * Rebinds the spinner to the current classes, which may be null, and resets both buttons. The
	 * share button stays disabled until a tap selects someone.
	 */
	public void resetEnable() {
		
		cancelButton.setEnabled(true);
		classesAdapter.setData(classes);
		classesSpinner.setAdapter(classesAdapter);
		shareButton.setEnabled(false);
		shareButton.setAlpha(0.5f);
	}
	
	/**
	 * Leaves out the current user, selects and disables users already in the note's share
	 * collection, and selects other users whose ID is in selectedUserIds. Non-learners become
	 * Teacher rows only when the viewer's role is not INSTRUCTOR. Example: a learner viewer,
	 * instructor 1 already shared and learner 3, with both sharing flags on, gives Teacher header
	 * (selected, disabled), 1 (selected, disabled), Student header, 3.
	 */
	public ArrayList<ListItemUserDAO> prepareLists(UserClassVO classVO) {
		
		ArrayList<ListItemUserDAO> instructorsList = new ArrayList<ListItemUserDAO>();
		ArrayList<ListItemUserDAO> studentsList = new ArrayList<ListItemUserDAO>();
		ArrayList<ListItemUserDAO> tempList =  new ArrayList<ListItemUserDAO>();
		
		for (int i = 0; i < classVO.getStudentList().size(); i++) {
			if(currentUserId != classVO.getStudentList().get(i).getUserID()){
				ListItemUserDAO listItem = createListItem(classVO.getStudentList().get(i));
				// Checked only when the note already has shares. A row found there is fixed as
				// selected and cannot be toggled.
				if(highlight.getUserShareColl().size()>0) {
					listItem.setSelected(containsUserId(listItem.getUserID(), highlight.getUserShareColl()));
					if(listItem.isSelected())
						listItem.setEnabled(false);
				}
				// Disabled rows keep their shared state; enabled rows take their selection from
				// the picks carried over.
				if(listItem.isEnabled()) {
					listItem.setSelected(containsUserId(listItem.getUserID(), selectedUserIds));
				}
				if (listItem.getRoleName().equalsIgnoreCase("LEARNER")) {
					studentsList.add(listItem);
				} else {
					if (!role.equals("INSTRUCTOR")) {
						instructorsList.add(listItem);
					}
				}
			}
		}
		
		if (instructorsList.size() > 0) {
			ListItemUserDAO listItem = new ListItemUserDAO();
			listItem.setDisplayName(context.getResources().getString(R.string.teacher));
			listItem.setSection(true);
			listItem.setRoleName("INSTRUCTOR");
			// the teacher section is marked shared when the first instructor already is
			long user_id = 0;
			// Scans the full member list, so the first instructor may be the current user. If no
			// INSTRUCTOR is found, user_id stays 0 and is looked up as it is.
			for (IUser user : classVO.getStudentList()) {
				if(user.getRoleName().equalsIgnoreCase("INSTRUCTOR")){
					user_id = user.getUserID();
					break;
				}
			}
			listItem.setSelected(containsUserId(user_id, highlight.getUserShareColl()));
			if(listItem.isSelected())
				listItem.setEnabled(false);
			// The Teacher group is offered only to learners in classes that allow
			// student-to-teacher sharing; otherwise the header and instructor rows are dropped.
			if(role.equalsIgnoreCase("LEARNER") && classVO.isNoteStudentTeacherSharing()){
				tempList.add(listItem);

				for (ListItemUserDAO user : instructorsList) {
					tempList.add(user);
				}
			}
		}

		// The Student group appears for instructors when teacher-to-student sharing is on, and for
		// learners when student-to-student sharing is on. Its header is selected only if every
		// student row already is.
		if (studentsList.size() > 0 && ((role.equalsIgnoreCase("INSTRUCTOR") && classVO.isNoteTeacherStudentSharing()) || (role.equalsIgnoreCase("LEARNER") && classVO.isNoteStudentStudentSharing()))) {
			ListItemUserDAO listItem = new ListItemUserDAO();
			listItem.setDisplayName(context.getResources().getString(R.string.student));
			if (areAllSelected(studentsList)) {
				listItem.setSelected(true);
			}
			listItem.setSection(true);
			tempList.add(listItem);
			// Setting the role after the add still takes effect because the list holds the same
			// object. toggleItem relies on this LEARNER role to treat the header as a group.
			listItem.setRoleName("LEARNER");

			for (ListItemUserDAO user : studentsList) {
				tempList.add(user);
			}
		}

		return tempList;
	}

	/**
	 * Returns true for an empty list, but it is called only with at least one student.
	 */
	private boolean areAllSelected(ArrayList<ListItemUserDAO> studentsList) {
		boolean isAllSelected = true;
		for (ListItemUserDAO student : studentsList) {
			if (!student.isSelected()) {
				isAllSelected = false;
			}
		}
		return isAllSelected;
	}
	private boolean containsUserId(long userId, HashSet<Integer> sharedUserIds) {
		for (int roleId : sharedUserIds) {
			if (roleId == userId) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Callbacks for the cancel and share buttons, reached through onClick.
	 */
	public interface onNoteShareItemClick{
		void onCancelClicked(View view);
		void onShareClicked(View view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// instructor rows can only be toggled through their section header
		if (listItems.get(position).getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
			if (listItems.get(position).isSection()) {
				toggleItem(position);
				updateShareButton();
			}
		} else {
			// Learner rows and the Student header toggle directly, and the share button is
			// re-evaluated after every toggle.
			toggleItem(position);
			updateShareButton();
		}
	}
	
	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Requires classes to be non-null. The current picks are folded into selectedUserIds
        // without saving, and then the new class's rows are built so that shared users stay
        // picked.
        if (classes.size() > 0) {
            saveShareSelection(false);
			selectedClass = (UserClassVO)(classes.get(position));
            listItems = prepareLists(selectedClass);
            if(listItems!=null && listItems.size()>0) {
                adapter.setData(listItems);
                adapter.notifyDataSetChanged();
            }else{
                adapter.setData(listItems);
                adapter.notifyDataSetChanged();
                listView.setEmptyView(emptyMessageText);
                listView.getEmptyView().setVisibility(View.VISIBLE);
                shareNoteText.setVisibility(View.INVISIBLE);
                shareButton.setTextColor(Color.parseColor(themeSettings.getReaderFont()));
                shareButton.setEnabled(false);
                shareButton.setAlpha(0.5f);
            }

            updateShareButton();

        }
    }

	@Override
	public void onClick(final View view) {
		
		// The cancel button gets this listener in initView; the share button gets it through
		// setShareButtonClickListner.
		if(view.getId() == cancelButton.getId()){
			itemClickListener.onCancelClicked(view);
		}else if (view.getId() == shareButton.getId()) {
			itemClickListener.onShareClicked(view);
		}

	}

	private void initView(){
		// Inflating with this view as root attaches the layout and returns the root, so shareView
		// is the popup itself.
		shareView =  inflater.inflate(R.layout.player_note_popup_share, this);
        mainContainer = (RelativeLayout)shareView.findViewById(R.id.mainContainer);
		cancelButton = (TextView)shareView.findViewById(R.id.sharingBtnCancel);
		cancelButton.setOnClickListener(this);
		shareButton = (TextView)shareView.findViewById(R.id.sharingBtnShare);
		emptyMessageText = (TextView)shareView.findViewById(R.id.noUserInGroup);
		
		LinearLayout classesDropDownContainer = (LinearLayout)shareView.findViewById(R.id.classesDropDownContainer);
		classesSpinner = (Spinner)shareView.findViewById(R.id.classesSpinner);
		
		shareNoteText = (TextView)shareView.findViewById(R.id.shareNote);
		
		listView=(ListView)shareView.findViewById(R.id.note_share_middle_container);
		
		RelativeLayout coverPage = (RelativeLayout)shareView.findViewById(R.id.progressContainer);

	}
	
}
