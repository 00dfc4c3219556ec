/*
 * Returns a JSON object string with rid and, under memuids, the list converted by
 * JSON.toStringArray; these are the same two keys Biz3310.req reads back.
 */
package ra.genius.talk.core.builder;

import java.util.ArrayList;

import org.json.JSONObject;

import ra.genius.talk.core.util.JSON;

/**
 *
 * 대화방 나가기(강퇴)
 *
 */
public class Builder3310
{
	
	public	static	String	build(
		String	rid
		, ArrayList<String> memuids
	)
	{
		
		JSONObject	json	= new JSONObject();
		
        JSON.put(json, "rid"    ,rid);
        JSON.put(json, "memuids",JSON.toStringArray(memuids));
				
        return json.toString();

	}
}
