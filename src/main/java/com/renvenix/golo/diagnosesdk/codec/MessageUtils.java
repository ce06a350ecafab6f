/*
 * Turns diagnostic data objects into JSON messages and writes them to the debug log under the
 * "Golo" tag. It also reads an int constant from a nested class by reflection, and maps car make
 * and series names to numeric ids. buildMessage chooses a JSON layout from the command number.
 * Depending on the command, it reads either the raw data list or the single object, casting each
 * to the bean type that layout needs. Commands 1, 28 and 29 also replace the shared
 * DiagConstants.resultList with the list passed in, so later readers of that field see the same
 * list.
 */
package com.renvenix.golo.diagnosesdk.codec;

import android.content.Context;
import android.util.Log;

import com.renvenix.golo.diagnosesdk.data.bean.ConfigItem;
import com.renvenix.golo.diagnosesdk.data.bean.ContactInfo;
import com.renvenix.golo.diagnosesdk.data.bean.DetailRecord;
import com.renvenix.golo.diagnosesdk.data.bean.DiagConstants;
import com.renvenix.golo.diagnosesdk.data.bean.ItemInfo;
import com.renvenix.golo.diagnosesdk.data.bean.KeyValueRecord;
import com.renvenix.golo.diagnosesdk.data.bean.NamedValue;
import com.renvenix.golo.diagnosesdk.data.bean.ReportData;
import com.renvenix.golo.diagnosesdk.data.model.SelectItem;
import com.renvenix.golo.diagnosesdk.data.bean.TextRecord;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static members and keeps no state of its own; the one shared state it touches is
 * DiagConstants.resultList.
 */
public class MessageUtils {

