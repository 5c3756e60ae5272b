package udb;

import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * The band's directors (ContactInfo), as read from the UDB account answer.
 */
public class PropertyList2 extends Vector {

	public void loadFromJson(String key, JSONParser parser, JSONObject source) throws ParseException {
		clear();
		Object value = source.get(key);
		if (value == null) {
			return;
		}
		JSONArray arr = (JSONArray) parser.parse(value.toString());
		for (int i = 0; i < arr.size(); i++) {
			add(new ContactInfo((JSONObject) parser.parse(arr.get(i).toString())));
		}
	}

	/** "name=email" pairs joined by ','. */
	public String toKeyValueString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < size(); i++) {
			ContactInfo info = (ContactInfo) get(i);
			if (i > 0) {
				buf.append(',');
			}
			buf.append(info.name).append('=').append(info.email);
		}
		return buf.toString();
	}
}
