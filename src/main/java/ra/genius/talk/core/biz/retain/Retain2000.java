/*
 * Holds one room-info transaction for Biz2000: room id, room type and member uids, keeping their
 * start values until res overwrites them.
 */
package ra.genius.talk.core.biz.retain;

import java.util.ArrayList;

public class Retain2000 extends Retain{
	
	private	String	rid				= "";
	private	String	rtype				= "S";
	/**
	 * The getter hands out this list itself, and setMemuids replaces the reference instead of
	 * copying.
	 */
	private	ArrayList<String>	memuids	= new ArrayList<String>();
	
	//////////////////////////////////////////////////////////////
	//
	// GETTER / SETTER 
	//
	//////////////////////////////////////////////////////////////
	
	public	String	getRid()			{ return rid;				}
	public	void	setRid(String rid){ this.rid	= rid;		}
	
	public	String	getRtype()				{ return rtype;				}
	public	void	setRtype(String rtype){ this.rtype	= rtype;		}
	
	public	ArrayList<String>	getMemuids()					{ return memuids;				}
	public	void	setMemuids(ArrayList<String> memuids)	{ this.memuids	= memuids;		}
}
