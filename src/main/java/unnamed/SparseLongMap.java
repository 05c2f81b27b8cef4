/*
 * Maps long keys to objects, found by binary search over the sorted keys. put appends directly
 * when the key is larger than the last stored key; otherwise it falls back to insert, which
 * overwrites, reuses a deleted slot or shifts the tail right. When needsCompaction is set, full
 * arrays are compacted before they grow, and compactAndSize, valueAt and toString compact first,
 * so positions count only live entries. get returns -1L for a missing key.
 */
package unnamed;

import java.util.Arrays;

/**
 * Keeps keys sorted, with values in a parallel array; removed slots keep the DrawableUtils.lock
 * marker until compaction.
 */
public final class SparseLongMap implements Cloneable {
	public long[] keys;
	public Object[] values;
	public int size;
	public boolean needsCompaction;

	public SparseLongMap() {

		// Loops to the smallest 2^n − 12 of at least 80: n = 4, 5 and 6 give 4, 20 and 52, n = 7
		// gives 116, and dividing by 8 leaves 14 slots.
		int exponent = 4;
		int capacity;
		while (true) {
			capacity = 80;
			if (exponent >= 32) {
				break;
			}
			capacity = (1 << exponent) - 12;
			if (80 <= capacity) {
				break;
			}
			++exponent;
		}

		capacity /= 8;
		this.keys = new long[capacity];
		this.values = new Object[capacity];
	}

	public final void put(long key, Long value) {
		int size = this.size;
		// Equal keys also take the insert path, so a repeated last key is overwritten instead of
		// appended.
		if (size != 0 && key <= this.keys[size - 1]) {
			this.insert(key, value);
		} else {
			if (this.needsCompaction) {
				long[] keys = this.keys;
				if (size >= keys.length) {
					// Drop entries marked as deleted before growing.
					Object[] values = this.values;
					int i = 0;

					int index;
					Object current;
					// Live entries slide down over marked ones in order, so keys stay sorted;
					// vacated value slots are nulled to drop their references.
					for (index = 0; i < size; ++i) {
						current = values[i];
						if (current != DrawableUtils.lock) {
							if (i != index) {
								keys[index] = keys[i];
								values[index] = current;
								values[i] = null;
							}

							++index;
						}
					}

					this.needsCompaction = false;
					this.size = index;
					size = index;
				}
			}

			if (size >= this.keys.length) {
				// Grows to the next 2^n − 12 at or above (size + 1) × 8, divided by 8: with 14
				// entries, 120 rounds up to 244, giving 30 slots.
				int capacity = (size + 1) * 8;

				for (int n = 4; n < 32; ++n) {
					int allocSize = (1 << n) - 12;
					if (capacity <= allocSize) {
						capacity = allocSize;
						break;
					}
				}

				int newLength = capacity / 8;
				this.keys = Arrays.copyOf(this.keys, newLength);
				this.values = Arrays.copyOf(this.values, newLength);
			}

			this.keys[size] = key;
			this.values[size] = value;
			this.size = size + 1;
		}
	}

	public final void insert(long key, Object value) {
		Object deleted = DrawableUtils.lock;
		// A negative result is the complement of the insertion point, which ~index recovers.
		int index = ViewUtils.binarySearchLongs(this.keys, this.size, key);
		if (index >= 0) {
			this.values[index] = value;
		} else {
			index = ~index;
			int size = this.size;
			// A deleted slot sitting right at the insertion point can take the new key without
			// shifting, and order still holds.
			if (index < size && this.values[index] == deleted) {
				this.keys[index] = key;
				this.values[index] = value;
				return;
			}

			if (this.needsCompaction) {
				long[] keys = this.keys;
				if (size >= keys.length) {
					Object[] values = this.values;
					int i = 0;

					int kept;
					Object current;
					for (kept = 0; i < size; ++i) {
						current = values[i];
						if (current != deleted) {
							if (i != kept) {
								keys[kept] = keys[i];
								values[kept] = current;
								values[i] = null;
							}

							++kept;
						}
					}

					this.needsCompaction = false;
					this.size = kept;
					// Compaction moved the entries, so the insertion point is searched again over
					// the kept ones.
					index = ~ViewUtils.binarySearchLongs(this.keys, kept, key);
				}
			}

			if (this.size >= this.keys.length) {
				int capacity = (this.size + 1) * 8;

				for (int exponent = 4; exponent < 32; ++exponent) {
					int allocSize = (1 << exponent) - 12;
					if (capacity <= allocSize) {
						capacity = allocSize;
						break;
					}
				}

				int newLength = capacity / 8;
				this.keys = Arrays.copyOf(this.keys, newLength);
				this.values = Arrays.copyOf(this.values, newLength);
			}

			// Shifts every entry from the insertion point one slot right to open a gap, moving
			// keys and values by the same count.
			int moved = this.size - index;
			if (moved != 0) {
				long[] keys = this.keys;
				int destination = index + 1;
				System.arraycopy(keys, index, keys, destination, moved);
				Object[] values = this.values;
				System.arraycopy(values, index, values, destination, this.size - index);
			}

			this.keys[index] = key;
			this.values[index] = value;
			++this.size;
		}

	}

