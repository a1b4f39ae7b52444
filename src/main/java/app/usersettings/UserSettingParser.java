/*
 * Turns a user-settings JSON response into a UserSettingVO and saves the re-login time in shared
 * preferences. parseSettings reads the theme and font URLs and checksums, and only when
 * clientSetting is present does it read the client logo and call parseInstituteSetting. That
 * method calls parseReaderSetting, which fills each feature flag through lookup helpers that scan
 * named entries in readerSetting's lists. The helpers catch their own exceptions and fall back to
 * fixed defaults, while any other parse failure stops the fill and returns the partly filled
 * object. toMap and toList convert org.json trees recursively into HashMap and ArrayList
 * structures.
 */
package app.usersettings;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.kitaboocloud.datamodel.UserSettingVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingParser {

    /**
     * Converts a JSONObject into a HashMap, recursing through toList and toMap so nested arrays
     * and objects become Lists and Maps too. Other values, including JSONObject.NULL, are stored
     * unchanged.
     */
    public static Map toMap(JSONObject object) throws JSONException {
        Map map = new HashMap();

        Iterator keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = (String) keysItr.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Runs only when instituteSetting has a readerSetting object. Each flag is looked up by a list
     * name plus an entry name, with the entry name compared ignoring case.
     */
    private static void parseReaderSetting(Context context,
                                           JSONObject instituteSetting, UserSettingVO userSettingVO) throws JSONException {
        if (instituteSetting.has("readerSetting")) {
            JSONObject readerSetting = instituteSetting
                    .getJSONObject("readerSetting");
            userSettingVO.setPenColors(getColorList(context, readerSetting,
                    "toolList"));
            userSettingVO.setIsNoteEnabled(readEnableFlag(context, readerSetting,
                    "userDataList", "NOTES"));
            userSettingVO.setIsHighlightEnabled(readEnableFlag(context,
                    readerSetting, "userDataList", "HIGHLIGHT"));
            userSettingVO.setIsUgcShareEnabled(readEnableFlag(context,
                    readerSetting, "userDataList", "ENABLE SHARING"));
            // The share flags read the nested shareList of the HIGHLIGHT or NOTES entry and fall
            // back to false on any gap.
            userSettingVO.setHighlightStudentStudentEnable(isShareEnabled(
                    readerSetting, "userDataList", "HIGHLIGHT",
                    "STUDENT-STUDENT"));
            userSettingVO.setHighlightTeacherStudentEnable(isShareEnabled(
                    readerSetting, "userDataList", "HIGHLIGHT",
                    "TEACHER-STUDENT"));
            userSettingVO.setNoteStudentStudentEnable(isShareEnabled(
                    readerSetting, "userDataList", "NOTES",
                    "STUDENT-STUDENT"));
            userSettingVO.setNoteTeacherStudentEnable(isShareEnabled(
                    readerSetting, "userDataList", "NOTES",
                    "TEACHER-STUDENT"));
            userSettingVO.setIsPenEnabled(readEnableFlag(context, readerSetting,
                    "toolList", "PEN"));
            userSettingVO.setIsSearchEnabled(readEnableFlag(context,
                    readerSetting, "toolList", "SEARCH"));
            userSettingVO.setIsTeacherPenToolReviewEnabled(readEnableFlag(context,
                    readerSetting, "annotationList", "PEN TOOL"));
            userSettingVO.setIsStudentReviewEnabled(readEnableFlag(context,
                    readerSetting, "annotationList", "ENABLE REVIEW"));
            userSettingVO.setIsAnalyticsEnabled(readEnableFlag(context,
                    readerSetting, "miscList", "ANALYTICS"));
            userSettingVO.setIsAutoLogOffEnabled(readEnableFlag(context,
                    readerSetting, "miscList", "AUTO LOG OFF"));
            userSettingVO.setmNewBookShelfEnable(readEnableFlag(context, readerSetting, "miscList", "NEW BOOKSHELF"));
            userSettingVO.setmOldBookShelfEnable(readEnableFlag(context, readerSetting, "miscList", "OLD BOOKSHELF"));
            // Bookmarks use isEnabledFlag, so unlike the other flags they default to enabled when
            // the entry or list is missing.
            userSettingVO.setmBookmarkEnable(isEnabledFlag(context, readerSetting, "userDataList", "BOOKMARK"));
            userSettingVO.setmBookDownloadSizePopup(readEnableFlag(context, readerSetting, "miscList", "Prompt book size for download"));
            // Reads re-login_Time from the AUTO LOG OFF entry of miscList, or 0 when it is absent.
            int autoLogOffTime = getIntValue(context, readerSetting, "miscList", "AUTO LOG OFF", "re-login_Time");
            userSettingVO.setReLoginTime(autoLogOffTime);
            SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong("RELOGIN_TIME", autoLogOffTime);
            // commit writes synchronously, so the value is in "myPrefs" before this method
            // returns; its boolean result is not checked.
            edit.commit();

        }
    }

    /**
     * Converts a JSONArray into an ArrayList in index order, recursing into nested arrays and
     * objects the same way as toMap.
     */
    public static List toList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Never returns null. A malformed response or a JSON type mismatch is caught here and yields
     * whatever fields were set before the failure.
     */
    public static UserSettingVO parseSettings(Context context, String response) {
        UserSettingVO userSettingVO = new UserSettingVO();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing key gives an empty string, but a key that is present with a non-string
            // value is converted by getString.
            String themeJsonUrl = jsonObject.has("themeJsonURL") ? jsonObject.getString("themeJsonURL")
                    : "";
            userSettingVO.setThemeJsonUrl(themeJsonUrl);
            String themeJsonURLCheckSum = jsonObject.has("themeJsonCheckSum") ? jsonObject.getString("themeJsonCheckSum")
                    : "";
            userSettingVO.setThemeJsonCheckSum(themeJsonURLCheckSum);
            String fontJsonUrl = jsonObject.has("fontURL") ? jsonObject.getString("fontURL") : "";
            userSettingVO.setFontJsonUrl(fontJsonUrl);
            String fontJsonURLCheckSum = jsonObject.has("fontURLCheckSum") ? jsonObject.getString("fontURLCheckSum")
                    : "";
            userSettingVO.setFontJsonCheckSum(fontJsonURLCheckSum);

            if (jsonObject.has("clientSetting")) {
                JSONObject clientSetting = jsonObject
                        .getJSONObject("clientSetting");
                String bookShelfClientLogoUrl = clientSetting.has("logoURL") ? clientSetting
                        .getString("logoURL") : "";
                userSettingVO.setBookshelfClientLogoUrl(bookShelfClientLogoUrl);
                // The whole top-level object is passed on, so instituteSetting is read beside
                // clientSetting, not inside it, yet it is only reached when clientSetting exists.
                parseInstituteSetting(context, jsonObject, userSettingVO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userSettingVO;
    }

    /**
     * Returns the "enable" boolean of the first entry in the named list whose name matches
     * subType. It returns false when the list is missing, when no entry matches, or when an entry
     * without a name is reached first.
     */
    private static boolean readEnableFlag(Context context,
                                          JSONObject readerSetting, String type, String subType) {

        try {
            JSONArray user_data_list = readerSetting.getJSONArray(type);

            for (int i = 0; i < user_data_list.length(); i++) {
                JSONObject user_data_Obj = user_data_list.getJSONObject(i);
                if (user_data_Obj.has("name")) {
                    String value = user_data_Obj.getString("name");
                    // A matching entry with no "enable" key does not end the search, so a later
                    // entry with the same name can still supply the value.
                    if (value.equalsIgnoreCase(subType)) {
                        if (user_data_Obj.has("enable")) {
                            return user_data_Obj.getBoolean("enable");
                        }
                    }
                } else {
                    // The scan stops at the first entry without a name. For list [{name:"PEN"},{},
                    // {name:"SEARCH",enable:true}], a lookup of SEARCH returns false.
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static void parseInstituteSetting(Context context,
                                              JSONObject jsonObject, UserSettingVO userSettingVO) throws JSONException {
        if (jsonObject.has("instituteSetting")) {
            JSONObject instituteSetting = jsonObject
                    .getJSONObject("instituteSetting");
            String instituteLogo = instituteSetting.has("logoURL") ? instituteSetting
                    .getString("logoURL") : "";
            userSettingVO.setBookshelfInstituteLogoUrl(instituteLogo);
            parseReaderSetting(context, instituteSetting, userSettingVO);
        }
    }

    /**
     * Returns false on any gap: a missing list, an unnamed entry before the match, a matching
     * entry without shareList, an unnamed shareList entry, or no matching share type.
     */
    private static boolean isShareEnabled(JSONObject readerSetting,
                                          String type, String subType, String shareType) {
        try {
            JSONArray userDataList = readerSetting.getJSONArray(type);

            for (int i = 0; i < userDataList.length(); i++) {
                JSONObject user_data_Obj = userDataList.getJSONObject(i);
                if (user_data_Obj.has("name")) {
                    String value = user_data_Obj.getString("name");
                    if (value.equalsIgnoreCase(subType)) {
                        if (user_data_Obj.has("shareList")) {
                            JSONArray array = user_data_Obj
                                    .getJSONArray("shareList");
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject shareListObj = array.getJSONObject(j);
                                if (shareListObj.has("name")) {
                                    String shareListValue = shareListObj
                                            .getString("name");
                                    if (shareListValue
                                            .equalsIgnoreCase(shareType)) {
                                        // getBoolean throws when "enable" is missing, and the
                                        // catch below turns that into false.
                                        return shareListObj
                                                .getBoolean("enable");
                                    }
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Returns the colors array of the first entry in the list that has one, whatever that entry's
     * name is. It returns null when the list is missing or no entry has colors.
     */
    private static JSONArray getColorList(Context context,
                                          JSONObject readerSetting, String name) {

        try {
            JSONArray tool_data_list = readerSetting.getJSONArray(name);

            for (int i = 0; i < tool_data_list.length(); i++) {
                JSONObject tool_data_Obj = tool_data_list.getJSONObject(i);
                if (tool_data_Obj.has("colors")) {
                    return tool_data_Obj.getJSONArray("colors");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same scan as readEnableFlag, but it defaults to true: a missing list, an unnamed entry or no
     * match all give true, and only an explicit "enable": false gives false.
     */
    private static boolean isEnabledFlag(Context context,
                                         JSONObject readerSetting, String type, String subType) {
        try {
            JSONArray user_data_list = readerSetting.getJSONArray(type);

            for (int i = 0; i < user_data_list.length(); i++) {
                JSONObject user_data_Obj = user_data_list.getJSONObject(i);
                if (user_data_Obj.has("name")) {
                    String value = user_data_Obj.getString("name");
                    if (value.equalsIgnoreCase(subType)) {
                        if (user_data_Obj.has("enable")) {
                            return user_data_Obj.getBoolean("enable");
                        }
                    }
                } else {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns the int under key value from the first entry whose name matches subType. It returns
     * 0 when the list is missing, an unnamed entry comes first, no entry matches, or the key
     * cannot be read as an int.
     */
    private static int getIntValue(Context context, JSONObject readerSetting, String type, String subType, String value) {
        try {
            JSONArray user_data_list = readerSetting.getJSONArray(type);

            for (int i = 0; i < user_data_list.length(); i++) {
                JSONObject user_data_Obj = user_data_list.getJSONObject(i);
                if (user_data_Obj.has("name")) {
                    String name = user_data_Obj.getString("name");
                    if (name.equalsIgnoreCase(subType)) {
                        if (user_data_Obj.has(value)) {
                            return user_data_Obj.getInt(value);
                        }
                    }
                } else {
                    return 0;
                }
            }

        } catch (Exception e) {
        }
        return 0;
    }

}
