/*
 * Pairs content, a String or a Bitmap in PrintQueue's use, with the PrintParams it is printed
 * with.
 */
package com.tormerix.printService;

public class PrintTask {

	private Object content;
	private PrintParams params;
	
	public PrintTask(Object content, PrintParams params) {
		this.content = content;
		this.params = params;
	}

	public Object getContent() {
		return content;
	}

	public PrintParams getParams() {
		return params;
	}
	
}
