/*
 * Holds a room id and a list of member uids, both starting empty.
 */
package ra.genius.talk.core.biz.retain;

import java.util.ArrayList;

public class Retain3310 extends Retain{
	
	private	String	rid				= "";
	/**
	 * The getter gives this list itself; setMemuids swaps in the caller's list instead of copying
	 * it.
	 */
	private	ArrayList<String>	memuids	= new ArrayList<String>();
	
	//////////////////////////////////////////////////////////////
	//
	// GETTER / SETTER 
	//
	//////////////////////////////////////////////////////////////
	
	public	String	getRid()			{ return rid;				}
	public	void	setRid(String rid){ this.rid	= rid;		}
	
	public	ArrayList<String>	getMemuids()					{ return memuids;				}
	public	void	setMemuids(ArrayList<String> memuids)	{ this.memuids	= memuids;		}
}
