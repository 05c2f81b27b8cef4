package unnamed;

/**
 * The internal data structure embedded in the Adapter layer.
 */
public final class UpdateOp {
	
	/**
	 * The type of update operation.
	 */
	public byte type;
	
	/**
	 * The index where the action took place.
	 */
	public int positionStart;
	
	/**
	 * The number of the elements the action took place to.
	 */
	public int itemCount;
	
	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof UpdateOp)) {
			return false;
		}

		final UpdateOp op = (UpdateOp) o;
		final byte type = this.type;
		if (type == op.type) {
			if (type == 8 && Math.abs(this.itemCount - this.positionStart) == 1 && this.itemCount == op.positionStart
					&& this.positionStart == op.itemCount) {
				return true;
			}
			if (this.itemCount == op.itemCount && this.positionStart == op.positionStart) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return (this.type * 31 + this.positionStart) * 31 + this.itemCount;
	}

	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(Integer.toHexString(System.identityHashCode(this)));
		sb.append("[");
		final byte type = this.type;
		sb.append((type != 1) ? ((type != 2) ? ((type != 4) ? ((type != 8) ? "??" : "") : "") : "") : "add");
		sb.append("");
		sb.append(this.positionStart);
		sb.append("");
		sb.append(this.itemCount);
		sb.append(",p:");
		sb.append((Object) null);
		sb.append("]");
		return sb.toString();
	}
}
