/*
 * Holds a room id, one member id, an mtime long and two int flags. Each flag getter compares the
 * stored int with 1, so any other value, such as 0 or 5, reads as false.
 */
package ra.genius.talk.core.biz.retain;

public class Retain2320 extends Retain{
	
	private	String	rid				= "";
	private	String	memuid			= "";
	private	long 	mtime	 			= 0;
	private	int 		isresend			= 0;
	private	int 		issyncmsg		= 0;
	
	//////////////////////////////////////////////////////////////
	//
	// GETTER / SETTER 
	//
	//////////////////////////////////////////////////////////////
	
	public	String	getRid()			{ return rid;				}
	public	void	setRid(String rid){ this.rid	= rid;		}
	
	public	String	getMemuid()			{ return memuid;				}
	public	void	setMemuid(String memuid){ this.memuid	= memuid;		}
	
	public	long		getMtime()			{ return mtime;				}
	public	void	setMtime(long mtime){ this.mtime	= mtime;		}
	
	public	boolean	getIsresend()			{ return	this.isresend == 1	?true : false;				}
	public	void		setIsresend(int isresend)	{ this.isresend		= isresend;		}
	
	public	boolean	getIssyncmsg()			{ return	this.issyncmsg == 1	?true : false;				}
	public	void		setIssyncmsg(int issyncmsg)	{ this.issyncmsg		= issyncmsg;		}
}
