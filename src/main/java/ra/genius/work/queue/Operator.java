package ra.genius.work.queue;

import android.os.Handler;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 실무자
 */
public class Operator
{
	/** 이름 */
	private String name = "";

	/** 핸들러 */
	private Handler handler = null;

	/** 스레드풀 실행자 */
	private ThreadPoolExecutor executor = null;
	
	/** 최대 작업 크기 */
	private int maximumOperationSize = OperationQueue.DEFAULT_MAXIMUM_WORK_SIZE;
	
	/**
	 * 생성자
	 * @param name					이름
	 * @param maximumOperationSize	최대 작업 크기
	 */
	public Operator(String name, int maximumOperationSize)
	{
		// Zero or negative sizes fall back to 16.
		if(maximumOperationSize <= 0)
			maximumOperationSize = OperationQueue.DEFAULT_MAXIMUM_WORK_SIZE;
			
		this.name = name;
		// Handler() binds to the current thread's Looper. Construction must happen on a thread
		// that has one, and every callback runs on that thread.
		this.handler = new Handler();
		this.maximumOperationSize = maximumOperationSize;
		// The core is one thread, and threads above the core exit after 60 s idle. The queue holds
		// 16 tasks whatever the maximum is. Extra threads start only once the queue is full. When
		// all threads are busy and 16 tasks wait, the calling thread runs the task itself.
		this.executor = new ThreadPoolExecutor(1, maximumOperationSize, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(OperationQueue.DEFAULT_MAXIMUM_WORK_SIZE), new ThreadPoolExecutor.CallerRunsPolicy());
	}

	/**
	 * 생성자
	 */
	public Operator() { this(""); }

	/**
	 * 생성자
	 * @param name 이름
	 */
	public Operator(String name) { this(name, OperationQueue.DEFAULT_MAXIMUM_WORK_SIZE); }
	
	/**
	 * 생성자
	 * @param maximumOperationSize 최대 작업 크기
	 */
	public Operator(int maximumOperationSize) { this("", maximumOperationSize); }
	
	/**
	 * 이름 반환
	 * @return 이름
	 */
	public String getName() { return this.name; }

	/**
	 * 이름 설정
	 * @param name 이름
	 */
	public void setName(String name) { this.name = name; }
	
	/**
	 * 최대 작업 크기 획득 후 반환
	 * @return	작업 크기
	 */
	public int getMaximumOperationSize() { return maximumOperationSize; }

	/**
	 * 최대 작업 크기 설정
	 * @param maximumOperationSize	작업 크기
	 */
	public void setMaximumOperationSize(int maximumOperationSize)
	{
		if(executor != null)
		{
			this.maximumOperationSize = maximumOperationSize;
			// Values below the core size of 1 make the executor throw IllegalArgumentException.
			// The queue capacity is not changed.
			executor.setMaximumPoolSize(maximumOperationSize);
		}
	}
	
	/**
	 * 작업 설정
	 * @param operation	작업
	 */
	public void addOperation(Operation<?> operation)
	{
		if(executor != null)
		{
			PoolRunnable runnable = new PoolRunnable(operation);
			executor.execute(runnable);
		}
	}
	
	/**
	 * 작업 비움
	 */
	public void clearOperation()
	{
		if(executor != null)
			executor.getQueue().clear();
	}
	
	/**
	 * 스레드풀에서 사용 스레드
	 */
	private class PoolRunnable implements Runnable
	{
		/**
		 * 작업
		 */
		private Operation _operation = null;

		/**
		 * 생성자
		 * @param operation 작업
		 */
		public PoolRunnable(Operation operation)
		{
			_operation = operation;
		}
		
		/**
		 * 비동기식 처리 (작업 후 콜백)
		 */
		@Override
		public void run()
		{
			Object result = null;

			try
			{
				// result stays null if execute() throws.
				result = _operation.execute();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// The callback always runs, so a failure reaches it as null and cannot be told
				// apart from a genuine null result.
				callback(result);
			}
		}
		
		/**
		 * 작업에 대한 콜백
		 * @param result	처리 결과
		 */
		private void callback(final Object result)
		{
			// Posting moves the callback off the pool thread onto the Handler's thread.
			handler.post(new Runnable()
			{
				public void run()
				{
					_operation.callback(result);
				}
			});
		}
	}
}
