/*
 * Holds one read-count push for Biz2400: room id, message id, remaining read count, and the resend
 * and sync flags, which are stored as ints and read as booleans.
 */
package ra.genius.talk.core.biz.retain;

public class Retain2400 extends Retain{
	
	private	String	rid				= "";
	private	String	mid				= "";
	private	int 	remainreadcnt		= 0;
	private	int 		isresend			= 0;
	private	int 		issyncmsg		= 0;
	
	//////////////////////////////////////////////////////////////
	//
	// GETTER / SETTER 
	//
	//////////////////////////////////////////////////////////////
	
	public	String	getRid()			{ return rid;				}
	public	void	setRid(String rid){ this.rid	= rid;		}
	
	public	String	getMid()			{ return mid;				}
	public	void	setMid(String mid){ this.mid	= mid;		}
	
	public	int		getRemainreadcnt()			{ return remainreadcnt;				}
	public	void	setRemainreadcnt(int remainreadcnt){ this.remainreadcnt	= remainreadcnt;		}
	
	/**
	 * True only when the stored value is 1; any other number, including 0 and 2, reads as false.
	 */
	public	boolean	getIsresend()			{ return	this.isresend == 1	?true : false;				}
	public	void		setIsresend(int isresend)	{ this.isresend		= isresend;		}
	
	public	boolean	getIssyncmsg()			{ return	this.issyncmsg == 1	?true : false;				}
	public	void		setIssyncmsg(int issyncmsg)	{ this.issyncmsg		= issyncmsg;		}
}
