/*
 * Collects text and bitmap tasks, then converts them on a background thread into raster data in
 * 48-byte rows. Each result goes to the shared PrintStack. A null appended after the last task
 * tells PrintStack that no more data will come.
 */
package com.tormerix.printService;

import android.graphics.Bitmap;

import com.tormerix.print.DataCollecter;

import java.util.ArrayList;
import java.util.List;

public class PrintQueue {

	private List<PrintTask> tasks = null;

	public PrintQueue() {
		tasks = new ArrayList<PrintTask>();
	}
	public void addText(String text, PrintParams params) {
		tasks.add(new PrintTask(text, params));
	}
	public void addBitmap(Bitmap bitmap, PrintParams params) {
		tasks.add(new PrintTask(bitmap, params));
	}

	public void clearTasks() {
		tasks.clear();
	}
	public void startPrinting() {
		// Returns at once; the new thread reads the list by index as it runs.
		new Thread(new Runnable() {
			@Override
			public void run() {

				for (int i = 0; i < tasks.size(); i++) {
					PrintTask task = tasks.get(i);
					if (task.getContent() instanceof String) {

						byte[] dataBuffer = DataCollecter.buildTextData(
								(String) task.getContent(), task.getParams());
						
						// The row count is the byte length divided by 48; for a bitmap this is its
						// height plus line space.
						PrintStack.getInstance().appendLine(
								new RawPacket(dataBuffer, dataBuffer.length
										/ 48));
					} else if (task.getContent() instanceof Bitmap) {
						byte[] dataBuffer = DataCollecter.buildBitmapData(
								(Bitmap) task.getContent(), task.getParams());
						PrintStack.getInstance().appendLine(
								new RawPacket(dataBuffer, dataBuffer.length
										/ 48));

					}
				}

				// null marks the end of the queued data
				PrintStack.getInstance().appendLine(null);

			}
		}).start();
	}

}
