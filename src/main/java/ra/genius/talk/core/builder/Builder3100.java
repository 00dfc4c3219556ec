package ra.genius.talk.core.builder;

import java.util.ArrayList;

import org.json.JSONObject;

import ra.genius.talk.core.util.JSON;

/**
 *
 * Send a message: data is the message JSON, carried as a string
 *
 */
public class Builder3100
{
	
	public	static	String	build(
		String	rid
		, String rtype
		, String data
		, ArrayList<String> receiveruids
	)
	{
		
		JSONObject	json	= new JSONObject();
		
        JSON.put(json, "rid"    ,rid);
        JSON.put(json, "rtype"  ,rtype);
        JSON.put(json, "data"   ,data);
        JSON.put(json, "receiveruids",JSON.toStringArray(receiveruids));
				
        return json.toString();

	}
}
