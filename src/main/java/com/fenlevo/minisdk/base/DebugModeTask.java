/*
 * A TimerTask whose run body is empty, so each scheduled run returns at once.
 */
package com.fenlevo.minisdk.base;

import java.util.TimerTask;

public final class DebugModeTask extends TimerTask {
	@Override
	public final void run() {
	}
}
