/*
 * Holds a room id, a member-id list, an mtime long and two int flags that read back as true only
 * when equal to 1. The list starts empty, and setMemuids stores the given reference as is.
 * getMemuids therefore returns that same list, and later changes to it show through here.
 */
package ra.genius.talk.core.biz.retain;

import java.util.ArrayList;

public class Retain2310 extends Retain{
	
	private	String	rid				= "";
	private	ArrayList<String>	memuids	= new ArrayList<String>();
	private	long 	mtime				= 0;
	private	int 		isresend				= 0;
	private	int 		issyncmsg		= 0;
	
	//////////////////////////////////////////////////////////////
	//
	// GETTER / SETTER 
	//
	//////////////////////////////////////////////////////////////
	
	public	String	getRid()			{ return rid;				}
	public	void	setRid(String rid){ this.rid	= rid;		}
	
	public	ArrayList<String>	getMemuids()					{ return memuids;				}
	public	void	setMemuids(ArrayList<String> memuids)	{ this.memuids	= memuids;		}

	public	long		getMtime()			{ return mtime;				}
	public	void	setMtime(long mtime){ this.mtime	= mtime;		}
	
	public	boolean	getIsresend()			{ return	this.isresend == 1	?true : false;				}
	public	void		setIsresend(int isresend)	{ this.isresend		= isresend;		}
	
	public	boolean	getIssyncmsg()			{ return	this.issyncmsg == 1	?true : false;				}
	public	void		setIssyncmsg(int issyncmsg)	{ this.issyncmsg		= issyncmsg;		}
}
