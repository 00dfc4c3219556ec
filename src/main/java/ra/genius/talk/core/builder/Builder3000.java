/*
 * Serializes login parameters into a JSON object string. The two shorts vid and pid are written as
 * decimal strings, so vid 3 becomes "3" rather than a JSON number.
 */
package ra.genius.talk.core.builder;

import org.json.JSONObject;

import ra.genius.talk.core.util.JSON;

/**
 *
 * 로그인
 *
 */
public class Builder3000
{
	
	public	static	String	build(short vid, String uid, short pid, String sendread)
	{

		
		JSONObject	json	= new JSONObject();
		
        JSON.put(json, "vid"		, String.valueOf(vid));
        JSON.put(json, "uid"		, uid);
        JSON.put(json, "pid"		, String.valueOf(pid));
        JSON.put(json, "sendread"			, sendread);
				
        
        return json.toString();

	}

}
