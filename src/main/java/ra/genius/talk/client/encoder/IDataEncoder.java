/*
 * Two-step message encoding: encodeOnUiThread builds and stores the local message, then
 * encodeInBackground rewrites its serialized data, for example after uploading attached files.
 */
package ra.genius.talk.client.encoder;

import java.util.ArrayList;

import ra.genius.talk.client.dao.bean.TalkMessageBean;

public interface IDataEncoder {
	public TalkMessageBean encodeOnUiThread(String uid, String rid, String roomType, ArrayList<String> receiveUserIds);
	public String encodeInBackground(String uploadUrl, String data) throws Exception;
}
