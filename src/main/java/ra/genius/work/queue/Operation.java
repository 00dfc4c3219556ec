package ra.genius.work.queue;

/**
 * 작업: execute() runs on a pool thread, callback() on the queue's Handler thread with its result
 * (null when execute() throws).
 */
public abstract class Operation<T>
{
	/**
	 * 작업 처리
	 * @return	처리 결과
	 */
	public abstract T execute() throws Exception;

	/**
	 * 작업에 대한 콜백
	 * @param result	처리 결과
	 */
	public abstract void callback(T result);
}
