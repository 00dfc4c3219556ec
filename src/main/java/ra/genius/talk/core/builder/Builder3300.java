/*
 * Returns a JSON object string whose only key is rid, holding the given value.
 */
package ra.genius.talk.core.builder;

import org.json.JSONObject;

import ra.genius.talk.core.util.JSON;

/**
 *
 * 대화 입장
 *
 */
public class Builder3300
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
