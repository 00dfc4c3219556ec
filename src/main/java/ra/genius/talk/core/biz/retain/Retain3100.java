/*
 * Holds one outgoing message from request to answer for Biz3100. The first six fields are set by
 * req from the request side, and the last five by res from the server's answer. ack reads all
 * eleven together, and the object lives as long as its Biz waits in the transaction map.
 */
package ra.genius.talk.core.biz.retain;

import java.util.ArrayList;

public class Retain3100 extends Retain{
	
	/**
	 * The local identifier taken from ChannelBean; TEncoder writes no field for it, so only this
	 * copy brings it back to the delegate.
	 */
	private	long	identifier		= 0;
	private	String	tid				= "";
	private	String	rid				= "";
	private	String	rtype				= "";
	private	String	data				= "";
	/**
	 * The getter gives the list itself, and the setter stores the reference it is handed.
	 */
	private	ArrayList<String>	receiveruids	= new ArrayList<String>();
	private	int 	code				= 0;
	private	String	mid				= "";
	private	long 	mtime	 			= 0;
	private	int 	remainreadcnt		= 0;
	private	String	extra				= "";
	
	//////////////////////////////////////////////////////////////
	//
	// GETTER / SETTER 
	//
	//////////////////////////////////////////////////////////////
	
	public	long	getIdentifier()			{ return identifier;				}
	public	void	setIdentifier(long identifier){ this.identifier	= identifier;		}
	
	public	String	getTid()			{ return tid;				}
	public	void	setTid(String tid){ this.tid	= tid;		}
	
	public	String	getRid()			{ return rid;				}
	public	void	setRid(String rid){ this.rid	= rid;		}
	
	public	String	getRtype()				{ return rtype;				}
	public	void	setRtype(String rtype){ this.rtype	= rtype;		}
	
	public	String	getData()			{ return data;				}
	public	void	setData(String data){ this.data	= data;		}
	
	public	ArrayList<String>	getReceiveruids()					{ return receiveruids;				}
	public	void	setReceiveruids(ArrayList<String> receiveruids)	{ this.receiveruids	= receiveruids;		}
	
	public	int		getCode()			{ return code;				}
	public	void	setCode(int code){ this.code	= code;		}
	
	public	String	getMid()			{ return mid;				}
	public	void	setMid(String mid){ this.mid	= mid;		}
	
	public	long		getMtime()			{ return mtime;				}
	public	void	setMtime(long mtime){ this.mtime	= mtime;		}
	
	public	int		getRemainreadcnt()			{ return remainreadcnt;				}
	public	void	setRemainreadcnt(int remainreadcnt){ this.remainreadcnt	= remainreadcnt;		}
	
	public	String	getExtra()			{ return extra;				}
	public	void	setExtra(String extra){ this.extra	= extra;		}
}
