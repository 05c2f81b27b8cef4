/*
 * Builds the per-item status arrays of a list diff from a list of matching diagonals (snakes).
 * Each position covered by a snake is marked in both arrays as paired with its counterpart. Then
 * each still-unmatched old item is searched against the unmatched new items, and any equal pair
 * found is marked with a different flag. removeAndShiftEntry takes the pending update matching a
 * position and kind out of a queue and shifts the updates behind it.
 */
package unnamed;

import com.elverio.playerpro.MainActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class ListDiffResult {
	public final boolean detectMoves;
	public final ImageLoader callback;
	public final int oldListSize;
	public final int newListSize;
	public final int[] newItemStatuses;

	public ListDiffResult(ImageLoader callback, ArrayList snakes, int[] oldItemStatuses, int[] newItemStatuses) {
		this.newItemStatuses = newItemStatuses;
		// Both arrays are cleared so that a status left at 0 means the item found no counterpart.
		Arrays.fill(oldItemStatuses, 0);
		Arrays.fill(newItemStatuses, 0);
		this.callback = callback;
		DecryptedFileServer oldSource = (DecryptedFileServer)callback.oldListHolder;
		this.oldListSize = ((ArrayList)oldSource.file).size();
		ArrayList newItems = (ArrayList)callback.newItems;
		this.newListSize = newItems.size();
		this.detectMoves = true;
		Snake first;
		if (snakes.isEmpty()) {
			first = null;
		} else {
			first = (Snake)snakes.get(0);
		}

		// Zero-size sentinels at (0,0) and (oldSize,newSize) bound the lists, so the gap scan
		// below covers the head and the tail. The head sentinel is added only when the first snake
		// does not already start at 0,0.
		if (first == null || first.x != 0 || first.y != 0) {
			snakes.add(0, new Snake(0, 0, 0));
		}

		snakes.add(new Snake(this.oldListSize, this.newListSize, 0));
		Iterator iterator = snakes.iterator();

		while(iterator.hasNext()) {
			Snake snake = (Snake)iterator.next();

			for(int offset = 0; offset < snake.size; ++offset) {
				int oldPos = snake.x + offset;
				int newPos = snake.y + offset;
				String[] letters = MainActivity.keypadLetters;
				Object oldItem = ((ArrayList)oldSource.file).get(oldPos);
				Object newItem = newItems.get(newPos);
				Integer oldValue = (Integer)oldItem;
				Integer newValue = (Integer)newItem;
				// Each status keeps the matched position above the low four flag bits.
				oldItemStatuses[oldPos] = newPos << 4 | 2;
				// Flag 2 marks a snake match. For example, old 3 paired with new 5 stores 5<<4|2 =
				// 82 at old index 3 and 3<<4|2 = 50 at new index 5.
				newItemStatuses[newPos] = oldPos << 4 | 2;
			}
		}

		if (this.detectMoves) {
			iterator = snakes.iterator();
			int oldPos = 0;

			while(iterator.hasNext()) {
				Snake snake = (Snake)iterator.next();

				int snakeStart;
				// Old positions between the previous snake's end and this snake's start are the
				// ones that can still be unmatched.
				while(oldPos < (snakeStart = snake.x)) {
					if (oldItemStatuses[oldPos] == 0) {
						int snakeCount = snakes.size();
						int newPos = 0;
						int snakeIndex = 0;

						// Look for an unmatched new item that is the same as this removed one.
						search:
						while(snakeIndex < snakeCount) {
							Snake candidate = (Snake)snakes.get(snakeIndex);

							while(true) {
								int candidateStart = candidate.y;
								// Reaching a snake's start makes newPos jump past its diagonal, so
								// only new positions in the gaps between snakes are tested.
								if (newPos >= candidateStart) {
									newPos = candidate.size + candidateStart;
									++snakeIndex;
									continue search;
								}

								if (newItemStatuses[newPos] == 0 && callback.areItemsTheSame(oldPos, newPos)) {
									String[] letters = MainActivity.keypadLetters;
									Object oldItem = ((ArrayList)oldSource.file).get(oldPos);
									Object newItem = newItems.get(newPos);
									Integer oldValue = (Integer)oldItem;
									Integer newValue = (Integer)newItem;
									// Flag 4 marks a pair found by this search. The
									// newItemStatuses check and the break keep each item in at
									// most one pair.
									oldItemStatuses[oldPos] = newPos << 4 | 4;
									newItemStatuses[newPos] = oldPos << 4 | 4;
									break search;
								}

								++newPos;
							}
						}
					}

					++oldPos;
				}

				// Resume after this snake's diagonal. The last sentinel starts at oldListSize, so
				// every old position gets visited.
				oldPos = snake.size + snakeStart;
			}
		}

	}

	/**
	 * Finds the first update in queue order with the given owner position and kind, and removes
	 * it. Every later entry's currentPosition then moves down by one for a removal, or up by one
	 * otherwise. When nothing matches, it returns null and nothing shifts.
	 */
	public static PendingUpdate removeAndShiftEntry(ArrayDeque updates, int position, boolean removal) {
		Iterator iterator = updates.iterator();
		PendingUpdate found;

		while(true) {
			if (!iterator.hasNext()) {
				found = null;
				break;
			}

			found = (PendingUpdate)iterator.next();
			if (found.ownerPosition == position && found.isRemoval == removal) {
				iterator.remove();
				break;
			}
		}

		// Entries after the removed one shift by one position.
		while(iterator.hasNext()) {
			PendingUpdate update = (PendingUpdate)iterator.next();
			if (removal) {
				update.currentPosition--;
			} else {
				update.currentPosition++;
			}
		}

		return found;
	}
}
