/*
 * Holds the result of a fetch-book-classes service call: a success flag, an optional error and the
 * fetched class list. Setting the list also marks each student's highlight-sharing flags by
 * matching the student's user ID against the class's share and receive ID lists.
 */
package com.rentalio.service.response;

import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IClass;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchbookClassesServieResponse implements IServiceResponse {
	private ServiceException _errorMessage;
	private boolean isSuccess = false;
	private ArrayList<IClass> _classesList;

	public FetchbookClassesServieResponse() {

	}

	public ArrayList<IClass> getClassesList() {
		return _classesList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rentalio.service.Interface.IServiceResponse#getErrorMessage()
	 */

	@Override
	public ServiceException getErrorMessage() {

		return _errorMessage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rentalio.service.Interface.IServiceResponse#
	 * getResponseRequestType()
	 */

	@Override
	public SERVICETYPES getResponseRequestType() {

		// Reports this fixed type whether or not the call succeeded.
		return SERVICETYPES.FETCHBOOKCLASSES;
	}

	@Override
	public boolean isSuccess() {

		return isSuccess;
	}

	public void setClassesList(ArrayList<IClass> classesList) {
		// The list is stored before the empty check, so a null or empty list is kept as given and
		// no flags are touched.
		_classesList = classesList;

		if (classesList == null || classesList.isEmpty()) {
			return;
		}

		for (int i = 0; i < classesList.size(); i++) {
			// Each element must be a UserClassVO; any other IClass implementation fails this cast
			// with ClassCastException.
			UserClassVO userclassobj = (UserClassVO) classesList.get(i);
			for (IUser studentobj : userclassobj.getStudentList()) {
				for (Integer shareUserobj : userclassobj.getShareUserList()) {
					// Flags are only ever set to true here, never cleared; for example, with share
					// IDs [5, 9] only the student with ID 9 is marked.
					if (shareUserobj.intValue() == studentobj.getUserID()) {
						studentobj.sethighlightSharedWithUser(true);
					}
				}
				for (Integer recieveUserobj : userclassobj.getRecieveUserList()) {
					if (recieveUserobj.intValue() == studentobj.getUserID()) {
						studentobj.sethighlightRecieveWithUser(true);
					}

				}
			}
		}
	}

	public void setErrorMessage(ServiceException errorMessage) {
		_errorMessage = errorMessage;

	}

	/**
	 * Defaults to false until set.
	 */
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;

	}

}
