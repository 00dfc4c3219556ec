package ra.genius.talk.core.biz.impl;

import ra.genius.talk.core.biz.retain.Retain;

/**
 * W3: a transaction the client opens and the server answers under the same tid.
 */
public abstract class Biz3<R extends Retain> extends Biz<R>
{
	public	Biz3(Class<R> c)
	throws	Exception
	{
		super(c);
	}
}
