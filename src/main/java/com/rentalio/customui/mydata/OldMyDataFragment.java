package com.rentalio.customui.mydata;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.reader.kitaboosdkrenderer.PlayerActivity;
import com.rentalio.reader.kitaboosdkrenderer.customviews.AddUGCAcceptRejectListener;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.DralanixServiceAdapter;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.response.FetchCollaborationResponse;

import java.util.ArrayList;

/**
 * My Data over the page: the open book's notes and highlights from the database in an {@link OldMyDataLayout}, with
 * the items shared with the reader fetched from the server (fetchCollabData) and stored; a shared item accepted or
 * rejected is told to the server (acceptCollabData) and kept or removed; a tapped item opens its page.
 */
public class OldMyDataFragment extends UGCBaseDataFragment implements AddUGCAcceptRejectListener {

	private static final String TAG = "OldMyDataFragment";
	private OldMyDataLayout layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = new OldMyDataLayout(getActivity(), Utils.IsDeviceTypeMobile(getActivity()));
		layout.setUGCHolder(this);
		openMainScreen();
		new DralanixServiceAdapter(getActivity(), DralanixSDKModel.getInstance().getClientID()).fecthCollaborationData(
				DralanixSDKModel.getInstance().getUserToken(), bookId(), "", "", new IServiceResponseListener() {
					@Override
					public void requestCompleted(IServiceResponse response) {
						ArrayList<com.rentalio.database.datamodel.FecthCollaborationDataVO> shared =
								((FetchCollaborationResponse) response).getFetchCollabList();
						if (shared != null && DatabaseManager.getInstance(getActivity()).updateCollabDataFromServer(
								DralanixSDKModel.getInstance().getUserID(), shared, bookId()) && layout != null) {
							openMainScreen();
						}
					}

					@Override
					public void requestErrorOccured(ServiceException exception) {
						Log.e(TAG, "The items shared with the reader could not be fetched", exception);
					}
				});
		return layout;
	}

	@Override
	public void onDestroyView() {
		layout.destroy();
		layout = null;
		super.onDestroyView();
	}

	private long bookId() {
		return SDKManager.getInstance().getGetLocalBookData().getBookID();
	}

	/** The book's notes and highlights, the reader's and those shared with the reader, in the list. */
	@Override
	public void openMainScreen() {
		layout.setData(DatabaseManager.getInstance(getActivity()).getHighlight(DralanixSDKModel.getInstance().getUserID(),
				bookId()));
	}

	/** The sharing settings are the note popup's (its Share button); My Data's settings item has nothing of its own. */
	public void settingsClicked() {
		Log.i(TAG, "Sharing is set from a note's Share button");
	}

	/** A tapped item: My Data closes and the reader goes to the item's page. */
	public void onItemClickListener(HighlightVO item) {
		((PlayerActivity) getActivity()).onMyDataItemClick(item);
	}

	/** Accept (true) or reject a shared item: the server is told, then the item is kept (actionTaken Y) or removed. */
	@Override
	public void onAcceptRejectViewClicked(final boolean flag, final HighlightVO highlightVO, ArrayList<HighlightVO> highlightVOList) {
		new DralanixServiceAdapter(getActivity(), DralanixSDKModel.getInstance().getClientID()).notifyUserSharedRequest(
				highlightVO.getUGCID(), flag ? 1 : 0, DralanixSDKModel.getInstance().getUserToken(),
				new IServiceResponseListener() {
					@Override
					public void requestCompleted(IServiceResponse response) {
						DatabaseManager.getInstance(getActivity()).updateActionTakenForHighlights(highlightVO.getUGCID(),
								flag ? "Y" : "R", DralanixSDKModel.getInstance().getUserID(), bookId());
						onUGCAcceptRejectData(false, highlightVO.getPageID());
					}

					@Override
					public void requestErrorOccured(ServiceException exception) {
						Log.e(TAG, "The shared item's answer could not be sent", exception);
					}
				});
	}

	@Override
	public void onUGCAcceptRejectData(boolean isNotification, int page) {
		if (layout != null) {
			openMainScreen();
		}
	}
}
