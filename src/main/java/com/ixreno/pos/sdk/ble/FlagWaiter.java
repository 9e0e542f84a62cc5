/*
 * Lets one thread wait for bit flags that another thread sets, through a shared lock object and an
 * accumulated mask. setFlags ORs new bits in and wakes all waiters; clearFlags resets the mask to
 * 0; waitFlags returns once any requested bit is set and copies the whole mask into f[0]. Bits
 * stay set until clearFlags, so a waiter also sees flags set before it began waiting.
 */
package com.ixreno.pos.sdk.ble;

public class FlagWaiter {
	private final String TAG = FlagWaiter.class.getSimpleName();
	String name = "";// waiter的标识

	public FlagWaiter(String str) {
		name = str;
	}

	Object lock = new Object();

	public int clearFlags() {
		synchronized (lock) {
			flags = 0;
		}
		return 0;
	}

	public int setFlags(int flags) {
		synchronized (lock) {
			this.flags |= flags;
			lock.notifyAll();
		}
		return 0;
	}

	int flags = 0;

	/**
	 * 
	 * @param flags
	 *            要等待的flag
	 * @param f
	 *            返回当前的flags
	 * @param ms
	 *            0代表即时获取,-1代表不超时,其他代表超时时间，单位毫秒
	 * @return 0成功, -1未得到flag或被中断, -100超时
	 */
	public int waitFlags(int flags, int[] f, int ms/* tiem out */) {
		// f needs at least one element; it is written only when a requested bit is found.
		boolean needTimeout = ms != -1;
		long timestamp = System.currentTimeMillis();
		int time_left = ms;
		while (true) {
			try {
				synchronized (lock) {
					if (ms == 0) {// 即时返回
						if ((flags & this.flags) != 0) {
							f[0] = this.flags;
							return 0;
						} else {
							return -1;
						}
					} else {
						// Checked before waiting, so flags already set return at once without
						// blocking.
						if ((flags & this.flags) != 0) {
							f[0] = this.flags;
							break;
						}
					}

					if (ms == -1) {
						lock.wait();
						if ((flags & this.flags) != 0) {
							f[0] = this.flags;
							break;// 得到要求的flag
						}
					} else {
						// After each timed wake the remaining time is recomputed from the start,
						// e.g. ms 500 and a wake at 200 ms leave time_left 300 for the next wait.
						lock.wait(time_left);
						if ((flags & this.flags) != 0) {
							f[0] = this.flags;
							break;// 得到要求的flag
						}
						if (needTimeout) {
							long mDiff = System.currentTimeMillis() - timestamp;
							time_left = ms - (int) mDiff;
							if (time_left <= 0) {
								return -100;
							}
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return -1;
			}
		}

		return 0;
	}
}
