/*
 * Holds one incoming message push for Biz2100: room, sender, text, mid, time, remaining read
 * count, extra, and the resend and sync flags. The flags are stored as the ints from the body and
 * read back as booleans.
 */
package ra.genius.talk.core.biz.retain;

public class Retain2100 extends Retain{
	
	private	String	rid				= "";
	private	String	senduid			= "";
	private	String	data				= "";
	private	String	mid				= "";
	private	long 	mtime	 			= 0;
	/**
	 * Starts at 0, the same value Biz2100's res passes as fallback.
	 */
	private	int 	remainreadcnt		= 0;
	private	String	extra				= "";
	/**
	 * Ints rather than booleans, so the setters take the body's numbers as they are.
	 */
	private	int 		isresend			= 0;
	private	int 		issyncmsg		= 0;
	
	//////////////////////////////////////////////////////////////
	//
	// GETTER / SETTER 
	//
	//////////////////////////////////////////////////////////////
	
	public	String	getRid()			{ return rid;				}
	public	void	setRid(String rid){ this.rid	= rid;		}
	
	public	String	getSenduid()			{ return senduid;				}
	public	void	setSenduid(String senduid){ this.senduid	= senduid;		}
	
	public	String	getData()			{ return data;				}
	public	void	setData(String data){ this.data	= data;		}
	
	public	String	getMid()			{ return mid;				}
	public	void	setMid(String mid){ this.mid	= mid;		}
	
	public	long		getMtime()			{ return mtime;				}
	public	void	setMtime(long mtime){ this.mtime	= mtime;		}
	
	public	int		getRemainreadcnt()			{ return remainreadcnt;				}
	public	void	setRemainreadcnt(int remainreadcnt){ this.remainreadcnt	= remainreadcnt;		}
	
	public	String	getExtra()			{ return extra;				}
	public	void	setExtra(String extra){ this.extra	= extra;		}
	
	/**
	 * Only exactly 1 reads as true: 0, 2 or -1 all give false.
	 */
	public	boolean	getIsresend()			{ return	this.isresend == 1	?true : false;				}
	public	void		setIsresend(int isresend)	{ this.isresend		= isresend;		}
	
	public	boolean	getIssyncmsg()			{ return	this.issyncmsg == 1	?true : false;				}
	public	void		setIssyncmsg(int issyncmsg)	{ this.issyncmsg		= issyncmsg;		}
}
