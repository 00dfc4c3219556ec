/*
 * Returns a one-key JSON object string with rid, the key Biz3320.req reads.
 */
package ra.genius.talk.core.builder;

import org.json.JSONObject;

import ra.genius.talk.core.util.JSON;

/**
 *
 * 대화 초대
 *
 */
public class Builder3320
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
