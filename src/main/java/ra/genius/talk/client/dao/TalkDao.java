package ra.genius.talk.client.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;

import pyxis.uzuki.live.nyancat.NyanCat;

import ra.genius.talk.client.constants.TalkConstants;
import ra.genius.talk.client.dao.bean.TalkBean;
import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.bean.TalkRoomBean;
import ra.genius.talk.client.dao.codec.decoder.TalkMessageDaoDecoder;
import ra.genius.talk.client.dao.codec.decoder.TalkRoomDaoDecoder;
import ra.genius.talk.client.dao.codec.encoder.TalkMessageDaoEncoder;
import ra.genius.talk.client.dao.codec.encoder.TalkRoomDaoEncoder;
import ra.genius.talk.client.dao.schema.TalkMessageSchema;
import ra.genius.talk.client.dao.schema.TalkRoomSchema;
import ra.genius.talk.core.util.Log;

public class TalkDao extends SQLiteOpenHelper {

	/**
	 * Raising this value calls onUpgrade, which makes no changes, so existing installs keep their
	 * old tables.
	 */
	private static final int DB_VERSION = 2;

	private static final String	DB_NAME			= "talk_database.db";

	private static TalkDao		dao;

	private static SQLiteDatabase db;

	public static TalkDao instance (Context context) {


		// The open helper and its writable database are created once and kept in statics. Every
		// query method uses the static db.
		if (dao == null) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DB_NAME;
			Log.trace("database path : " + path);
			dao = new TalkDao(context, DB_NAME, null , DB_VERSION);

			try {
				db = dao.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		return dao;
	}

	public TalkDao(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createRoomTable(db);
		createMessageTable(db);
	}

	protected void createRoomTable (SQLiteDatabase db) {
		String sql = new StringBuffer()
			.append("CREATE TABLE "		).append(TalkRoomSchema.TABLE)
			.append("("					).append(TalkRoomSchema.ID).append(" integer primary key autoincrement,")
			.append(TalkRoomSchema.OWNER	).append(" text, ")
			.append(TalkRoomSchema.RID	).append(" text, ")
			.append(TalkRoomSchema.CHAT_ROOM_NO	).append(" integer, ")
			.append(TalkRoomSchema.CID	).append(" text, ")
			.append(TalkRoomSchema.TITLE	).append(" text, ")
			.append(TalkRoomSchema.MEMBER_DATA).append(" text, ")
			.append(TalkRoomSchema.UNREAD_MSG_COUNT	).append(" integer, ")
			.append(TalkRoomSchema.RECENT_MSG	).append(" text, ")
			.append(TalkRoomSchema.RECENT_MSG_TYPE	).append(" integer, ")
			.append(TalkRoomSchema.RECENT_MSG_TIME	).append(" text, ")
			.append(TalkRoomSchema.STATUS	).append(" integer, ")
			.append(TalkRoomSchema.MAXPERSON	).append(" integer, ")
			.append(TalkRoomSchema.BOSECRET	).append(" integer ")

			.append(") ;")
		.toString();
		// Errors are logged, not thrown, so onCreate still goes on to create the message table.
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			Log.trace(e);
		}
	}