	/**
	 * Looks up a nested class of the application's class by its simple name
	 * and reads a static int field from it.
	 * 
	 * @return the field value, or 0 if it cannot be read
	 */
	public static int findIntConstant(Context cntext, String typeName,
			String fieldName) {
		// This line runs before the try block, so a null context throws instead of returning 0.
		String appPackageName = cntext.getPackageName();
		int resValue = 0;
		try {
			// Any exception in this block, such as a class not found, a missing or non-int field,
			// or a nested name without a '$' part, is printed and the method returns 0. A caller
			// cannot tell a failed lookup from a constant whose value really is 0.
			Class<?> cls = Class.forName(appPackageName + "");
			Class<?> subcls = null;
			Class<?>[] subClazz = cls.getClasses();
			for (int i = 0; i < subClazz.length; i++) {
				// A nested class's binary name has the form Outer$Inner, so the part after '$' is
				// the simple name. For example, a class named Outer$Inner yields "Inner", which is
				// then compared with typeName.
				String tempName = subClazz[i].getName().split("\\$")[1];
				if (tempName.equals(typeName)) {
					subcls = subClazz[i];
					break;
				}
			}
			if (subcls != null) {
				Field field = subcls.getField(fieldName);
				// The field is static, so the object passed to getInt is not used to read the
				// value.
				resValue = field.getInt(subcls);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resValue;
	}

	/**
	 * Builds the JSON message for the given message type and logs it.
	 */
	@SuppressWarnings("unchecked")
	public static void buildMessage(int command, ArrayList data, Object object) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			// Every message starts with these three header keys. An unknown command, or one whose
			// case throws early, is logged with only these keys and whatever was added before the
			// failure.
			jsonObject.put("type", command);
			jsonObject.put("mode", "");
			jsonObject.put("app", "android");
			JSONArray jsonarray;
			switch (command) {

			case -9: {
				// A null object throws here; the catch prints the stack trace and the message is
				// logged without data.
				jsonObject.put("data", object.toString());
				jsonObject.put("position", "0");
				break;
			}
			case 1:
			case 28:
			case 29: {
				// The previous result list is emptied, and then the field is pointed at the
				// caller's list. Because of this, the removals below for command 1 also shrink
				// DiagConstants.resultList.
				DiagConstants.resultList.clear();
				DiagConstants.resultList = data;
				if (data.size() > 0) {
					// The position is read from the first entry before any removal. An empty list
					// gives position "0" and an empty data array.
					jsonObject.put("position",
							"" + ((SelectItem) data.get(0)).getCount());
				} else {
					jsonObject.put("position", "0");
				}
				if (command == 1) {
					// Command 1 drops the first two entries, so only the rest become menu content.
					// For example, 5 SelectItems where the first has count 3 give position "3" and
					// three content entries taken from items 2 to 4. A list with fewer than two
					// entries throws here.
					data.remove(0);
					data.remove(0);
				}
				jsonarray = new JSONArray();
				for (int size = 0; size < data.size(); size++) {
					JSONObject jObject = new JSONObject();
					jObject.put("content",
							((SelectItem) data.get(size)).getTitle());
					// Index i of the JSON array matches index i of the list after the removals.
					jsonarray.put(size, jObject);
				}
				jsonObject.put("data", jsonarray);

				break;
			}
			case 82: {
				// Command 82 passes the first list element through as data unchanged. An empty
				// list throws, and the message is logged without data.
				jsonObject.put("data", data.get(0));
				break;
			}
			case 10:
			case 11: {
				jsonObject.put("data", object.toString());
				break;
			}
			case 5:
			case 7:
			case 8: {
				JSONObject dialogObject = new JSONObject();
				dialogObject.put("title", "");
				dialogObject.put("content", null);
				jsonObject.put("data", dialogObject);
				jsonObject.put("position", "0");
				break;
			}
			case 6: {
				JSONObject dialogObject = new JSONObject();
				dialogObject.put("dialogStyle", "0");
				dialogObject.put("title", "");
				dialogObject.put("content", "");
				jsonObject.put("data", dialogObject);
				jsonObject.put("position", "0");
				break;
			}
			case 14:
			case 27:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43: {
				// These nine commands share one layout. Each DetailRecord maps title to "code",
				// category to "desc" and status to "status".
				jsonarray = new JSONArray();
				for (int size = 0; size < data.size(); size++) {
					JSONObject jObject = new JSONObject();
					jObject.put("code", ((DetailRecord) data.get(size))
							.getTitle());
					jObject.put("desc", ((DetailRecord) data.get(size))
							.getCategory());
					jObject.put("status", ((DetailRecord) data.get(size))
							.getStatus());
					jsonarray.put(size, jObject);
				}
				jsonObject.put("data", jsonarray);
				jsonObject.put("position", "0");
				break;
			}
			case 15: {
				JSONObject messageObject = new JSONObject();
				// The single object must be a ConfigItem; any other type throws a
				// ClassCastException, which the catch block absorbs.
				messageObject.put("messageDiait",
						"" + ((ConfigItem) object).getName());
				messageObject.put("messageTitle",
						"" + ((ConfigItem) object).getTitle());
				messageObject.put("messageContent",
						((ConfigItem) object).getDesc());
				messageObject.put("messageInputHint",
						((ConfigItem) object).getPriority());
				jsonObject.put("data", messageObject);
				jsonObject.put("position", "0");
				break;
			}
			case 16: {
				JSONObject messageObject = new JSONObject();
				// The object must be a TextRecord. Its value, remark and name fill the title,
				// content and input-hint keys.
				messageObject.put("messageTitle",
						"" + ((TextRecord) object).getValue());
				messageObject.put("messageContent",
						((TextRecord) object).getRemark());
				messageObject.put("messageInputHint",
						((TextRecord) object).getName());
				jsonObject.put("data", messageObject);
				jsonObject.put("position", "0");
				break;
			}
			case 17: {
				jsonarray = new JSONArray();
				for (int size = 0; size < data.size(); size++) {
					JSONObject jObject = new JSONObject();
					jObject.put("content",
							((ItemInfo) data.get(size)).getTitle());
					jsonarray.put(size, jObject);
				}
				jsonObject.put("data", jsonarray);
				// The position comes from the first ItemInfo after the loop. An empty list
				// therefore throws here, leaving an empty data array but no position.
				jsonObject.put("position",
						((ItemInfo) data.get(0)).getCount());
				break;
			}
			case 18: {
				jsonarray = new JSONArray();
				for (int size = 0; size < data.size(); size++) {
					JSONObject jObject = new JSONObject();
					jObject.put("", ((KeyValueRecord) data.get(size)).getKey());
					// Each KeyValueRecord becomes one row, with its description, unit and value
					// under the name, unit and value keys.
					jObject.put("name",
							((KeyValueRecord) data.get(size)).getDescription());
					jObject.put("unit",
							((KeyValueRecord) data.get(size)).getUnit());
					jObject.put("value",
							((KeyValueRecord) data.get(size)).getValue());
					jsonarray.put(size, jObject);
				}
				jsonObject.put("data", jsonarray);
				jsonObject.put("position", "0");

				break;
			}
			case 19: {
				jsonarray = new JSONArray();
				for (int size = 0; size < data.size(); size++) {
					JSONObject jObject = new JSONObject();
					jObject.put("", ((ContactInfo) data.get(size)).getName());
					// Each ContactInfo fills the same row keys as command 18, using address, note
					// and phone.
					jObject.put("name",
							((ContactInfo) data.get(size)).getAddress());
					jObject.put("unit",
							((ContactInfo) data.get(size)).getNote());
					jObject.put("value",
							((ContactInfo) data.get(size)).getPhone());
					jsonarray.put(size, jObject);
				}
				jsonObject.put("data", jsonarray);
				jsonObject.put("position",
						((ItemInfo) data.get(0)).getCount());
				break;
			}
			case 30: {
				JSONObject contentObject = new JSONObject();
				// The object is stored as given under "content", so its JSON form depends on its
				// runtime type.
				contentObject.put("content", object);
				jsonObject.put("data", contentObject);
				jsonObject.put("position", "0");

				break;
			}
			case 36: {
				// Only the first list element is used, and it must be a ReportData. Its getters
				// fill the report keys one by one.
				ReportData reData = (ReportData) data.get(0);
				JSONObject reportObject = new JSONObject();
				reportObject.put("customTitle", reData.getCode());
				reportObject.put("columsCount", reData.getLabel());
				reportObject.put("columsTitle", reData.getRecords());
				reportObject.put("columsMode", reData.getItems());
				reportObject.put("columsWidth", reData.getDetails());
				reportObject.put("columsContent", reData.getFaults());
				reportObject.put("buttonCount", reData.getSummary());
				reportObject.put("buttonTitle", reData.getErrors());
				jsonObject.put("data", reportObject);
				jsonObject.put("position", "0");

				break;
			}
			case 44: {
				jsonarray = new JSONArray();
				// The object must be a String array. Each string becomes one {"content": ...}
				// entry in the same order.
				String[] dialogMessage = (String[]) object;
				for (int size = 0; size < dialogMessage.length; size++) {
					JSONObject jsonobj = new JSONObject();
					jsonobj.put("content", dialogMessage[size]);
					jsonarray.put(size, jsonobj);
				}
				jsonObject.put("data", jsonarray);
				jsonObject.put("position", "0");

				break;
			}
			case 45: {
				JSONObject progressObject = new JSONObject();
				// The object must be a NamedValue. Its label, tag and count fill the content,
				// title and length keys of a progress entry.
				progressObject.put("content",
						((NamedValue) object).getLabel());
				progressObject.put("progressbarTtitle",
						((NamedValue) object).getTag());
				progressObject.put("length",
						((NamedValue) object).getCount());
				jsonObject.put("data", progressObject);
				jsonObject.put("position", "0");
				break;
			}
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The message is only logged; nothing is returned or sent. jsonObject is never null here,
		// because creating it is the first step of the try block.
		Log.d("Golo", jsonObject.toString() + "");
		if (command != 18 && command != 19 && command != 34) {
			jsonObject.toString();
		}

	}

	public static void logDebug(String msg) {
		Log.d("Golo", msg);
	}

	/**
	 * Maps a car make name to its numeric make id.
	 * 
	 * @param name
	 * @return the make id, or 0 if the name is not known
	 */
	public static int getCarMakeId(String name) {
		// A null name throws a NullPointerException. Checks run top to bottom, and the first
		// case-insensitive match decides the id. Several make names share an id, such as the FORD
		// variants returning 1 and the HONDA variants returning 13.
		if (name.equalsIgnoreCase("FORD"))
			return 1;
		if (name.equalsIgnoreCase("CHANGANFORD"))
			return 1;
		if (name.equalsIgnoreCase("AUSTFORD"))
			return 1;// 福特澳洲
		if (name.equalsIgnoreCase("EUROFORD"))
			return 1;// 福特欧洲
		if (name.equalsIgnoreCase(""))
			return 2;
		if (name.equalsIgnoreCase("CHRYSLER"))
			return 3;// 克莱斯勒。
		if (name.equalsIgnoreCase("BENZ"))
			return 4;
		if (name.equalsIgnoreCase("SMART"))
			return 4;
		if (name.equalsIgnoreCase("SPRINTER"))
			return 4;
		if (name.equalsIgnoreCase("BENZNAPA"))
			return 4;
		if (name.equalsIgnoreCase(""))
			return 5;
		if (name.equalsIgnoreCase(""))
			return 5;
		if (name.equalsIgnoreCase("MINI"))
			return 5;
		if (name.equalsIgnoreCase(""))
			return 6;
		if (name.equalsIgnoreCase("AUDI"))
			return 6;
		if (name.equalsIgnoreCase(""))
			return 6;
		if (name.equalsIgnoreCase(""))
			return 6;
		if (name.equalsIgnoreCase("SEAT"))
			return 6;
		if (name.equalsIgnoreCase("SKODA"))
			return 6;
		if (name.equalsIgnoreCase("PORSCHE"))
			return 7; // 保时捷
		if (name.equalsIgnoreCase("JAGUAR"))
			return 8;
		if (name.equalsIgnoreCase("VOLVO"))
			return 9;// 沃尔沃
		if (name.equalsIgnoreCase("OPEL"))
			return 10;
		if (name.equalsIgnoreCase(""))
			return 10;
		if (name.equalsIgnoreCase(""))
			return 11;
		if (name.equalsIgnoreCase("TOYOTA"))
			return 12;
		if (name.equalsIgnoreCase("HONDA"))
			return 13;
		if (name.equalsIgnoreCase("GZHONDA"))
			return 13;
		if (name.equalsIgnoreCase("DFHONDA"))
			return 13;
		if (name.equalsIgnoreCase("ACURA"))
			return 13;
		if (name.equalsIgnoreCase("NISSAN"))
			return 14;
		if (name.equalsIgnoreCase("INFINITI"))
			return 14;
		if (name.equalsIgnoreCase("DFNISSAN"))// 东风日产
			return 14;
		if (name.equalsIgnoreCase("MITSUBISHI"))
			return 15;
		if (name.equalsIgnoreCase("MAZDA"))
			return 16;
		if (name.equalsIgnoreCase(""))
			return 16;
		if (name.equalsIgnoreCase("SUBARU"))// 富士重工
			return 17;
		if (name.equalsIgnoreCase(""))
			return 18;
		if (name.equalsIgnoreCase(""))
			return 19;
		if (name.equalsIgnoreCase("HYUNDAI"))
			return 20;
		if (name.equalsIgnoreCase(""))
			return 21;
		if (name.equalsIgnoreCase("LAND_ROVER"))
			return 22;
		if (name.equalsIgnoreCase("LEXUS"))
			return 23;
		if (name.equalsIgnoreCase("CTROEN"))
			return 24;
		if (name.equalsIgnoreCase("ROVER"))
			return 25;
		if (name.equalsIgnoreCase("CITROEN"))// 法国雪铁龙
			return 26;
		if (name.equalsIgnoreCase("FUKANG"))// 法国复康
			return 26;
		if (name.equalsIgnoreCase(""))
			return 27;
		if (name.equalsIgnoreCase("DAIHATSU"))
			return 28;
		if (name.equalsIgnoreCase("FIAT"))
			return 29;
		if (name.equalsIgnoreCase("PEUGEOT"))
			return 0;
		if (name.equalsIgnoreCase(""))
			;

		// Any name that matches none of the checks ends here with 0.
		return 0;
	}

	/**
	 * Maps a car series name to its numeric series id.
	 * 
	 * @param name
	 * @return the series id, or 0 if the name is not known
	 */
	public static int getCarSeriesId(String name) {
		// A null name throws a NullPointerException. The first check that matches decides the id,
		// so the order of checks matters when changing them.
		if (name.equalsIgnoreCase(""))
			return 1;
		if (name.equalsIgnoreCase(""))
			return 2;
		if (name.equalsIgnoreCase(""))
			return 3;
		if (name.equalsIgnoreCase("") || name.equalsIgnoreCase(""))
			return 4;
		if (name.equalsIgnoreCase(""))
			return 5;
		if (name.equalsIgnoreCase(""))
			return 6;
		if (name.equalsIgnoreCase(""))
			return 7;
		if (name.equalsIgnoreCase(""))
			return 8;
		if (name.equalsIgnoreCase(""))
			return 9;
		if (name.equalsIgnoreCase(""))
			return 10;
		if (name.equalsIgnoreCase(""))
			return 11;
		if (name.equalsIgnoreCase(""))
			return 12;
		if (name.equalsIgnoreCase(""))
			return 13;
		if (name.equalsIgnoreCase(""))
			return 14;
		if (name.equalsIgnoreCase(""))
			return 18;
		if (name.equalsIgnoreCase(""))
			return 19;
		if (name.equalsIgnoreCase(""))
			return 21;
		if (name.equalsIgnoreCase(""))
			return 22;
		if (name.equalsIgnoreCase(""))
			return 23;

		// A name that matches no check gets series id 0.
		return 0;
	}

}
