/*
 * Builds the JSON body of a read-all request: only rid, the key Biz3400's req reads back.
 */
package ra.genius.talk.core.builder;

import org.json.JSONObject;

import ra.genius.talk.core.util.JSON;

/**
 *
 * Read every message of a room
 *
 */
public class Builder3400
{
	
	public	static	String	build(
		String	rid
	)
	{
		
		JSONObject	json	= new JSONObject();
		
        JSON.put(json, "rid"    ,rid);
				
        return json.toString();

	}
}