	protected void createMessageTable (SQLiteDatabase db) {
		String sql = new StringBuffer()
			.append("CREATE TABLE "		).append(TalkMessageSchema.TABLE)
			.append("("					).append(TalkMessageSchema.ID).append(" integer primary key autoincrement,")
			.append(TalkMessageSchema.OWNER	).append(" text, ")
			.append(TalkMessageSchema.RID	).append(" text, ")
			.append(TalkMessageSchema.UID	).append(" text, ")
			.append(TalkMessageSchema.MID	).append(" text, ")
			.append(TalkMessageSchema.MSG	).append(" text, ")
			.append(TalkMessageSchema.MSG_DATA	).append(" text, ")
			.append(TalkMessageSchema.MSG_TYPE	).append(" integer, ")
			.append(TalkMessageSchema.MSG_STATUS	).append(" integer, ")
			.append(TalkMessageSchema.READ	).append(" integer, ")
			.append(TalkMessageSchema.REMAIN_READ_CNT	).append(" integer, ")
			.append(TalkMessageSchema.TIME	).append(" text ")
			.append(") ;")
		.toString();
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			Log.trace(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public synchronized ArrayList<TalkMessageBean> getSendingMessages () {
		ArrayList<TalkMessageBean> list = new ArrayList<TalkMessageBean>();

		// msg_status 0 marks messages still being sent. The fail methods move them to -1, and
		// upsertRoom uses only status 1 as a room's recent message.
		String selection = TalkMessageSchema.MSG_STATUS + " = ? ";
		String[] selectionArgs = {String.valueOf(TalkConstants.MSG_STATUS_SEND)};
		Cursor c = db.query(TalkMessageSchema.TABLE, null, selection, selectionArgs, null, null, null, null);
		if (c == null) {
			return list;
		}
		if (c.moveToFirst()) {
			do {
				list.add(TalkMessageDaoDecoder.decode(c));
			} while (c.moveToNext());
		}
		c.close();

		return list;
	}

	public synchronized TalkMessageBean updateMessageRemainReadCount(String owner, String mid, int remainReadCount) {
		TalkMessageBean bean = null;
		int result = 0;
		db.beginTransaction();
		try {
			// The row changes only when the stored count is greater than the new one, so the count
			// can only go down. With 3 stored, an update to 5 changes nothing and the method
			// returns null.
			String whereClause = TalkMessageSchema.OWNER + " = ? AND "
					+ TalkMessageSchema.MID + " = ? AND "
					+ TalkMessageSchema.REMAIN_READ_CNT + " > ? ";

			String[] whereArgs = {owner, mid, String.valueOf(remainReadCount)};

			ContentValues values = new ContentValues();
			values.put(TalkMessageSchema.REMAIN_READ_CNT, remainReadCount);

			result = db.update(TalkMessageSchema.TABLE, values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.trace(e);
		} finally {
			db.endTransaction();
			// The message is read back only when a row changed. A null result means no message
			// matched or the count was not lower.
			if (result > 0) {
				bean = getMessage(owner, mid);
			}
		}

		return bean;
	}

	public synchronized TalkRoomBean updateMessageReadAll (String rid) {

		TalkRoomBean bean = null;

		db.beginTransaction();
		try {
			int result = 0;
			String whereClause = TalkMessageSchema.RID + " = ? AND "
					+ TalkMessageSchema.READ + " = ? ";

			String[] whereArgs = {rid, String.valueOf(TalkConstants.UNREAD)};

			ContentValues values = new ContentValues();
			values.put(TalkMessageSchema.READ, Integer.valueOf(TalkConstants.READ));

			result = db.update(TalkMessageSchema.TABLE, values, whereClause, whereArgs);

			// The room's unread count is reset only when at least one message was newly marked
			// read. The room is read back after the transaction ends, whether or not it committed.
			if (result > 0) {
				String whereClause2 = TalkRoomSchema.RID + " = ? ";

				String[] whereArgs2 = {rid};

				ContentValues values2 = new ContentValues();
				values2.put(TalkRoomSchema.UNREAD_MSG_COUNT, Integer.valueOf(0));

				db.update(TalkRoomSchema.TABLE, values2, whereClause2, whereArgs2);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.trace(e);
		} finally {
			db.endTransaction();
			bean = getRoom(rid);
		}

		return bean;
	}

	public synchronized TalkMessageBean updateMessageFail (long id) {

		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(TalkMessageSchema.MSG_STATUS, Integer.valueOf(TalkConstants.MSG_STATUS_FAIL));

			String whereClause = TalkMessageSchema.ID	+ " =? ";

			String[] whereArgs = {String.valueOf(id)};

			db.update(TalkMessageSchema.TABLE, values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.trace(e);
		} finally {
			db.endTransaction();
		}

		// The row is read back even when the update failed. The result is null when no message has
		// this id.
		return getMessage(id);
	}

	public synchronized int updateMessageFailAll (String rid) {
		int result = 0;

		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(TalkMessageSchema.MSG_STATUS, Integer.valueOf(TalkConstants.MSG_STATUS_FAIL));

			String whereClause = TalkMessageSchema.RID	+ " =? AND " + TalkMessageSchema.MSG_STATUS	+ "=? ";

			String[] whereArgs = {rid, String.valueOf(TalkConstants.MSG_STATUS_SEND)};

			// Returns how many messages in the room moved from 0 to -1.
			result = db.update(TalkMessageSchema.TABLE, values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.trace(e);
		} finally {
			db.endTransaction();
		}

		return result;
	}

	public synchronized int updateMessageFailAll () {
		int result = 0;

		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(TalkMessageSchema.MSG_STATUS, Integer.valueOf(TalkConstants.MSG_STATUS_FAIL));

			String whereClause = TalkMessageSchema.MSG_STATUS	+ "=? ";

			String[] whereArgs = {String.valueOf(TalkConstants.MSG_STATUS_SEND)};

			result = db.update(TalkMessageSchema.TABLE, values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.trace(e);
		} finally {
			db.endTransaction();
		}

		return result;
	}

	/***************************************************************************
	 * upsert new message
	 */
	public synchronized TalkBean newMessage (TalkMessageBean message) {

		TalkBean bean = null;
		TalkMessageBean newMessage = null;
		TalkRoomBean newRoom = getRoom(message.getRid());
		if (newRoom == null) {
			newRoom = new TalkRoomBean();
			newRoom.setOwner(message.getOwner());
			newRoom.setRid(message.getRid());
			// A room first seen through a message starts at status -1. syncRooms and syncRoom set
			// 0, and deletion sets 9.
			newRoom.setStatus(TalkConstants.ROOM_STATUS_UNDEFINED);
		}

		// Message and room are written in one transaction. upsertRoom's unread count and recent
		// message query then see the message row just written, and a failure rolls back both.
		try {
			db.beginTransaction();

			// Each field is cleared before its upsert. After a failure, the returned TalkBean can
			// hold a null message and room, or a room that was never stored. The room found or
			// made above is kept aside, so that it, not the cleared field, is upserted.
			newMessage = null;
			newMessage = upsertMessage(message);

			TalkRoomBean room = newRoom;
			newRoom = null;
			newRoom = upsertRoom(room);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			bean = new TalkBean(newRoom, newMessage);
		}

		return bean;
	}

	// 방 유효상태 업데이트
	public synchronized TalkRoomBean updateRoomStatus (String rid, int status) {

		ContentValues values = new ContentValues();
		values.put(TalkRoomSchema.STATUS, status);

		try {
			db.beginTransaction();

			String whereClause = TalkRoomSchema.RID + "=? ";

			String[] whereArgs = {rid};

			db.update(TalkRoomSchema.TABLE, values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.trace(e);
		} finally {
			db.endTransaction();

		}

		return getRoom(rid);
	}

	/**
	 * message list, paged
	 */
	public synchronized ArrayList<TalkMessageBean> getMessages (String rid, int pageIndex, int pageSize) {
		ArrayList<TalkMessageBean> list = new ArrayList<TalkMessageBean>();

		String selection = TalkMessageSchema.RID + " = ? ";
		String[] selectionArgs = {rid};
		// LIMIT takes "offset, count" and pageIndex starts at 1: pageIndex 3 with pageSize 20
		// gives "40, 20", rows 41 to 60. No sort order is given, so rows come back in whatever
		// order SQLite returns them.
		String offsetId = ((pageIndex - 1) * pageSize) + ", " + pageSize;

		Cursor c = db.query(TalkMessageSchema.TABLE, null, selection, selectionArgs, null, null, null, offsetId);
		if (c == null) {
			return list;
		}
		if (c.moveToFirst()) {
			do {
				list.add(TalkMessageDaoDecoder.decode(c));
			} while (c.moveToNext());
		}
		c.close();

		return 	list;
	}

	public int unreadCountOfAllRoom () {
		String[] projection = {TalkRoomSchema.UNREAD_MSG_COUNT};
		// The total covers rooms of every owner, leaving out those with status 9 (left or lost).
		String selection = TalkRoomSchema.UNREAD_MSG_COUNT + " > ? AND " + TalkRoomSchema.STATUS + " <> ?";
		String[] selectionArgs = {"0", String.valueOf(TalkConstants.ROOM_STATUS_DELETE)};
		Cursor c = db.query(TalkRoomSchema.TABLE, projection, selection, selectionArgs, null, null, null, null);
		int count = 0;
		if (c == null) {
			return count;
		}
		if (c.moveToFirst()) {
			do {
				int unreadCnt = c.getInt(c.getColumnIndex(TalkRoomSchema.UNREAD_MSG_COUNT));
				count += unreadCnt;
			} while (c.moveToNext());
		}
		c.close();

		return count;
	}

	/**
	 * 메시지 삭제
	 */
	public synchronized boolean removeMessage (TalkMessageBean bean) {
		boolean result = false;
		try {
			db.beginTransaction();

			String whereClause =  TalkMessageSchema.ID + " = ?";
			String[] whereArgs = {String.valueOf(bean.getId())};
			int cnt = db.delete(TalkMessageSchema.TABLE, whereClause, whereArgs);
			// True only when a row with the bean's _id was deleted.
			if (cnt > 0) {
				result = true;
			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return result;
	}

	// 대화방 영구저장
	public synchronized ArrayList<TalkRoomBean> syncRooms (ArrayList<TalkRoomBean> list) {
		ArrayList<TalkRoomBean> newList = new ArrayList<TalkRoomBean>();

		try {
			db.beginTransaction();
			// Every room is marked status 9 first, so any room missing from the list stays hidden
			// from getRooms. Exceptions are swallowed: the batch rolls back, and the returned list
			// holds only the rooms upserted before the failure.
			deleteAllRoom();
			for (TalkRoomBean bean : list) {
				bean.setStatus(TalkConstants.ROOM_STATUS_NORMAL);
				TalkRoomBean newBean = upsertRoom(bean);
				newList.add(newBean);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

		return newList;
	}

	// 대화방 영구저장
	public synchronized TalkRoomBean syncRoom (TalkRoomBean bean) {
		try {
			db.beginTransaction();
			// Only this room is stored with status 0; the other rooms keep their status.
			bean.setStatus(TalkConstants.ROOM_STATUS_NORMAL);
			upsertRoom(bean);

			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}

		return bean;
	}

	// 대화방 less-status
	public synchronized ArrayList<TalkRoomBean> getRooms (String owner) {
		ArrayList<TalkRoomBean> list = new ArrayList<TalkRoomBean>();

		// Status 9 marks a deleted room. Such rows are kept but excluded here and in
		// getRoomMap(owner).
		String selection = TalkRoomSchema.OWNER + " =? AND " + TalkRoomSchema.STATUS + " <> ?";
		String[] selectionArgs = {owner, String.valueOf(TalkConstants.ROOM_STATUS_DELETE)};

		Cursor c = db.query(TalkRoomSchema.TABLE, null, selection, selectionArgs, null, null, null, null);
		if (c == null) {
			return list;
		}
		if (c.moveToFirst()) {
			do {
				list.add(TalkRoomDaoDecoder.decode(c));
			} while (c.moveToNext());
		}
		c.close();

		return list;
	}

	// 대화방 less-status
	public synchronized HashMap<String, TalkRoomBean> getRoomMap (String owner) {
		HashMap<String, TalkRoomBean> list = new HashMap<String, TalkRoomBean>();

		String selection = TalkRoomSchema.OWNER + " =? AND " + TalkRoomSchema.STATUS + " <> ?";
		String[] selectionArgs = {owner, String.valueOf(TalkConstants.ROOM_STATUS_DELETE)};

		Cursor c = db.query(TalkRoomSchema.TABLE, null, selection, selectionArgs, null, null, null, null);
		if (c == null) {
			return list;
		}
		if (c.moveToFirst()) {
			do {
				TalkRoomBean room = TalkRoomDaoDecoder.decode(c);
				// Keyed by rid, so a later row with the same rid replaces an earlier one.
				list.put(room.getRid(), room);
			} while (c.moveToNext());
		}
		c.close();

		return list;
	}

	// 대화방
	public synchronized HashMap<String, TalkRoomBean> getRoomMap () {
		// This map has no owner or status filter, so deleted rooms are included.
		HashMap<String, TalkRoomBean> list = new HashMap<String, TalkRoomBean>();

		String selection = "";
		String[] selectionArgs = {};

		Cursor c = db.query(TalkRoomSchema.TABLE, null, selection, selectionArgs, null, null, null, null);
		if (c == null) {
			return list;
		}
		if (c.moveToFirst()) {
			do {
				TalkRoomBean room = TalkRoomDaoDecoder.decode(c);
				list.put(room.getRid(), room);
			} while (c.moveToNext());
		}
		c.close();

		return list;
	}

	// 대화방
	private synchronized TalkRoomBean getRoom (long id) {
		TalkRoomBean bean = null;

		String selection = TalkRoomSchema.ID + " =? ";
		String[] selectionArgs = {String.valueOf(id)};

		// "0, 1" limits the query to the first matching row.
		Cursor c = db.query(TalkRoomSchema.TABLE, null, selection, selectionArgs, null, null, null, "0, 1");
		if (c == null) {
			return bean;
		}
		if (c.moveToFirst()) {
			bean = TalkRoomDaoDecoder.decode(c);
		}
		c.close();

		return bean;
	}

	// 대화방
	public synchronized TalkRoomBean getRoom (String rid) {
		TalkRoomBean bean = null;

		String selection = TalkRoomSchema.RID + " =? ";
		String[] selectionArgs = {rid};

		Cursor c = db.query(TalkRoomSchema.TABLE, null, selection, selectionArgs, null, null, null, "0, 1");
		if (c == null) {
			return null;
		}
		if (c.moveToFirst()) {
			bean = TalkRoomDaoDecoder.decode(c);
		}
		c.close();

		return bean;
	}

	private synchronized long insertRoom (TalkRoomBean bean) throws Exception {
		String nullColumnHack = null;
		ContentValues values = TalkRoomDaoEncoder.encode(bean);

		return db.insert(TalkRoomSchema.TABLE, nullColumnHack, values);
	}

	private synchronized int updateRoom (TalkRoomBean bean) throws Exception {
		String whereClause = TalkRoomSchema.RID + " = ?";
		String[] whereArgs = {bean.getRid()};
		ContentValues values = TalkRoomDaoEncoder.encode(bean);

		return db.update(TalkRoomSchema.TABLE, values, whereClause, whereArgs);
	}

	private synchronized TalkRoomBean upsertRoom (TalkRoomBean mRoom) throws Exception {
		if (mRoom == null) {
			return null;
		}

		TalkRoomBean bean = null;
		long id = mRoom.getId();
		String rid = mRoom.getRid();
		// A positive id is looked up first, then a non-empty rid. A found row's id and rid replace
		// the bean's values for the queries below.
		if (id > 0) {
			bean = getRoom(id);
		}
		else if (!("".equals(rid))) {
			bean = getRoom(rid);
		}
		if (bean != null) {
			id = bean.getId();
			rid = bean.getRid();
		}

		// count of unread messages in the room
		int relateCount = 0;
		String whereClause = TalkMessageSchema.RID + " = ? AND "
				+ TalkMessageSchema.READ + " = ? ";
		String[] projection = {TalkMessageSchema.ID};

		String[] selectionArgs = { rid, String.valueOf(TalkConstants.UNREAD) };
		Cursor relateCursor = db.query(TalkMessageSchema.TABLE, projection, whereClause, selectionArgs, null,
				null, null, null);

		if (relateCursor != null) {
			relateCount = relateCursor.getCount();
			relateCursor.close();
			relateCursor = null;
		}

		// latest successfully sent message of the room
		TalkMessageBean relateMessage = null;

		String messageSelection = TalkMessageSchema.RID	+ "=? AND " + TalkMessageSchema.MSG_STATUS	+ "=?";
		String[] messageSelectionArgs = {rid, String.valueOf(TalkConstants.MSG_STATUS_SUCCESS)};
		// time is a text column, so it sorts as a string. _id breaks ties between equal times.
		String sortOrder = TalkMessageSchema.TIME + " DESC, " +  TalkMessageSchema.ID + " DESC";
		String limit = "0, 1";


		Cursor messageCursor = db.query(TalkMessageSchema.TABLE, null, messageSelection, messageSelectionArgs, null, null, sortOrder, limit);
		if (messageCursor != null) {
			if (messageCursor.moveToFirst()) {
				relateMessage = TalkMessageDaoDecoder.decode(messageCursor);
			}
			messageCursor.close();
			messageCursor = null;
		}


		mRoom.setUnreadMsgCount(relateCount);
		if (mRoom.getUnreadMsgCount() > 0) {
			NyanCat.tag("TalkDao")
				.e("upsertRoom:: Title: %s, rid: %s, unread: %s",
						mRoom.getTitle(), mRoom.getRid(), mRoom.getUnreadMsgCount());
		}
		// When the room has no message with msg_status 1, the bean's own recent message fields are
		// stored unchanged.
		if (relateMessage != null) {
			mRoom.setRecentMsg(relateMessage.getMsg());
			mRoom.setRecentMsgType(relateMessage.getMsgType());
			mRoom.setRecentMsgTime(relateMessage.getTime());
		}

		// A new row gets the generated _id. An existing row is updated by rid.
		if (bean == null) {
			long newId = insertRoom(mRoom);
			mRoom.setId(newId);
		} else {
			updateRoom(mRoom);
		}

		return mRoom;
	}

	// delete room
	public synchronized TalkRoomBean deleteRoom (String rid) throws Exception {
		// Deletion only sets status 9. The room and its messages stay in the database.
		return updateRoomStatus(rid, TalkConstants.ROOM_STATUS_DELETE);
	}
	private synchronized int deleteAllRoom () throws Exception {

		ContentValues values = new ContentValues();
		values.put(TalkRoomSchema.STATUS, TalkConstants.ROOM_STATUS_DELETE);

		return db.update(TalkRoomSchema.TABLE, values, null, null);
	}

	private synchronized TalkMessageBean getMessage (long id) {
		TalkMessageBean bean = null;

		String selection = TalkMessageSchema.ID + "= ?";
		String[] selectionArgs = {String.valueOf(id)};

		Cursor c = db.query(TalkMessageSchema.TABLE, null, selection, selectionArgs, null, null, null, "0, 1");
		if (c == null) {
			return bean;
		}
		if (c.moveToFirst()) {
			bean = TalkMessageDaoDecoder.decode(c);
		}
		c.close();

		return bean;
	}

	private synchronized TalkMessageBean getMessage (String owner, String mid) {
		TalkMessageBean bean = null;

		String selection = TalkMessageSchema.OWNER + " =? AND " + TalkMessageSchema.MID +" =? ";
		String[] selectionArgs = {owner, mid};

		Cursor c = db.query(TalkMessageSchema.TABLE, null, selection, selectionArgs, null, null, null, "0, 1");
		if (c == null) {
			return bean;
		}
		if (c.moveToFirst()) {
			bean = TalkMessageDaoDecoder.decode(c);
		}
		c.close();

		return bean;
	}

	private synchronized long insertMessage (TalkMessageBean bean) throws Exception {
		String nullColumnHack = null;
		ContentValues values = TalkMessageDaoEncoder.encode(bean);

		return db.insert(TalkMessageSchema.TABLE, nullColumnHack, values);
	}

	private synchronized int updateMessage (TalkMessageBean bean) throws Exception {
		String whereClause = TalkMessageSchema.ID + " = ?";
		String[] whereArgs = {String.valueOf(bean.getId())};
		ContentValues values = TalkMessageDaoEncoder.encode(bean);

		return db.update(TalkMessageSchema.TABLE, values, whereClause, whereArgs);
	}

	// upsert message
	private synchronized TalkMessageBean upsertMessage (TalkMessageBean message) throws Exception {
		long id = message.getId();
		TalkMessageBean relateBean = null;
		String mid = message.getMid();

		// A positive id is looked up first, then a non-empty mid together with owner. The update
		// matches on the _id of the row found, which the bean takes over.
		if (id > 0) {
			relateBean = getMessage(id);
		}
		else if (!("".equals(mid))) {
			relateBean = getMessage(message.getOwner(), mid);
		}

		if (relateBean == null) {
			// SQLiteDatabase.insert returns -1 on failure, and that value is stored as the id.
			long newMessageId = insertMessage(message);
			message.setId(newMessageId);
		} else {
			message.setId(relateBean.getId());
			updateMessage(message);
		}

		return message;
	}

}
