package ra.genius.talk.core.util;

/**
 * Log of the talk layer: trace for the client's course, codec for the frames.
 */
public class Log
{
	private	static	final	String	TAG	= "TALK";

	public	static	void	trace(String message)
	{
		android.util.Log.d(TAG, String.valueOf(message));
	}

	public	static	void	trace(Throwable e)
	{
		android.util.Log.d(TAG, String.valueOf(e), e);
	}

	public	static	void	codec(String message)
	{
		android.util.Log.v(TAG, String.valueOf(message));
	}
}
