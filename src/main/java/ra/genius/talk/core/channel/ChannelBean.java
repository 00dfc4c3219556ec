package ra.genius.talk.core.channel;

/**
 * One frame: cmd, 24-byte tid and body. initCmd is the command the client opens a transaction
 * with (cmd is what came off the wire), and identifier is the local message _id, never sent.
 */
public class ChannelBean {
	
	private	short	initCmd		= 0;
	private	short	cmd			= 0;
	private	String	tid			= "";
	private	int		blen		= 0;
	private	String	body		= "";
	private	long	identifier	= 0;
	
	public	short	getInitCmd()					{ return initCmd;				}
	public	void	setInitCmd(short initCmd)		{ this.initCmd	= initCmd;		}
	
	public	short	getCmd()						{ return cmd;					}
	public	void	setCmd(short cmd)				{ this.cmd	= cmd;				}
	
	public	String	getTid()						{ return tid;					}
	public	void	setTid(String tid)				{ this.tid	= tid;				}
	
	public	int		getBlen()						{ return blen;					}
	public	void	setBlen(int blen)				{ this.blen	= blen;				}
	
	public	String	getBody()						{ return body;					}
	public	void	setBody(String body)			{ this.body	= body;				}
	
	public	long	getIdentifier()					{ return identifier;			}
	public	void	setIdentifier(long identifier)	{ this.identifier	= identifier;	}
}
