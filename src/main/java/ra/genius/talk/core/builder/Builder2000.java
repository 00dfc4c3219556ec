/*
 * Builds the JSON body of a room-info request, holding only rid, the key Biz2000's req reads back.
 */
package ra.genius.talk.core.builder;

import org.json.JSONObject;

import ra.genius.talk.core.util.JSON;

/**
 *
 * Room info
 *
 */
public class Builder2000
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
