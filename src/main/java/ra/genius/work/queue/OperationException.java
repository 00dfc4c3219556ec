/*
 * Checked exception carrying a message and/or cause; each of its four constructors passes its
 * arguments straight to Exception.
 */
package ra.genius.work.queue;

public class OperationException extends Exception
{
	private static final long serialVersionUID = -6409205088623375620L;

	public OperationException()
	{
		super();
	}
	
	public OperationException(String detailMessage)
	{
		super(detailMessage);
	}
	
	public OperationException(Throwable throwable)
	{
		super(throwable);
	}
	
	public OperationException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}
}
