/*
 * Holds the rid that Biz3400's req keeps until ack reports it after the server answers.
 */
package ra.genius.talk.core.biz.retain;

public class Retain3400 extends Retain{
	
	private	String	rid		= "";
	
	//////////////////////////////////////////////////////////////
	//
	// GETTER / SETTER 
	//
	//////////////////////////////////////////////////////////////
	
	public	String	getRid()				{ return rid;				}
	public	void	setRid(String rid)	{ this.rid	= rid;		}
}
