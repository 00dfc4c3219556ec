package ra.genius.talk.core.biz.retain;

/**
 * What a Biz keeps of one transaction, from request to answer.
 */
public abstract class Retain {
}