	/**
	 * Removes deleted slots if needed and returns the number of live entries.
	 */
	public final int compactAndSize() {
		if (this.needsCompaction) {
			int size = this.size;
			long[] keys = this.keys;
			Object[] values = this.values;
			int i = 0;

			int index;
			Object current;
			for (index = 0; i < size; ++i) {
				current = values[i];
				if (current != DrawableUtils.lock) {
					if (i != index) {
						keys[index] = keys[i];
						values[index] = current;
						values[i] = null;
					}

					++index;
				}
			}

			this.needsCompaction = false;
			this.size = index;
		}

		return this.size;
	}

	public final Object get(long key) {
		// A missing or deleted key yields a boxed -1L, so a stored -1L cannot be told apart from
		// absence.
		Long fallback = -1L;

		Object value;
		int index = ViewUtils.binarySearchLongs(this.keys, this.size, key);
		if (index >= 0) {
			value = this.values[index];
			if (value != DrawableUtils.lock) return value;
		}

		return fallback;
	}

	public final Object valueAt(int index) {
		if (index >= 0 && index < this.size) {
			Object value;
			// Compacts before reading, so index counts only live entries.
			if (this.needsCompaction) {
				long[] keys = this.keys;
				int size = this.size;
				Object[] values = this.values;
				int i = 0;

				int kept;
				Object current;
				for (kept = 0; i < size; ++i) {
					current = values[i];
					if (current != DrawableUtils.lock) {
						if (i != kept) {
							keys[kept] = keys[i];
							values[kept] = current;
							values[i] = null;
						}

						++kept;
					}
				}

				this.needsCompaction = false;
				this.size = kept;
			}

			value = this.values[index];
			return value;
		} else {
			ObjectFactory.throwIllegalArgument(UiHelpers.appendInt(index, "Expected index to be within 0..size()-1, but was "));
			return null;
		}
	}

	@Override
	public final SparseLongMap clone() {
		try {
			Object copy = super.clone();
			SparseLongMap map = (SparseLongMap) copy;
			// super.clone copies fields only, so both arrays are cloned to keep the copy's
			// structure independent; the stored values themselves are shared.
			map.keys = (long[]) this.keys.clone();
			map.values = (Object[]) this.values.clone();
			return map;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@Override
	public final String toString() {
		// Compacts first, so size and positions cover only live entries.
		if (this.compactAndSize() <= 0) {
			return "{}";
		} else {
			StringBuilder builder = new StringBuilder(this.size * 28);
			builder.append('{');

			int i;
			for (i = 0; i < this.size; ++i) {
				if (i > 0) {
					builder.append(", ");
				}

				builder.append(this.keys[i]);
				builder.append('=');
				Object value = this.valueAt(i);
				// A map stored in itself prints as a marker instead of recursing forever.
				if (value != this) {
					builder.append(value);
				} else {
					builder.append("(this Map)");
				}
			}

			builder.append('}');
			return builder.toString();
		}
	}

	/**
	 * The unchecked generic cast lets any throwable, including the checked
	 * CloneNotSupportedException, pass through without being declared or wrapped.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
