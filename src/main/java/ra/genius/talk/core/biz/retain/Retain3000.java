/*
 * Holds one login transaction for Biz3000: the uid set by req, then vid, uid, pid, flag and data
 * from the server's answer, which ack passes to the delegate.
 */
package ra.genius.talk.core.biz.retain;

public class Retain3000 extends Retain{
	
	private	short	vid				= 0;
	/**
	 * Written twice: by req from the request, then by res from the answer.
	 */
	private	String	uid				= "";
	private	short	pid				= 0;
	private	int 	flag				= 0;
	private	String	data				= "";
	
	//////////////////////////////////////////////////////////////
	//
	// GETTER / SETTER 
	//
	//////////////////////////////////////////////////////////////
	
	public	short	getVid()			{ return vid;				}
	public	void	setVid(short vid){ this.vid	= vid;		}
	
	public	String	getUid()			{ return uid;				}
	public	void	setUid(String uid){ this.uid	= uid;		}
	
	public	short	getPid()			{ return pid;				}
	public	void	setPid(short pid){ this.pid	= pid;		}
	
	public	int		getFlag()			{ return flag;				}
	public	void	setFlag(int flag){ this.flag	= flag;		}
	
	public	String	getData()			{ return data;				}
	public	void	setData(String data){ this.data	= data;		}
}
