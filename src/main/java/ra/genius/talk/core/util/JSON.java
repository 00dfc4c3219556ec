/*
 * Wraps org.json parsing and access so that bad input is not thrown back to the caller: parsers
 * fall back to empty containers, getters return the caller's default value, and list readers stop
 * at the first failure and return what they gathered. Callers parse text with createObject or
 * createArray, read values with the typed getters, and convert arrays to and from ArrayLists.
 */
package ra.genius.talk.core.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSON
{
	/*
	JSON 객체를 객체화
	*/
	public static JSONObject createObject(String json)
	{
		JSONObject obj = null;

		try
		{
			// A malformed string yields an empty object rather than null, so the getters below
			// then return their defaults.
			obj = new JSONObject(json);
		}
		catch(JSONException e)
		{
			obj = new JSONObject();
		}

		return obj;
	}

	/*
	JSON 배열을 객체화
	*/
	public static JSONArray createArray(String json)
	{
		JSONArray array = null;

		try
		{
			array = new JSONArray(json);
		}
		catch(JSONException e)
		{
			array = new JSONArray();
		}

		return array;
	}

	/*
	JSON 객체 값 설정
	*/
	public static void put(JSONObject json, String key, Object value)
	{
		try
		{
			// A JSONException from put is swallowed, leaving the object as it was.
			json.put(key, value);
		}
		catch(JSONException e)
		{
		}
	}

	/*
	JSON 배열 값 설정
	*/
	public static void add(JSONArray array, Object value)
	{
		array.put(value);
	}

	/*
	JSON에서 short 형식으로 꺼내기
	*/
	public static short getShort(JSONObject json, String key, int error)
	{
		// The int is narrowed by cast, so out-of-range values wrap: 70000 becomes 4464 (70000 -
		// 65536), and the error default is narrowed the same way.
		return (short)getInt(json, key, error);
	}

	/*
	JSON에서 int 형식으로 꺼내기
	*/
	public static int getInt(JSONObject json, String key, int error)
	{
		try
		{
			return json.getInt(key);
		}
		catch(JSONException e)
		{
			return error;
		}
	}

	/*
	JSON에서 long 형식으로 꺼내기
	*/
	public static long getLong(JSONObject json, String key, long error)
	{
		try
		{
			return json.getLong(key);
		}
		catch(JSONException e)
		{
			return error;
		}
	}

	/*
	JSON에서 String으로 꺼내기
	*/
	public static String getString(JSONObject json, String key, String error)
	{
		String value = null;

		try
		{
			value = json.getString(key);
		}
		catch(JSONException e)
		{
			value = error;
		}

		return value;
	}

	/*
	JSON 배열에서 short 형식으로 꺼내기
	*/
	public static short getShort(JSONArray array, int idx, int error)
	{
		return (short)getInt(array, idx, error);
	}

	/*
	JSON 배열에서 int 형식으로 꺼내기
	*/
	public static int getInt(JSONArray array, int idx, int error)
	{
		try
		{
			return array.getInt(idx);
		}
		catch(JSONException e)
		{
			return error;
		}
	}

	/*
	JSON 배열에서 long 형식으로 꺼내기
	*/
	public static long getLong(JSONArray array, int idx, long error)
	{
		try
		{
			return array.getLong(idx);
		}
		catch(JSONException e)
		{
			return error;
		}
	}

	/*
	JSON 배열에서 String으로 꺼내기
	*/
	public static String getString(JSONArray array, int idx, String error)
	{
		String value = null;

		try
		{
			value = array.getString(idx);
		}
		catch(JSONException e)
		{
			value = error;
		}

		return value;
	}

	/*
	ArrayList가 포함된 객체를 ArrayList에 담기
	*/
	@SuppressWarnings("unchecked")
	public static <E> ArrayList<E> getArrayList(JSONObject json, String key, Class<E> c)
	{
		ArrayList<E> values = new ArrayList<E>();

		try
		{
			JSONArray array = json.getJSONArray(key);

			// Each element is passed to a constructor of c that takes one c argument; any
			// exception, such as a missing key or constructor, ends the loop and the elements
			// built so far are returned.
			for(int i=0; i<array.length(); i++)
				values.add((E)c.getDeclaredConstructor(c).newInstance(array.get(i)));
		}
		catch(Exception e)
		{
		}

		return values;
	}

	/*
	JSON 객체의 배열 속성을 Int 리스트로 변수화
	*/
	public static ArrayList<Integer> getIntList(JSONObject json, String key, int error)
	{
		ArrayList<Integer> list = new ArrayList<>();

		try
		{
			JSONArray array = json.getJSONArray(key);

			for(int i=0; i<array.length(); i++)
			{
				// Each element is read as a string and parsed, so a non-numeric entry throws
				// NumberFormatException, which ends the loop and returns the partial list.
				int value = Integer.parseInt(getString(array, i, String.valueOf(error)));
				// Duplicates are dropped, keeping first-seen order: ["3","3","5"] gives [3, 5].
				if(!list.contains(value))
					list.add(value);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return list;
	}

	/*
	JSON 객체의 배열 속성을 String 리스트로 변수화
	*/
	public static ArrayList<String> getStringList(JSONObject json, String key, String error)
	{
		ArrayList<String> list = new ArrayList<>();

		try
		{
			JSONArray array = json.getJSONArray(key);

			for(int i=0; i<array.length(); i++)
			{
				String value = getString(array, i, error);
				// Same first-seen de-duplication as getIntList; entries that can't be read as
				// strings become the error value, which is also kept at most once.
				if(!list.contains(value))
					list.add(value);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return list;
	}

	/*
	Int 리스트를 JSON 정수 배열로 가져오기
	*/
	public static JSONArray toIntArray(ArrayList<Integer> list)
	{
		JSONArray array = new JSONArray();

		try
		{
			for (int i = 0; i < list.size(); i++) array.put(list.get(i));
		}
		catch (Exception e)
		{
		}

		return array;
	}

	/*
	String 리스트를 JSON 문자열 배열로 가져오기
	*/
	public static JSONArray toStringArray(ArrayList<String> list)
	{
		JSONArray array = new JSONArray();

		try
		{
			for (int i = 0; i < list.size(); i++) array.put(list.get(i));
		}
		catch (Exception e)
		{
		}

		return array;
	}

	/*
	문자열 내 Int 리스트를 가져오기
	*/
	public static ArrayList<Integer> createIntList(String csv)
	{
		ArrayList<Integer> list = new ArrayList<Integer>();
		// The text must be a JSON array, e.g. "[1,2]" gives [1, 2]; unparsable text gives an empty
		// list and entries that can't be read as int become 0.
		JSONArray array = createArray(csv);

		for (int i = 0; i < array.length(); i++) list.add(getInt(array, i, 0));

		return list;
	}

	/*
	문자열 리스트를 가져오기
	*/
	public static ArrayList<String> createStringList(String csv)
	{
		ArrayList<String> list = new ArrayList<String>();
		JSONArray array = createArray(csv);

		for (int i = 0; i < array.length(); i++) list.add(getString(array, i, ""));

		return list;
	}
}
