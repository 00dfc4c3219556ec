package ra.genius.work.queue;

import java.math.BigInteger;
import java.security.SecureRandom;

/** 
 * 작업 큐
 */
public class OperationQueue
{
	/** 기본 최대 작업 크기 */
	public static final int DEFAULT_MAXIMUM_WORK_SIZE = 16;
	
	/** 메인 작업 큐 */
	private static OperationQueue mainOperatorQueue;
	
	/** 난수 */
	private static SecureRandom random = new SecureRandom();
	
	/**
	 * 실무자
	 */
	private Operator operator = null;
	
	/**
	 * 메인 작업 큐 획득 후 반환
	 * @return	메인 작업 큐
	 */
	public static OperationQueue mainQueue()
	{
		// Created on the first call with the default size of 16, and reused after that. Its
		// Handler binds to the thread making that first call.
		if(mainOperatorQueue == null) mainOperatorQueue = new OperationQueue("main_queue", DEFAULT_MAXIMUM_WORK_SIZE);

		return mainOperatorQueue;
	}
	
	/**
	 * 작업 큐 생성 후 반환
	 * @return	작업 큐
	 */
	public static OperationQueue createQueue() { return createQueue(DEFAULT_MAXIMUM_WORK_SIZE); }
	
	/**
	 * 작업 큐 생성 후 반환
	 * @param name	이름
	 * @return	작업 큐
	 */
	public static OperationQueue createQueue(String name) { return createQueue(name, DEFAULT_MAXIMUM_WORK_SIZE); }
	
	/**
	 * 작업 큐 생성 후 반환
	 * @param maximumOperationSize	최대 작업 크기
	 * @return	작업 큐
	 */
	public static OperationQueue createQueue(int maximumOperationSize) { return createQueue(new BigInteger(130, random).toString(32), maximumOperationSize); }
	
	/**
	 * 작업 큐 생성 후 반환
	 * @param name					이름
	 * @param maximumOperationSize	최대 작업 크기
	 * @return	작업 큐
	 */
	public static OperationQueue createQueue(String name, int maximumOperationSize) { return new OperationQueue(name, maximumOperationSize); }
	
	/**
	 * 생성자
	 * @param name					이름
	 * @param maximumOperationSize	최대 작업 크기
	 */
	private OperationQueue(String name, int maximumOperationSize)
	{
		// Each queue owns one Operator, so it has its own pool and a Handler bound to the creating
		// thread's Looper. Unnamed queues get a base-32 name built from 130 random bits, at most
		// 26 characters.
		operator = new Operator(name, maximumOperationSize);
	}
	
	/**
	 * 작업 설정
	 * @param operation	작업
	 */
	public void addOperation(Operation<?> operation) { operator.addOperation(operation); }
	
	/**
	 * 작업 비움
	 */
	public void clearOperation() { operator.clearOperation(); }
	
	/**
	 * 이름 반환
	 * @return	이름
	 */
	public String getName() { return operator.getName(); }

	/**
	 * 이름 설정
	 * @param name	이름
	 */
	public void setName(String name) { operator.setName(name); }
	
	/**
	 * 최대 작업 크기 획득 후 반환
	 * @return	작업 크기
	 */
	public int getMaximumOperationSize() { return operator.getMaximumOperationSize(); }

	/**
	 * 최대 작업 크기 설정
	 * @param count	작업 크기
	 */
	public void setMaximumOperationSize(int count) { operator.setMaximumOperationSize(count); }
}
