/*
 * Singleton list of RawPacket items that hands out printer data in chunks of at most 20 rows of 48
 * bytes. appendLine adds packets and counts their rows (getType), and a null append marks the end.
 * nextChunk returns an empty item until 20 rows are waiting. It returns type 1 for a full chunk
 * that has more data after it, and type 2 for the last chunk after the end mark. clear resets all
 * counters for the next job.
 */
package com.tormerix.printService;

import com.tormerix.log.Logger;

import java.util.ArrayList;

public class PrintStack extends ArrayList {
	private static PrintStack instance;
	private int currentIndex = 0;
	private int currentLineOffset = 0;
	private int itemCount = 0;
	private int totalLines = 0;
	private int consumedLines;

	@Override
	public boolean add(Object o) {
		// Sends a plain add through appendLine so the counters stay in step with the list.
		return appendLine((RawPacket) o);
	}

	private PrintStack() {
		consumedLines = 0;
	}

	public static PrintStack getInstance() {
		if (instance == null) {
			instance = new PrintStack();
		}
		return instance;
	}

	@Override
	public synchronized void clear() {
		super.clear();
		currentIndex = 0;
		currentLineOffset = 0;
		itemCount = 0;
		consumedLines = 0;
		totalLines = 0;
		finished = false;
	}

	// A null line marks the end of the data.
	public synchronized boolean appendLine(RawPacket line) {
		if (line == null) {
			finished = true;
		}else{
			itemCount++;
			// getType holds the packet's row count, as PrintQueue builds it.
			totalLines+=line.getType();
		}
		return super.add(line);

	}

	byte[] buffer = null;
	int pendingLines = 0;

	public synchronized PrintItem nextChunk() {
		if (!finished ) {
			// Before the end mark, a chunk goes out only once at least 20 unsent rows exist.
			if (totalLines - consumedLines >= 20 && size() >= 1) {
				pendingLines = 20;
				fillBuffer(pendingLines);

				return new PrintItem(buffer, 1);
			}
			return new PrintItem(null, 0);
		} else {
			// After the end mark, 20 or fewer remaining rows go out as the final type 2 chunk.
			// Example: 45 rows give chunks of 20, 20, then 5.
			if (totalLines - consumedLines <= 20 ) {
				pendingLines = totalLines - consumedLines;
				fillBuffer(pendingLines);

				return new PrintItem(buffer, 2);
			}
			
			pendingLines = 20;
			fillBuffer(pendingLines);

			return new PrintItem(buffer, 1);
		}
	}

	private void fillBuffer(int pendingLines) {
		// currentIndex and currentLineOffset persist between calls, so each chunk continues where
		// the previous one stopped.
		buffer = new byte[pendingLines * 48];
		int bufferOffset = 0;

		int writedLines = 0;

		while (writedLines < pendingLines) {
			Logger.logInfo(getClass(), "nowIndex " + currentIndex);
			Logger.logInfo(getClass(), "nowLine " + currentLineOffset);
			RawPacket it = (RawPacket) get(currentIndex);
			int leftLine = it.getType() - currentLineOffset;

			// A packet with no rows left, including one with zero rows, is skipped.
			if (leftLine == 0) {
				Logger.logInfo(getClass(), "leftLine == 0 ");
				currentIndex++;
				currentLineOffset = 0;
				continue;
			}
			int left = pendingLines - writedLines;
			// This packet holds enough rows to finish the chunk, so copy them, move the offset
			// inside it, and stop.
			if (leftLine >= left) {
				System.arraycopy(it.getData(), currentLineOffset * 48, buffer,
						bufferOffset + writedLines * 48, left * 48);
				consumedLines += left;
				currentLineOffset += left;
				break;
			}
			if (leftLine < left) {
				System.arraycopy(it.getData(), currentLineOffset * 48, buffer,
						bufferOffset + writedLines * 48, leftLine * 48);
				consumedLines += leftLine;
				writedLines += leftLine;

				// At the last counted packet the index stays where it is.
				if (currentIndex >= itemCount - 1) {

				} else {
					currentIndex++;
				}

				currentLineOffset = 0;
			}
		}

	}

	boolean finished = false;

}
