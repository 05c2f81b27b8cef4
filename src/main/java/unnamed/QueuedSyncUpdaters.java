package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Performs atomic node and field updates through {@link AtomicReferenceFieldUpdater}s.
 */
public final class QueuedSyncUpdaters extends EvoHomeClient {
	
	public final AtomicReferenceFieldUpdater threadUpdater,
	nextUpdater,
	headUpdater,
	stateUpdater,
	valueUpdater;
	
	/**
	 * Constructs a new instance.
	 * 
	 * @param threadUpdater the thread node updater
	 * @param nextUpdater the next reference field updater
	 * @param headUpdater the queue head updater
	 * @param stateUpdater the state field updater
	 * @param valueUpdater the value field updater
	 */
	public QueuedSyncUpdaters(AtomicReferenceFieldUpdater threadUpdater,
			AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater headUpdater,
			AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater valueUpdater) {
		super();
		this.threadUpdater = threadUpdater;
		this.nextUpdater = nextUpdater;
		this.headUpdater = headUpdater;
		this.stateUpdater = stateUpdater;
		this.valueUpdater = valueUpdater;
	}

	@Override
	public final void lazySetNext(ThreadNode node, ThreadNode val) {
		nextUpdater.lazySet(node, val);
	}

	@Override
	public final void lazySetThread(ThreadNode node, Thread val) {
		threadUpdater.lazySet(node, val);
	}

	@Override
	public final boolean casState(ThreadBinder rwNode, NodeState expect, NodeState update) {
		for (;;) {
			if (stateUpdater.compareAndSet(rwNode, expect, update)) {
				return true;
			}
			if (stateUpdater.get(rwNode) != expect) {
				return false;
			}
		}
	}

	@Override
	public final boolean casValue(ThreadBinder rwNode, Object expect, Object update) {
		for (;;) {
			if (valueUpdater.compareAndSet(rwNode, expect, update)) {
				return true;
			}
			if (valueUpdater.get(rwNode) != expect) {
				return false;
			}
		}
	}

	@Override
	public final boolean casHead(ThreadBinder rwNode, ThreadNode expect, ThreadNode update) {
		for (;;) {
			if (headUpdater.compareAndSet(rwNode, expect, update)) {
				return true;
			}
			if (headUpdater.get(rwNode) != expect) {
				return false;
			}
		}
	}
}
